/*
 * Shows the theme packs of one category, named by the "CName" intent extra, as a two-column grid.
 * onCreate loads the packs from ThemeStore into a list and hands it to PreviewAdapter. Each row
 * shows the pack name without ".zip" and a preview image: a locally extracted .webp if that file
 * exists, otherwise a .png that Picasso fetches from the base URL. Tapping an image opens the
 * detail screen with that local path or remote URL and the pack id. Exceptions during loading,
 * binding and clicks are printed and swallowed, so a failure leaves an empty or partial grid
 * instead of a crash.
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

import com.bravevan.potoeditor.magic.effect.photolab.magicphotoeffect.R;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;

import unnamed.BaseActivity;
import unnamed.ContextHelper;
import unnamed.StoragePaths;
import unnamed.ThemeStore;
import unnamed.PackItem;

public class CategoryWisePreviewFragment extends BaseActivity implements View.OnClickListener {
    RecyclerView recyclerView;
    ImageView backButton;
    ImageView actionButton;
    TextView titleText;
    public PreviewAdapter adapter;
    GridLayoutManager layoutManager;
    ContextHelper contextHelper;
    ThemeStore themeStore;

    @Override
    public void onClick(View view) {
        // Only the back button's id does anything here; the action button is also given this
        // listener in onCreate, but its id falls to the default branch.
        switch (view.getId()) {
            case R.id.action_back_button:
                super.onBackPressed();
                break;
            default:
                break;
        }
    }

    /**
     * The same list object is passed to the adapter, so the grid reflects whatever this list
     * holds.
     */
    ArrayList<PackItem> packs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_preview);
        recyclerView = (RecyclerView) findViewById(R.id.all_preview_recyclerview);
        backButton = (ImageView) findViewById(R.id.action_back_button);
        actionButton = (ImageView) findViewById(R.id.action_button);
        titleText = (TextView) findViewById(R.id.title_text);

        contextHelper = new ContextHelper(this);
        themeStore = new ThemeStore(this);

        // One try covers everything from reading the extra to attaching the adapter. If loadThemes
        // throws, no adapter is set, but the button listeners below are still registered.
        try {
            String categoryName = getIntent().getStringExtra("CName");
            // A missing extra concatenates as "null", so the title would read " null  ".
            titleText.setText(" " + categoryName + "  ");
            packs = new ArrayList<>();
            packs.addAll(themeStore.loadThemes(categoryName));

            // Two columns per row.
            layoutManager = new GridLayoutManager(this, 2);
            recyclerView.setLayoutManager(layoutManager);
            adapter = new PreviewAdapter(this, packs);
            recyclerView.setAdapter(adapter);
        } catch (Exception e) {
            e.printStackTrace();
        }

        backButton.setOnClickListener(this);
        actionButton.setOnClickListener(this);
    }

    public class PreviewAdapter extends RecyclerView.Adapter<PreviewAdapter.PreviewHolder> {

        private Activity activity;
        boolean adShown = false;
        int width, height;
        Display display;
        int thumbSize;
        private ArrayList<PackItem> packs;
        private Context context;
        public ProgressDialog progressDialog;
        public boolean ready = false;


        public PreviewAdapter(Context context, ArrayList<PackItem> packs) {

            this.context = context;
            this.packs = packs;

            // The context must be an Activity, or this cast throws and the adapter is never built.
            activity = (Activity) context;
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("Loading Video AD...");
            progressDialog.setTitle("Advertisement");
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setCancelable(false);


            display = activity.getWindowManager().getDefaultDisplay();
            height = display.getHeight();
            width = display.getWidth();
            // Integer math: a width of 1080 gives 1080*28/100 = 302.
            thumbSize = ((width * 28) / 100);


        }

        @Override
        public PreviewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return inflateHolder(parent, viewType);
        }

        public PreviewHolder inflateHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.row_all, parent, false);
            // This replaces the constructor's context with the parent's, and Picasso uses it in
            // bindHolder.
            context = parent.getContext();

            return new PreviewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(PreviewHolder holder, int position) {
            bindHolder(holder, position);
        }

        public void bindHolder(final PreviewHolder holder, final int position) {
            try {
                // Holders are reused, so visibility is reset on every bind.
                holder.card.setVisibility(View.VISIBLE);
                String root = Environment.getExternalStorageDirectory().toString();

                // Every ".zip" occurrence is removed, so "Moon.zip" is shown as "Moon".
                holder.title.setText(packs.get(position).getFileName().replace(".zip", ""));
                try {

                    // use the locally extracted preview if present, otherwise load it from the server
                    if (StoragePaths.fileExists(StoragePaths.appFolder + StoragePaths.themesFolder + packs.get(position).getCategoryName().replace(" ", "") + "/" + packs.get(position).getFileName().replace(".zip", ""), packs.get(position).getFileName().replace(".zip", ".webp"))) {
                        holder.lockIcon.setVisibility(View.GONE);
                        // Worked example: category "Dark Night" and file "Moon.zip" resolve to
                        // root + appFolder + themesFolder + "DarkNight/Moon/Moon.webp". Spaces are
                        // removed from the folder name for local paths.
                        holder.image.setImageURI(Uri.fromFile(new File(root + StoragePaths.appFolder + StoragePaths.themesFolder + packs.get(position).getCategoryName().replace(" ", "") + "/" + packs.get(position).getFileName().replace(".zip", "") + "/" + packs.get(position).getFileName().replace(".zip", ".webp"))));

                    } else {
                        // For the same pack the remote URL ends in "Dark%20Night/Moon.png". Spaces
                        // become %20 here instead of being removed.
                        Picasso.with(context).load(contextHelper.getBaseUrl() + StoragePaths.themesUrlPath +packs.get(position).getCategoryName().replace(" ", "%20") + "/" + packs.get(position).getFileName().replace(".zip", ".png")).into(holder.image);
                    }

                    // Stores the position as a string, e.g. "3".
                    holder.image.setTag("" + position);

                    // The listener captures the position from bind time, so it reads packs at that
                    // index when tapped.
                    holder.image.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                String folder = packs.get(position).getCategoryName();
                                String file = packs.get(position).getFileName();
                                // Unlike the URL built during binding, the category is trimmed
                                // before encoding, so leading or trailing spaces are dropped from
                                // the click URL.
                                String encodedFolder = folder.trim().replaceAll(" ", "%20");
                                String imgUrl = contextHelper.getBaseUrl() + StoragePaths.themesUrlPath + encodedFolder.replace(" ", "%20").trim() + "/" + file.replace(".zip", ".png");

                                // Existence is checked again at click time, so a preview extracted
                                // after binding is opened from local storage.
                                if (StoragePaths.fileExists(StoragePaths.appFolder + StoragePaths.themesFolder + packs.get(position).getCategoryName().replace(" ", "") + "/" + packs.get(position).getFileName().replace(".zip", ""), packs.get(position).getFileName().replace(".zip", ".webp"))) {
                                    String img = new File(Environment.getExternalStorageDirectory().toString() + StoragePaths.appFolder + StoragePaths.themesFolder + folder.replace(" ", "") + "/" + file.replace(".zip", "") + "/" + file.replace(".zip", ".webp")).getPath();
                                    Log.e("Path", img);
                                    // The image view is passed along with the path, the pack id
                                    // and the "Unlock" label.
                                    DetailFragment.startDetailActivity(activity, holder.image, img, packs.get(position).getId(), "Unlock");

                                } else {

                                    DetailFragment.startDetailActivity(activity, holder.image, imgUrl, packs.get(position).getId(), "Unlock");

                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    });

                } catch (Exception e) {
                    e.printStackTrace();
                }

            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }


        /**
         * Returning the position gives every row its own view type. RecyclerView only reuses a
         * holder for the same view type, so rows never share holders.
         */
        @Override
        public int getItemViewType(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            // Item ids are just positions.
            return position;
        }

        @Override
        public int getItemCount() {
            // The size comes from the list shared with the activity.
            return packs.size();
        }

        /**
         * Looks up the row's views once and sizes the lock icon from the screen width captured in
         * the adapter constructor.
         */
        public class PreviewHolder extends RecyclerView.ViewHolder {

            FrameLayout container;
            CardView card;
            protected ImageView image, lockIcon;
            TextView title;

            public PreviewHolder(View itemView) {
                super(itemView);

                container = (FrameLayout) itemView.findViewById(R.id.container);
                card = (CardView) itemView.findViewById(R.id.cardview);

                lockIcon = (ImageView) itemView.findViewById(R.id.lock_icon);
                image = (ImageView) itemView.findViewById(R.id.image);
                title = (TextView) itemView.findViewById(R.id.name);

                // The lock icon is a square 4% of the screen width, with 1% margins on the left,
                // top and right and none at the bottom. For a width of 1080 that is 43 px with 10
                // px margins.
                FrameLayout.LayoutParams imageLayoutParam = new FrameLayout.LayoutParams(((width * 4) / 100), ((width * 4) / 100));
                imageLayoutParam.setMargins(((width * 1) / 100), ((width * 1) / 100), ((width * 1) / 100), 0);
                lockIcon.setLayoutParams(imageLayoutParam);

            }
        }

    }
}
