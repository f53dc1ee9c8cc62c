/*
 * Shows downloadable theme packs from the shared StoragePaths.themeItems list in a two-column grid
 * of cards, using a preview already on external storage when present and otherwise a remote PNG
 * loaded with Picasso. The activity only wires views and header buttons, and ThemeAdapter does all
 * per-item work. For each item, bindHolder derives a local folder, a local .webp path and a remote
 * URL from the item's category and zip file name. Tapping a preview checks local storage again and
 * opens DetailFragment.startDetailActivity with either the local path or the remote URL.
 */
package com.bravevan.potoeditor.magic.effect.photolab.magicphotoeffect.fragment.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bravevan.potoeditor.magic.effect.photolab.magicphotoeffect.R;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;

import unnamed.BaseActivity;
import unnamed.ContextHelper;
import unnamed.StoragePaths;
import unnamed.ThemeStore;
import unnamed.PackItem;

public class TopCollectionPreviewFragment extends BaseActivity implements View.OnClickListener {
    RecyclerView recyclerView;
    public ThemeAdapter adapter;
    ArrayList<Integer> positions;
    GridLayoutManager layoutManager;
    ImageView backButton, infoButton;
    TextView titleText;
    ContextHelper urlProvider;
    ThemeStore dbHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_theme_preview);
        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        backButton = (ImageView) findViewById(R.id.backbtn);
        infoButton = (ImageView) findViewById(R.id.reloadbtn);
        titleText = (TextView) findViewById(R.id.title);

        layoutManager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(layoutManager);
        urlProvider = new ContextHelper(this);
        dbHelper = new ThemeStore(this);

        // The adapter is given StoragePaths.themeItems itself, not a copy, so the list must be
        // filled before this activity is created and later changes show up on the next bind.
        adapter = new ThemeAdapter(TopCollectionPreviewFragment.this, StoragePaths.themeItems);
        recyclerView.setAdapter(adapter);
        positions = new ArrayList<Integer>();

        backButton.setOnClickListener(this);
        infoButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Back uses the default back handling; the reload button only shows a long toast and
        // reloads nothing.
        switch (v.getId()) {
            case R.id.backbtn:
                super.onBackPressed();
                break;
            case R.id.reloadbtn:
                Toast.makeText(this, "???????", Toast.LENGTH_LONG).show();
                break;
        }
    }

    /**
     * Inflates a card per item and fills it from the item's category and file name, using screen
     * width captured once in the constructor to size each card's badge icon.
     */
    public class ThemeAdapter extends RecyclerView.Adapter {
        public ProgressDialog loadingDialog;
        private Activity activity;
        private Context context;
        private ArrayList<PackItem> items;
        Display display;
        int screenWidth;
        int screenHeight;
        int imageHeight = (screenWidth * 28) / 100;

        public ThemeAdapter(Context context, ArrayList<PackItem> items) {
            this.context = context;
            this.items = items;
            // The context must be an Activity, otherwise this cast throws ClassCastException; the
            // activity is also used later to start the detail screen.
            activity = (Activity) context;
            display = activity.getWindowManager().getDefaultDisplay();
            screenHeight = display.getHeight();
            screenWidth = display.getWidth();

            // The dialog is only configured here and is never shown inside this adapter; the
            // public field lets outside code show it.
            loadingDialog = new ProgressDialog(context);
            loadingDialog.setMessage("Loading Video AD...");
            loadingDialog.setTitle("Advertisement");
            loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            loadingDialog.setCancelable(false);
        }

        @Override
        public ThemeHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_card, viewGroup, false);
            // Replaces the constructor's context with the parent's context, which
            // Picasso.with(context) uses in bindHolder.
            context = viewGroup.getContext();
            return new ThemeHolder(v);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindHolder((ThemeHolder) holder, position);
        }

        public void bindHolder(final ThemeHolder holder, final int position) {
            // Nested try blocks make any failure during binding, such as a null name, only print a
            // stack trace and leave the card partly filled instead of crashing the list.
            try {
                holder.card.setVisibility(View.VISIBLE);
                final String rootPath = Environment.getExternalStorageDirectory().toString();
                // For a file name of "Love.zip" the card title becomes "Love".
                holder.nameText.setText(items.get(position).getFileName().replace(".zip", ""));

                try {
                    // folder of a downloaded theme, relative to the external storage root
                    final String themeFolder = StoragePaths.appFolder + StoragePaths.themesFolder + items.get(position).getCategoryName().replace(" ", "") + "/" +
                            items.get(position).getFileName().replace(".zip", "");
                    // With category "Heart Love" and file "Love.zip", this becomes root +
                    // appFolder + themesFolder + "HeartLove/Love/Love.webp": spaces are dropped
                    // from the category for local paths.
                    final String imgPath = rootPath + StoragePaths.appFolder + StoragePaths.themesFolder + items.get(position).getCategoryName().replace(" ", "") + "/" +
                            items.get(position).getFileName().replace(".zip", "") + "/" + items.get(position)
                            .getFileName().replace(".zip", ".webp");

                    String previewFileName = items.get(position).getFileName().replace(".zip", ".png");

                    // A local .webp in the theme folder means the pack is already on the device,
                    // so the badge is hidden and the file is shown directly; otherwise the badge
                    // stays as laid out and the preview comes from the server.
                    if (StoragePaths.fileExists(themeFolder, items.get(position).getFileName()
                            .replace(".zip", ".webp"))) {
                        holder.badge.setVisibility(View.GONE);
                        holder.preview.setImageURI(Uri.fromFile(new File(imgPath)));
                    } else {
                        // Remote paths keep the category spaces but encode them as %20, so "Heart
                        // Love" and "Love.zip" load ".../Heart%20Love/Love.png".
                        Picasso.with(context).load(urlProvider.getBaseUrl() + StoragePaths.themesUrlPath + items.get(position).getCategoryName().replace(" ", "%20") +
                                "/" + previewFileName).into(holder.preview);
                    }

                    holder.preview.setTag("" + position);
                    // Paths are rebuilt when the preview is tapped rather than when the card is
                    // bound, so a pack downloaded after binding opens from local storage.
                    holder.preview.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                String categoryname = items.get(position).getCategoryName();
                                String dirName = items.get(position).getFileName();
                                // Spaces become %20 here, so the second replace on the next line
                                // has nothing left to change.
                                categoryname = categoryname.trim().replaceAll(" ", "%20");
                                String imageUrl = urlProvider.getBaseUrl() + StoragePaths.themesUrlPath + (categoryname.replace(" ", "%20")).trim()
                                        + "/" + (dirName.replace(".zip", ".png"));
                                final String themeFolder = StoragePaths.appFolder + StoragePaths.themesFolder +
                                        items.get(position).getCategoryName().replace(" ", "") + "/" +
                                        items.get(position).getFileName().replace(".zip", "");
                                if (StoragePaths.fileExists(themeFolder, items.get(position).getFileName().replace(".zip", ".webp"))) {
                                    final File theme = new File(rootPath + StoragePaths.appFolder + StoragePaths.themesFolder +
                                            items.get(position).getCategoryName().replace(" ", "") + "/" + dirName.replace(".zip", "") +
                                            "/" + dirName.replace(".zip", ".webp"));
                                    String imagePath = theme.getPath();
                                    Log.e("Path", imagePath);
                                    // "Unlock" is passed in both branches; only the image source
                                    // and the item id differ.
                                    DetailFragment.startDetailActivity(activity, holder.preview, imagePath, items.get(position).getId(), "Unlock");
                                } else {
                                    DetailFragment.startDetailActivity(activity, holder.preview, imageUrl, items.get(position).getId(), "Unlock");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Each position reports its own view type, so RecyclerView reuses a holder only for the
         * same position and never carries one item's image or badge state over to another.
         */
        @Override
        public int getItemViewType(int position) {
            return position;
        }

        public class ThemeHolder extends RecyclerView.ViewHolder {
            CardView card;
            TextView nameText;
            protected ImageView badge;
            protected ImageView preview;
            FrameLayout container;

            public ThemeHolder(View itemView) {
                super(itemView);
                this.container = (FrameLayout) itemView.findViewById(R.id.container_title_save_panel_fl);
                this.card = (CardView) itemView.findViewById(R.id.conatiner_list_item_nav);

                this.badge = (ImageView) itemView.findViewById(R.id.imageview_list_card_put_on_display);
                this.preview = (ImageView) itemView.findViewById(R.id.imageview_list_card_center_display);
                this.nameText = (TextView) itemView.findViewById(R.id.titles_detail_head_dialog_exit_save);

                // The badge is a square at 4% of screen width with 1% margins on left, top and
                // right; on a 1080-pixel-wide screen that is 43 by 43 pixels (1080*4/100 = 43.2,
                // truncated) with 10-pixel margins.
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(screenWidth * 4 / 100, screenWidth * 4 / 100);
                params.setMargins(screenWidth * 1 / 100, screenWidth * 1 / 100, screenWidth * 1 / 100, 0);
                this.badge.setLayoutParams(params);

            }
        }
    }
}
