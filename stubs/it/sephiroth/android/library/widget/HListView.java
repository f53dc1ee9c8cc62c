package it.sephiroth.android.library.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;

import unnamed.RecyclerItemBase;

/**
 * Stand-in for HListView (it.sephiroth's horizontal ListView): every item of its adapter in one row,
 * a click on an item goes to the item click listener; it does not scroll or recycle.
 */
public class HListView extends RecyclerItemBase<ListAdapter> {
    private ListAdapter adapter;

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
}
