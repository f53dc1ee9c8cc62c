package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import standin.DragScroll;

/**
 * Stand-in for the support library's RecyclerView: it has its LayoutManager create and bind every item
 * through the adapter (again at the next layout after notifyDataSetChanged), and lays the items out in a row,
 * a column or a grid, and scrolls along its orientation when dragged; it does not fling or recycle.
 */
public class RecyclerView extends ViewGroup {
    public static final long NO_ID = -1;
    private Adapter adapter;
    private LayoutManager layout;
    private final Recycler recycler = new Recycler();
    // the adapter's data changed: rebind at the next layout
    private boolean stale;
    private final DragScroll dragScroll = new DragScroll();

    public RecyclerView(Context context) {
        super(context);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * A null manager fails here, while the library accepts null to detach the current one.
     */
    public void setLayoutManager(LayoutManager layout) {
        this.layout = layout;
        layout.recyclerView = this;
        fill();
    }

    public void setAdapter(Adapter adapter) {
        if (this.adapter != null) this.adapter.attached.remove(this);
        this.adapter = adapter;
        if (adapter != null) adapter.attached.add(this);
        fill();
    }

    /**
     * Ignored, unlike the library, which uses it to avoid remeasuring when only items change.
     */
    public void setHasFixedSize(boolean hasFixedSize) {
    }

    /**
     * Ignored; the library animates item changes with the given animator.
     */
    public void setItemAnimator(ItemAnimator animator) {
    }

    void fill() {
        stale = false;
        removeAllViews();
        if (adapter != null && layout != null) layout.onLayoutChildren(recycler, new State(adapter.getItemCount()));
    }

    private boolean vertical() {
        return !(layout instanceof LinearLayoutManager) || ((LinearLayoutManager) layout).orientation == LinearLayoutManager.VERTICAL;
    }

    private int spans() {
        return layout instanceof GridLayoutManager ? ((GridLayoutManager) layout).spanCount : 1;
    }

    /**
     * Measures the items itself; in the library the layout manager measures and places them.
     */
    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        if (stale) fill();
        int spans = spans(), width = 0, height = 0, rowSize = 0;
        int free = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams lp = child.getLayoutParams();
            if (vertical()) {
                int cell = MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthSpec) / spans, MeasureSpec.getMode(widthSpec));
                child.measure(getChildMeasureSpec(cell, 0, lp.width), getChildMeasureSpec(free, 0, lp.height));
                rowSize = Math.max(rowSize, child.getMeasuredHeight());
                width = Math.max(width, child.getMeasuredWidth() * spans);
                if (i % spans == spans - 1 || i == getChildCount() - 1) {
                    height += rowSize;
                    rowSize = 0;
                }
            } else {
                child.measure(getChildMeasureSpec(free, 0, lp.width), getChildMeasureSpec(heightSpec, 0, lp.height));
                width += child.getMeasuredWidth();
                height = Math.max(height, child.getMeasuredHeight());
            }
        }
        setMeasuredDimension(resolveSize(width, widthSpec), resolveSize(height, heightSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int spans = spans(), x = 0, y = 0, rowSize = 0, cell = (r - l) / spans;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (vertical()) {
                int left = (i % spans) * cell;
                child.layout(left, y, left + child.getMeasuredWidth(), y + child.getMeasuredHeight());
                rowSize = Math.max(rowSize, child.getMeasuredHeight());
                if (i % spans == spans - 1) {
                    y += rowSize;
                    rowSize = 0;
                }
            } else {
                child.layout(x, 0, x + child.getMeasuredWidth(), child.getMeasuredHeight());
                x += child.getMeasuredWidth();
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return dragScroll.follow(this, vertical(), event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        dragScroll.follow(this, vertical(), event);
        return true;
    }

    public abstract static class Adapter<VH extends ViewHolder> {
        final List<RecyclerView> attached = new ArrayList<>();

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }

        public long getItemId(int position) {
            return NO_ID;
        }

        public final void notifyDataSetChanged() {
            for (RecyclerView view : new ArrayList<>(attached)) {
                view.stale = true;
                view.requestLayout();
            }
        }
    }

    public abstract static class ViewHolder {
        public final View itemView;
        int itemViewType;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }

        public final int getItemViewType() {
            return itemViewType;
        }
    }

    /** Hands out the bound view of an adapter position. */
    public final class Recycler {
        @SuppressWarnings("unchecked")
        public View getViewForPosition(int position) {
            int type = adapter.getItemViewType(position);
            ViewHolder holder = adapter.onCreateViewHolder(RecyclerView.this, type);
            holder.itemViewType = type;
            adapter.onBindViewHolder(holder, position);
            return holder.itemView;
        }
    }

    public static class State {
        private final int itemCount;

        State(int itemCount) {
            this.itemCount = itemCount;
        }

        public int getItemCount() {
            return itemCount;
        }
    }

    public abstract static class LayoutManager {
        RecyclerView recyclerView;

        public abstract void onLayoutChildren(Recycler recycler, State state);

        public void addView(View child) {
            recyclerView.addView(child);
        }
    }

    public abstract static class ItemAnimator {
    }
}
