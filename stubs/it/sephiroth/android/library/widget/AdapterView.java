/*
 * A LinearLayout in this stub, unlike the library's AdapterView, which extends ViewGroup and lays
 * out its own children.
 */
package it.sephiroth.android.library.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Adapter;
import android.widget.LinearLayout;

/** Stand-in for HListView's AdapterView: a view of an adapter's items, which tells its listener which item was clicked. */
public abstract class AdapterView<T extends Adapter> extends LinearLayout {
    private OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(AdapterView<?> parent, View view, int position, long id);
    }

    public AdapterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public abstract T getAdapter();

    public abstract void setAdapter(T adapter);

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public boolean performItemClick(View view, int position, long id) {
        if (listener == null) {
            return false;
        }
        listener.onItemClick(this, view, position, id);
        return true;
    }
}
