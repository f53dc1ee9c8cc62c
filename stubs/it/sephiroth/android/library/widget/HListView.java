package it.sephiroth.android.library.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListAdapter;

import unnamed.RecyclerItemBase;

/**
 * Stand-in for HListView (it.sephiroth's horizontal ListView): every item of its adapter at its own width
 * in one row that runs past the view's edge and scrolls when dragged; a click on an item goes to the item
 * click listener; it does not fling or recycle.
 */
public class HListView extends RecyclerItemBase<ListAdapter> {
    private ListAdapter adapter;
    // the touch: where it went down, where it last moved the row, and whether it drags the row
    private float downX, downY, lastX;
    private boolean dragging;

    public HListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(final ListAdapter adapter) {
        this.adapter = adapter;
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            View item = adapter.getView(i, null, this);
            item.setOnClickListener(v -> performItemClick(v, position, adapter.getItemId(position)));
            addView(item);
        }
    }

    // the row as wide as its items, the view as wide as its parent lets it be
    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), heightSpec);
        setMeasuredDimension(resolveSize(getMeasuredWidth(), widthSpec), getMeasuredHeight());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return drag(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        drag(event);
        return true;
    }

    // a sideways move past the touch slop is a drag, not a tap: it scrolls the row within its items
    private boolean drag(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = lastX = event.getX();
            downY = event.getY();
            dragging = false;
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            float dx = Math.abs(event.getX() - downX);
            if (!dragging && dx > Math.abs(event.getY() - downY) && dx > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                dragging = true;
                getParent().requestDisallowInterceptTouchEvent(true);
            }
            if (dragging) {
                int extent = getChildCount() == 0 ? 0 : getChildAt(getChildCount() - 1).getRight() - getWidth();
                scrollTo(Math.max(0, Math.min(extent, Math.round(getScrollX() + lastX - event.getX()))), 0);
                lastX = event.getX();
            }
        }
        return dragging;
    }
}
