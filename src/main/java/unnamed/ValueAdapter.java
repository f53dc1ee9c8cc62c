/*
 * Lists each string as a padded TextView item; tapping one parses it as a float and sets that as
 * the text size of FilterEditorFragment's stickerText, so every value must be a number.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

// The text sizes to choose from; choosing one sizes the label on the photo.
public class ValueAdapter extends RecyclerView.Adapter {
    private ArrayList<String> values;
    private Context context;

    public ValueAdapter(ArrayList<String> values, Context context) {
        this.values = values;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView item = new TextView(context);
        item.setPadding(24, 16, 24, 16);
        return new RecyclerView.ViewHolder(item) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        TextView item = (TextView) holder.itemView;
        item.setText(values.get(position));
        // The value is parsed only on tap, so a non-number fails then; setTextSize reads it in sp,
        // so "24" gives 24sp.
        item.setOnClickListener(v -> FilterEditorFragment.stickerText.setTextSize(Float.parseFloat(values.get(position))));
    }

    @Override
    public int getItemCount() {
        return values.size();
    }
}
