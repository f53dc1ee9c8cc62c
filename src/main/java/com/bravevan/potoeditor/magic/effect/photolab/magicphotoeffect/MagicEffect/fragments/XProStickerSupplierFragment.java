/*
 * Lists the catalogue's sticker packs as a horizontal strip of banner thumbnails and opens a
 * chosen pack in StickersDownloadFragment. onCreateView stores the strip, the list frame and the
 * activity in static fields, and the static loadStickers reads them, so loadStickers must run only
 * after a view has been created. FilterEditorFragment.category picks picture packs or text packs,
 * and tapping a banner calls openPack.
 */
package com.bravevan.potoeditor.magic.effect.photolab.magicphotoeffect.MagicEffect.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravevan.potoeditor.magic.effect.photolab.magicphotoeffect.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import unnamed.AppStorage;
import unnamed.FilterEditorFragment;
import unnamed.ThemeStore;

// The editor's sticker frame: the catalogue's picture packs (or text packs, in text mode) to open
// in StickersDownloadFragment.
public class XProStickerSupplierFragment extends Fragment {
    /**
     * Static so that the static loadStickers and openPack can reach them. Each onCreateView
     * overwrites them with the newest view and activity.
     */
    public static RecyclerView stickerCategory;
    public static FrameLayout stickerList;
    static FragmentActivity activity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sticker_supplier, container, false);
        stickerCategory = (RecyclerView) view.findViewById(R.id.sticker_category);
        stickerList = (FrameLayout) view.findViewById(R.id.sticker_list);
        activity = getActivity();
        return view;
    }

    public static void loadStickers() {
        // Only the exact value "theme" selects picture packs; any other category selects text
        // packs, and a null category throws here.
        boolean pictures = FilterEditorFragment.category.equals("theme");
        final String kind = pictures ? "Image/" : "Text/";
        // The ThemeStore key follows the same choice: stickercategories for pictures,
        // abccategories for text.
        final ArrayList<String> packs = new ThemeStore(activity).getPackNames(pictures ? "stickercategories" : "abccategories");
        stickerCategory.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        stickerCategory.setAdapter(new RecyclerView.Adapter() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(LayoutInflater.from(activity).inflate(R.layout.row_thumb_list, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                // Each bind captures this row's pack in a new click listener, which replaces the
                // listener left from the holder's previous position.
                final String pack = packs.get(position);
                ImageView thumb = (ImageView) holder.itemView.findViewById(R.id.item_thumb);
                ((TextView) holder.itemView.findViewById(R.id.thumb_text)).setText(pack);
                // Only spaces are escaped. In picture mode, a pack named Love Pack loads
                // AppStorage.baseUrl + "Image/Love%20Pack/banner.jpg".
                Picasso.with(activity).load(AppStorage.baseUrl + kind + pack.replaceAll(" ", "%20") + "/banner.jpg").into(thumb);
                thumb.setOnClickListener(v -> openPack(pack));
            }

            @Override
            public int getItemCount() {
                return packs.size();
            }
        });
    }

    /**
     * Order matters: mode and cross-fade come first, then the fragment swap. commit only schedules
     * the transaction, so the static showFolder call runs before the new fragment's view exists.
     */
    static void openPack(String pack) {
        FilterEditorFragment.mode = 10;
        FilterEditorFragment.crossFade(stickerCategory, stickerList);
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.sticker_list, new StickersDownloadFragment()).commit();
        StickersDownloadFragment.showFolder(pack);
    }
}
