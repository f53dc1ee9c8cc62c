/*
 * Shows the image files of a fixed folder under external storage as a two-column grid of square
 * thumbnails, newest first. onCreate sets up the views and shows a progress dialog. It then lets
 * loadImages fill items synchronously, reverses them, and either attaches GalleryAdapter or shows
 * the empty view before hiding the dialog. Tapping a thumbnail stores its file name in the static
 * selectedImageName and opens FinalImageActivity. The empty view and the selectPhoto button both
 * return to MainActivity.
 */
package com.bravevan.potoeditor.magic.effect.photolab.magicphotoeffect.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bravevan.potoeditor.magic.effect.photolab.magicphotoeffect.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

import unnamed.BaseActivity;
import unnamed.AdConfig;

public class GalleryView extends BaseActivity implements View.OnClickListener {
    /**
     * Static so the value outlives this activity, which finishes right after starting
     * FinalImageActivity; it holds only the file name, not the folder path.
     */
    public static String    selectedImageName;
    public ProgressDialog progressDialog;
    /**
     * Filled once in onCreate; an index here equals the adapter position and the string tag put on
     * each thumbnail.
     */
    public ArrayList<GalleryItem>   items;
    private RecyclerView.Adapter    adapter;
    private RecyclerView            recyclerView;
    private GridLayoutManager       layoutManager;
    /**
     * Display width in pixels; each cell is a square of half of it, so a 1080 px screen gives 540
     * x 540 thumbnails.
     */
    int     screenWidth;
    Activity activity;
    LinearLayout    emptyView;

    @SuppressLint("WrongConstant")
    private void loadImages() {
       try {
           // listFiles returns null when the folder is missing or unreadable; Arrays.sort then
           // throws NullPointerException, which the catch below turns into the empty view.
           File galleryDir=new File(Environment.getExternalStorageDirectory().toString() + "/MagicEffect/Gallery");
           File[] galleryFiles = galleryDir.listFiles();
           // Sorts ascending by modification time, so the oldest file comes first; onCreate
           // reverses the list afterwards to put the newest first.
           Arrays.sort(galleryFiles, (a, b) -> Long.compare(a.lastModified(), b.lastModified()));
           if(galleryFiles.length > 0) {
               for (int i = 0; i < galleryFiles.length; i++) {
                   // A per-file try means one failing file is skipped without stopping the rest of
                   // the loop.
                   try {
                       @SuppressLint("SimpleDateFormat")
                       SimpleDateFormat spf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.US);
                       @SuppressLint("SimpleDateFormat")
                       String date =spf.format(new Date( galleryFiles[i].lastModified()));
                       GalleryItem item = new GalleryItem();
                       item.fileName = galleryFiles[i].getName();
                       item.uri=Uri.fromFile(galleryFiles[i]);
                       items.add(item);
                   } catch (Exception e) {
                       e.printStackTrace();
                   }
               }
           }
       }catch (NullPointerException emptyStorage){
           emptyView.setVisibility(View.VISIBLE);
       }catch (Exception e){

       }
    }

    /**
     * The dialog cannot be dismissed by the user, and it must be created before hideLoadingDialog
     * runs, because that method dereferences progressDialog.
     */
    public void showLoadingDialog() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading ...");
        progressDialog.setIndeterminate(false);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
    }

    public void hideLoadingDialog() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onClick(View v) {
        // Both ids do the same thing: close this screen and open MainActivity with the slide
        // animation.
        switch (v.getId()){
            case R.id.empty:
                finish();
                startActivity(new Intent(GalleryView.this,MainActivity.class));
                overridePendingTransition(R.anim.bottom_up,R.anim.bottom_down);
                break;
            case R.id.selectPhoto:
                finish();
                startActivity(new Intent(GalleryView.this,MainActivity.class));
                overridePendingTransition(R.anim.bottom_up,R.anim.bottom_down);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.gallery);

        AdConfig.showBanner(GalleryView.this,(RelativeLayout)findViewById(R.id.galleryBanner),AdConfig.bannerAdId);

        screenWidth = getWindowManager().getDefaultDisplay().getWidth();


        ImageView selectGallery=(ImageView) findViewById(R.id.selectPhoto);
        selectGallery.setImageResource(R.drawable.ic_gallery_white_36dp);
        selectGallery.setOnClickListener(this);

        TextView galleryText=(TextView) findViewById(R.id.galleryText);
        activity=GalleryView.this;

        emptyView=(LinearLayout)findViewById(R.id.empty);
        emptyView.setOnClickListener(this);


        // Loading is synchronous in onCreate, so the dialog is shown and hidden again within this
        // single call.
        showLoadingDialog();
        items = new ArrayList<>();

        recyclerView = (RecyclerView)findViewById(R.id.rootContainer);
        recyclerView.setHasFixedSize(true);
        layoutManager = new GridLayoutManager(GalleryView.this,2);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        RelativeLayout mainView=(RelativeLayout)findViewById(R.id.mainView);
        loadImages();
        // Turns the oldest-first order from loadImages into newest-first, for example file times
        // 10, 20, 30 become 30, 20, 10.
        Collections.reverse(items);
        // An empty list covers both a missing folder and a folder without files.
        if (items.size()==0){
            emptyView.setVisibility(View.VISIBLE);
            hideLoadingDialog();
        }else {
            emptyView.setVisibility(View.GONE);
            adapter = new GalleryAdapter();
            recyclerView.setAdapter(adapter);
            hideLoadingDialog();
        }
    }
    /**
     * One grid entry: the Uri used to draw the image and the bare file name shown as its caption
     * and passed on when it is tapped.
     */
    class GalleryItem{
        Uri uri;
        String fileName;
    }

    class GalleryAdapter extends RecyclerView.Adapter {

        public class ItemViewHolder extends RecyclerView.ViewHolder {
            ImageView image;
            private final ImageView badge;
            private final TextView caption;

            public ItemViewHolder(View view) {
                super(view);
                image = (ImageView)view.findViewById(R.id.image);
                badge = (ImageView) view.findViewById(R.id.badge);
                caption = (TextView) view.findViewById(R.id.caption);

                // The listener is attached once per holder, but it reads the tag on each click, so
                // a recycled holder opens whichever item it was last bound to.
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(GalleryView.this,FinalImageActivity.class);
                        // The tag is stored as a String, hence the toString and parseInt before
                        // indexing items.
                        selectedImageName = items.get(Integer.parseInt(view.getTag().toString())).fileName;
                        startActivity(intent);
                        activity.overridePendingTransition(R.anim.bottom_up,R.anim.bottom_down);
                        finish();
                    }
                });

            }
        }

        public ItemViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.gallery_item,parent, false);
            return new ItemViewHolder(view);
        }

        public void bindItem(ItemViewHolder holder,final int position) {
            Log.e("position", position + "");
            // Square cells of half the screen width, which match the two-column GridLayoutManager.
            holder.image.setLayoutParams(new RelativeLayout.LayoutParams(screenWidth / 2, screenWidth / 2));


            if (position == 4) {
                holder.image.setImageURI(items.get(position).uri);
                holder.caption.setText(items.get(position).fileName);

            } else {
                holder.image.setImageURI(items.get(position).uri);
                holder.caption.setText(items.get(position).fileName);
            }
            // The position is stored as text and parsed back in the click listener.
            holder.image.setTag(position+"");

        }

        @Override
        public int getItemCount() { return items.size(); }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The cast holds because onCreateViewHolder only ever returns ItemViewHolder.
            bindItem((ItemViewHolder)holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createItemViewHolder(parent, viewType);
        }
    }


}
