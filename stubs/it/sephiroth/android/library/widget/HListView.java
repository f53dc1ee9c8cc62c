package it.sephiroth.android.library.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;

import standin.DragScroll;

/**
 * Stand-in for HListView (it.sephiroth's horizontal ListView): every item of its adapter at its own width
 * in one row that runs past the view's edge and scrolls when dragged; a click on an item goes to the item
 * click listener; it does not fling or recycle.
 */
public class HListView extends AdapterView<ListAdapter> {
    private ListAdapter adapter;
    private final DragScroll dragScroll = new DragScroll();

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
        // Views are built once here: later adapter changes never show, unlike the library, and a
        // null adapter throws.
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
        return dragScroll.follow(this, false, event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        dragScroll.follow(this, false, event);
        return true;
    }
}
