/*
 * Tracks one RecyclerView fill pass. nextView fetches the view at currentPosition and then moves
 * the position by itemDirection, while hasMore ends the pass once the position leaves the
 * adapter's item range.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class LayoutState {

    public int available;

    public boolean active = true;

    public int currentPosition;

    // step added to currentPosition after each fetched view
    public int itemDirection;

    // direction of this layout
    public int layoutDirection;

    public boolean stackFromEnd;

    public boolean infinite;

    public int startLine = 0;

    public int endLine = 0;

    /**
     * With currentPosition 0 and itemDirection -1, this returns the view at 0 and leaves the
     * position at -1, so hasMore then returns false.
     */
    public View nextView(RecyclerView.Recycler recycler) {
        final View view = recycler.getViewForPosition(currentPosition);
        currentPosition += itemDirection;
        return view;
    }

    public boolean hasMore(RecyclerView.State state) {
        return currentPosition >= 0 && currentPosition < state.getItemCount();
    }

    /**
     * Prints the counters and lines only; active, stackFromEnd and infinite are left out.
     */
    @Override
    public String toString() {
        return "LayoutState{" +
                "mAvailable=" + available +
                ", mCurrentPosition=" + currentPosition +
                ", mItemDirection=" + itemDirection +
                ", mLayoutDirection=" + layoutDirection +
                ", mStartLine=" + startLine +
                ", mEndLine=" + endLine +
                '}';
    }
}
