package android.support.v7.widget;

import android.content.Context;

import unnamed.LayoutState;

/** Stand-in for the support library's LinearLayoutManager: items one after another in a row or a column. */
public class LinearLayoutManager extends RecyclerView.LayoutManager {
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;
    final int orientation;
    private final boolean reverseLayout;

    public LinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        this.orientation = orientation;
        this.reverseLayout = reverseLayout;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        LayoutState layoutState = new LayoutState();
        layoutState.itemDirection = reverseLayout ? -1 : 1;
        layoutState.currentPosition = reverseLayout ? state.getItemCount() - 1 : 0;
        while (layoutState.hasMore(state)) {
            // Only adds it; the library's manager also measures and places it, here RecyclerView
            // does.
            addView(layoutState.nextView(recycler));
        }
    }
}
