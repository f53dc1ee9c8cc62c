/*
 * Binds a list of FileItems to thumbnail rows. Each file path is built from external storage,
 * StoragePaths.appFolder, an Image/ or Text/ part chosen by FilterEditorFragment.category, the
 * pack folder and the pr/ file. Tapping a thumbnail decodes the full file and hands the bitmap to
 * FilterEditorFragment.setStickerImage.
 */
package unnamed;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravevan.potoeditor.magic.effect.photolab.magicphotoeffect.R;

import java.io.File;
import java.util.ArrayList;

// The pictures of a downloaded sticker pack; choosing one puts it on the photo.
public class FileAdapter extends RecyclerView.Adapter {
    private ArrayList<FileItem> items;
    private Context context;

    public FileAdapter(ArrayList<FileItem> items, Context context) {
        this.items = items;
        this.context = context;
    }

    /**
     * For folder Love and file a.png in theme mode, this gives external storage + appFolder +
     * "Image/Love/pr/a.png". The category is read on every call, so the paths follow its current
     * value.
     */
    private File fileOf(FileItem item) {
        String kind = FilterEditorFragment.category.equals("theme") ? "Image/" : "Text/";
        return new File(Environment.getExternalStorageDirectory().toString() + StoragePaths.appFolder + kind + item.folder + "/pr/" + item.file);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_thumb_list, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The path is rebuilt on each bind, so rows bound after a category change point into the
        // other kind's folder.
        final File file = fileOf(items.get(position));
        ImageView thumb = (ImageView) holder.itemView.findViewById(R.id.item_thumb);
        thumb.setImageURI(Uri.fromFile(file));
        ((TextView) holder.itemView.findViewById(R.id.thumb_text)).setText(items.get(position).file);
        // The badge is hidden on every row, because the row layout is shared with other lists that
        // use it.
        holder.itemView.findViewById(R.id.item_badge).setVisibility(View.GONE);
        // decodeFile runs on the click, and it returns null for a missing or undecodable file;
        // that null is what setStickerImage then receives.
        thumb.setOnClickListener(v -> FilterEditorFragment.setStickerImage(BitmapFactory.decodeFile(file.getPath())));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
