/*
 * Shows each font path as a TextView row labelled with the file name and drawn in that font.
 * Tapping a row applies the same Typeface to the static FilterEditorFragment.stickerText.
 */
package unnamed;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

// The fonts in assets/font, each shown in itself; choosing one sets the label's font.
public class FontAdapter extends RecyclerView.Adapter {
    private ArrayList<NameHolder> fonts;
    private Context context;

    public FontAdapter(ArrayList<NameHolder> fonts, Context context) {
        this.fonts = fonts;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView item = new TextView(context);
        // The padding values are raw pixels, not dp, so rows look smaller on denser screens.
        item.setPadding(24, 16, 24, 16);
        return new RecyclerView.ViewHolder(item) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        String path = fonts.get(position).getName();
        // A Typeface is created from the asset on every bind, including rebinds while scrolling. A
        // missing asset makes createFromAsset throw.
        final Typeface typeface = Typeface.createFromAsset(context.getAssets(), path);
        TextView item = (TextView) holder.itemView;
        // The label is the text between the last slash and the last dot, so font/Roboto.ttf shows
        // Roboto. A path without a dot throws here.
        item.setText(path.substring(path.lastIndexOf('/') + 1, path.lastIndexOf('.')));
        item.setTypeface(typeface);
        item.setOnClickListener(v -> FilterEditorFragment.stickerText.setTypeface(typeface));
    }

    @Override
    public int getItemCount() {
        return fonts.size();
    }
}
