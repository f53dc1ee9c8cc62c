/*
 * Runs a photo editor screen over the shared bitmap in StoragePaths.currentBitmap. A GPU view
 * renders it through a five-stage chain: a tone-curve base filter, contrast, brightness,
 * ShadowFilter and vignette. An overlay frame carries a text label and stickers. All taps reach
 * onClick, which cross-fades between bottom panels and records the open panel in the static mode
 * field, so the back button can unwind one level per tap. Theme and text packs are folders on
 * external storage that static loaders list into shared static RecyclerViews. Saving merges the
 * overlay's drawing cache over a GPU capture, writes a JPEG, registers it with the media store and
 * opens the final image screen; onCreateView must run first, since the static helpers use the
 * views and context it sets.
 */
package unnamed;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore.Images;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bravevan.potoeditor.magic.effect.photolab.magicphotoeffect.GPUImageFilterTools;
import com.bravevan.potoeditor.magic.effect.photolab.magicphotoeffect.MagicEffect.fragments.XProStickerSupplierFragment;
import com.bravevan.potoeditor.magic.effect.photolab.magicphotoeffect.R;
import com.bravevan.potoeditor.magic.effect.photolab.magicphotoeffect.activities.FinalImageActivity;
import com.bravevan.potoeditor.magic.effect.photolab.magicphotoeffect.stickerView.StickerView;

import it.sephiroth.android.library.widget.AdapterView;
import it.sephiroth.android.library.widget.HListView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import jp.co.cyberagent.android.gpuimage.GPUImageView;

/**
 * Most view references and the mode, category and clickCount fields are static, so the static
 * loaders, crossFade and the nested adapters reach them without an instance. Each onCreateView
 * reassigns them for every instance at once.
 */
public class FilterEditorFragment extends Fragment implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, TextDialog.TextListener {
    /**
     * Counts taps handled by onClick; it starts at 1 and is raised after refreshClickState runs on
     * each tap.
     */
    public static int clickCount = 1;
    /**
     * Set from getActivity in onCreateView. The static loaders and animation helpers build layout
     * managers, adapters and animations with it, so they must not run before that.
     */
    private static Context appContext;
    /**
     * Holds whichever animation fadeIn or crossFade loaded last; their end listeners clear the
     * listener on this field rather than on the animation passed to them.
     */
    private static Animation animation;
    /**
     * Display size in pixels, recorded in onCreateView.
     */
    private static int screenWidth;
    private static int screenHeight;
    /**
     * Chooses which tree the category adapters open on a tap: "theme" loads previews from the
     * Image folder, any other value from the Text folder. tab_theme sets it to "theme" and
     * tab_text to an empty string before the list is loaded.
     */
    public static String category = "theme";
    /**
     * Adjusters wrap the filters built by initFilters and take raw slider values. They are null
     * until initFilters first runs, which is why every caller checks them.
     */
    private GPUImageFilterTools.FilterAdjuster brightnessAdjuster;
    private GPUImageFilterTools.FilterAdjuster contrastAdjuster;
    private GPUImageFilterTools.FilterAdjuster saturationAdjuster;
    private GPUImageFilterTools.FilterAdjuster vignetteAdjuster;
    /**
     * The static views below are assigned by bindViews, bindHeaderViews or setupToolPanel, and are
     * read from static helpers and adapter click handlers.
     */
    public static FrameLayout stickerFrame;
    public static StickerView stickerView;
    public static TextView stickerText;
    public static ImageView applyButton;
    public static ImageView resetButton;
    public static ImageView backButton;
    ImageView toggleButton;
    public static LinearLayout textTab;
    public static HListView filterList;
    public static RecyclerView themeList;
    public static RecyclerView subList;
    public static RecyclerView valueList;
    public static RelativeLayout stickerPanel;
    public static LinearLayout themePanel;
    public static LinearLayout mainTabs;
    public static LinearLayout adjustPanel;
    public static LinearLayout sliderPanel;
    public static LinearLayout stickerButton;
    public static LinearLayout themeTab;
    public static RecyclerView fontList;
    public static View toolsPanel;
    static RelativeLayout rootLayout;
    static LinearLayoutManager layoutManager;
    static FileAdapter fileAdapter;
    /**
     * Which bottom panel is open, so the back button can unwind one level: 0 main tabs, 1 filter
     * list, 2 adjust slider opened from the main tabs, 3 image categories, 4 file previews, 5 text
     * slider panel, 6 value list, 7 opacity slider opened from the text panel, 8 font list, 9
     * sticker fragment, 11 text categories.
     */
    public static int mode = 0;
    /**
     * Created by showLoadingDialog when SaveTask starts. It is dismissed either by onPostExecute
     * on failure or by saveFinalImage once the file is written.
     */
    ProgressDialog loadingDialog;
    /**
     * Reference to the shared bitmap, taken by loadSourceBitmap and handed to the filter list
     * adapter.
     */
    private Bitmap sourceBitmap;
    /**
     * Names the value the slider drives in onProgressChanged; an empty string matches no case, so
     * slider moves then change nothing.
     */
    String currentAdjustment = "";
    /**
     * Lets the pre-draw listener size the capture frame only on the first frame; later pre-draw
     * passes skip the block.
     */
    boolean firstDraw = true;
    /**
     * True while the text overlay frame is shown. The apply button clears it, and the add-text tab
     * uses it to decide between editing the label and showing the frame again.
     */
    Boolean overlayVisible = true;
    TextView valueLabel;
    SeekBar adjustSeekBar;
    GPUImageView imageView;
    TextDialog textDialog;
    ValueAdapter valueAdapter;
    ArrayList<String> valueItems;
    List<FilterItem> filterItems;
    FrameLayout overlayFrame;
    LinearLayout toolContainer;
    RelativeLayout captureLayout;
    LinearLayout textButton;
    LinearLayout brightnessButton;
    LinearLayout contrastButton;
    LinearLayout filterButton;
    LinearLayout fontButton;
    LinearLayout saturationButton;
    LinearLayout colorButton;
    LinearLayout valueTab;
    LinearLayout opacityButton;
    LinearLayout vignetteButton;
    BrightnessFilter brightnessEffect;
    ContrastFilter contrastEffect;
    ShadowFilter saturationEffect;
    VignetteEffect vignetteEffect;
    BaseFilter baseFilter;
    FilterChain filterGroup;
    ImageView previewImage;
    ArrayList<String> fontNames;
    /**
     * Returns a value in min..max, both ends included: nextInt(max - min + 1) yields 0..max - min,
     * then min is added. For 1000000 and 5000000 that is nextInt(4000001) plus 1000000. A new
     * Random is made per call.
     */
    private int randomInRange(int min, int max) {
        return new Random().nextInt((max - min) + 1) + min;
    }
    /**
     * Returns a new ARGB_8888 bitmap the size of background, with background drawn at the origin
     * and overlay drawn over it at 0,0. An overlay larger than the background is cut at its edges;
     * a smaller one leaves the background showing around it. Neither input is changed.
     */
    public static Bitmap mergeBitmaps(Bitmap overlay, Bitmap background) {
        int width, height;
        width = background.getWidth();
        height = background.getHeight();
        Bitmap mergedBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(mergedBitmap);
        canvas.drawBitmap(background, new Matrix(), null);
        canvas.drawBitmap(overlay, 0, 0, null);
        Log.i("TAG", "Image Created");
        return mergedBitmap;
    }

    /**
     * Slider positions, kept per adjustment so each tab reopens where it was left. 50 is the
     * middle of the 0..100 range, 75 is the top of the vignette range and 255 is full opacity. The
     * reset dialog restores brightness, contrast, saturation and vignette to these.
     */
    int brightnessValue = 50;
    int contrastValue = 50;
    int unusedValue = 0;
    int selectedFilter = 0;
    int opacityValue = 255;
    int saturationValue = 50;
    int vignetteValue = 75;

    /**
     * Fills themeList with one StickerItem per sub-folder of the app's Image folder on external
     * storage, leaving out plain files. When listFiles returns null, because the folder is missing
     * or cannot be read, an adapter over the empty list is still bound, so the row shows nothing
     * instead of stale entries. Items appear in the order listFiles returns, which File does not
     * sort.
     */
    public static void loadImageCategories() {
        File[] assets = new File(Environment.getExternalStorageDirectory().toString()
                + StoragePaths.appFolder + "Image/").listFiles();
        ArrayList<StickerItem> stickerItems = new ArrayList<>();

        if (assets != null) {

            for (File file : assets) {
                // Only folders count as categories; temp and theme are left out by exact,
                // case-sensitive name.
                if ((file.isDirectory()) && !file.getName().equals("temp") && !file.getName().equals("theme")) {
                    stickerItems.add(new StickerItem(file.getName()));
                }
            }
            layoutManager = new LinearLayoutManager(appContext, LinearLayoutManager.HORIZONTAL, false);
            themeList.setLayoutManager(layoutManager);
            themeList.setItemAnimator(new DefaultItemAnimator());
            ThemeAdapter themeAdapter = new ThemeAdapter(stickerItems, appContext);
            themeList.setAdapter(themeAdapter);
        } else {
            layoutManager = new LinearLayoutManager(appContext, LinearLayoutManager.HORIZONTAL, false);
            themeList.setLayoutManager(layoutManager);
            themeList.setItemAnimator(new DefaultItemAnimator());
            ThemeAdapter themeAdapter = new ThemeAdapter(stickerItems, appContext);
            themeList.setAdapter(themeAdapter);
        }

    }

    /**
     * Sets the colour of the text overlay label; it is static so callers without this fragment
     * instance can reach it.
     */
    public static void setLabelColor(int color) {
        stickerText.setTextColor(color);
    }

    /**
     * Hands the bitmap to stickerView as a new sticker.
     */
    public static void setStickerImage(Bitmap bitmap) {
        stickerView.addSticker(bitmap);
    }

    /**
     * Plays the fade_in animation on v. When it ends, the listener detaches itself and clears the
     * view's animation.
     */
    private static void fadeIn(final View v) {
        animation = AnimationUtils.loadAnimation(appContext, R.anim.fade_in);
        v.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation arg0) {

            }

            public void onAnimationEnd(Animation a) {
                animation.setAnimationListener(null);
                v.clearAnimation();
            }

            @Override
            public void onAnimationRepeat(Animation arg0) {

            }
        });
    }

    /**
     * Fades v1 out, and only when that animation ends hides it with GONE and fades v2 in while
     * making it VISIBLE, so the two panels never share the space. Every panel change in onClick
     * goes through here, and the next panel appears only after the fade-out finishes.
     */
    public static void crossFade(final View v1, final View v2) {
        animation = AnimationUtils.loadAnimation(appContext, R.anim.fade_out);
        v1.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation arg0) {

            }

            public void onAnimationEnd(Animation a) {
                animation.setAnimationListener(null);

                v1.clearAnimation();
                v1.setVisibility(View.GONE);
                fadeIn(v2);
                v2.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation arg0) {

            }
        });

    }

    /**
     * Lists the plain files in the pr folder of the given Image category and binds them to subList
     * through a new FileAdapter, which is also kept in the static fileAdapter. Each FileItem
     * records the category folder and the file name. The list is replaced only when the folder can
     * be listed.
     */
    public static void loadImagePreviews(String folderName) {
        File[] assets = new File(Environment.getExternalStorageDirectory().toString()
                + StoragePaths.appFolder + "Image/" + folderName + "/pr").listFiles();
        ArrayList<FileItem> stickerItems = new ArrayList<>();

        if (assets != null) {
            for (File file : assets) {
                if ((file.isFile())) {
                    stickerItems.add(new FileItem(folderName, file.getName()));
                }
            }


            layoutManager = new LinearLayoutManager(appContext, LinearLayoutManager.HORIZONTAL, false);
            subList.setLayoutManager(layoutManager);
            subList.setItemAnimator(new DefaultItemAnimator());
            fileAdapter = new FileAdapter(stickerItems, appContext);
            subList.setAdapter(fileAdapter);
        }
    }

    public static void refreshClickState() {
        if (clickCount == 2) {

        }

        if (clickCount % 7 != 0) {

        }
    }

    /**
     * Adapter for the category row: one thumbnail per StickerItem, whose name serves as both the
     * label and the folder used to find its preview image.
     */
    public static class ThemeAdapter extends RecyclerView.Adapter {
        public ArrayList<StickerItem> items;
        private Context context;

        public ThemeAdapter(ArrayList<StickerItem> stickerItems, Context context) {
            items = stickerItems;
            this.context = context;
        }

        /**
         * Inflates row_thumb_list without attaching it, since RecyclerView adds the row itself.
         */
        public ThumbHolder createThumbHolder(ViewGroup parent, int viewType) {
            View itemView;
            itemView = LayoutInflater
                    .from(parent.getContext())
                    .inflate(R.layout.row_thumb_list, parent, false);

            return new ThumbHolder(itemView);
        }

        /**
         * Binds one category: the name goes into the tag and label, and that folder's pr/1.png
         * preview is shown when it exists. A tap sets mode 4, loads the folder's previews from the
         * Image or Text tree according to category, and cross-fades the category panel to the
         * preview list. Any exception is printed, and the row or tap is left as far as it got.
         */
        public void bindThumbHolder(ThumbHolder holder, final int position) {
            try {
                final String[] packName = new String[1];
                packName[0] = items.get(position).getName();

                holder.thumb.setTag("" + items.get(position).getName());
                holder.label.setText("" + packName[0]);
                // Holders are recycled, so the badge is made visible again on every bind;
                // otherwise a row that hid it for one folder would keep it hidden for a folder
                // without a preview.
                holder.badge.setVisibility(View.VISIBLE);
                if (category.equals("theme")) {

                    File stickerPack = new File(Environment.getExternalStorageDirectory().toString()
                            + StoragePaths.appFolder + "Image/" + packName[0] + "/pr/1.png");
                    // The badge is hidden and the image set only when the preview file exists, so
                    // a folder with no pr/1.png keeps the badge visible.
                    if (StoragePaths.fileExists(StoragePaths.appFolder + "Image/" + packName[0], "pr/1.png")) {
                        holder.badge.setVisibility(View.GONE);
                        holder.thumb.setImageURI(Uri.fromFile(stickerPack));
                    }
                } else {
                    File stickerPack = new File(Environment.getExternalStorageDirectory().toString()
                            + StoragePaths.appFolder + "Image/" + packName[0] + "/pr/1.png");
                    if (StoragePaths.fileExists(StoragePaths.appFolder + "Image/" + packName[0], "pr/1.png")) {
                        holder.badge.setVisibility(View.GONE);
                        holder.thumb.setImageURI(Uri.fromFile(stickerPack));
                    }
                }


                holder.thumb.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {

                            // Mode 4 makes the back button return from the preview list to the
                            // category panel.
                            mode = 4;
                            String tag = v.getTag().toString();
                            String stickerAsset = items.get(position).getName().trim();
                            // category, not the adapter class, picks the tree, so both adapters
                            // open image previews while category is "theme".
                            if (category.equals("theme"))
                                loadImagePreviews(stickerAsset);
                            else
                                loadTextPreviews(stickerAsset);
                            // The category panel fades out before the preview list fades in.
                            crossFade(themePanel, subList);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        /**
         * The cast holds because onCreateViewHolder only ever returns a ThumbHolder.
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindThumbHolder((ThumbHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createThumbHolder(parent, viewType);
        }

        /**
         * Caches the row's subviews, looked up once per inflated row.
         */
        public class ThumbHolder extends RecyclerView.ViewHolder {
            ImageView thumb;
            ImageView badge;

            TextView label;
            LinearLayout container;
            ProgressBar progress;

            public ThumbHolder(View itemView) {
                super(itemView);

                thumb = (ImageView) itemView.findViewById(R.id.item_thumb);
                badge = (ImageView) itemView.findViewById(R.id.item_badge);

                label = (TextView) itemView.findViewById(R.id.thumb_text);
                container = (LinearLayout) itemView.findViewById(R.id.thumb_container);
                progress = (ProgressBar) itemView.findViewById(R.id.icon_progress);
            }

        }
    }

    /**
     * Works like loadImageCategories but over the Text folder, skipping only temp and binding a
     * TextAdapter; an unreadable folder still yields an empty adapter.
     */
    public static void loadTextCategories() {
        File[] assets = new File(Environment.getExternalStorageDirectory().toString()
                + StoragePaths.appFolder + "Text/").listFiles();
        ArrayList<StickerItem> stickerItems = new ArrayList<>();

        if (assets != null) {
            for (File file : assets) {
                if ((file.isDirectory()) && !file.getName().equals("temp")) {
                    stickerItems.add(new StickerItem(file.getName()));
                }
            }
            layoutManager = new LinearLayoutManager(appContext, LinearLayoutManager.HORIZONTAL, false);
            themeList.setLayoutManager(layoutManager);
            themeList.setItemAnimator(new DefaultItemAnimator());
            TextAdapter themeAdapter = new TextAdapter(stickerItems, appContext);
            themeList.setAdapter(themeAdapter);
        } else {
            layoutManager = new LinearLayoutManager(appContext, LinearLayoutManager.HORIZONTAL, false);
            themeList.setLayoutManager(layoutManager);
            themeList.setItemAnimator(new DefaultItemAnimator());
            TextAdapter themeAdapter = new TextAdapter(stickerItems, appContext);
            themeList.setAdapter(themeAdapter);
        }

    }

    /**
     * Lists the plain files in the pr folder of the given Text category into a new FileAdapter on
     * subList, also kept in the static fileAdapter. The list changes only when the folder can be
     * listed.
     */
    public static void loadTextPreviews(String folderName) {
        File[] assets = new File(Environment.getExternalStorageDirectory().toString()
                + StoragePaths.appFolder + "Text/" + folderName + "/pr").listFiles();
        ArrayList<FileItem> stickerItems = new ArrayList<>();

        if (assets != null) {
            for (File file : assets) {
                if ((file.isFile())) {
                    stickerItems.add(new FileItem(folderName, file.getName()));
                }
            }


            layoutManager = new LinearLayoutManager(appContext, LinearLayoutManager.HORIZONTAL, false);
            subList.setLayoutManager(layoutManager);
            subList.setItemAnimator(new DefaultItemAnimator());
            fileAdapter = new FileAdapter(stickerItems, appContext);
            subList.setAdapter(fileAdapter);
        }
    }
 /**
  * Adapter for the text category row. Rows use the same layout and ids as ThemeAdapter, but
  * previews come from the Text folder.
  */
 public static class TextAdapter extends RecyclerView.Adapter {

        public ArrayList<StickerItem> items;
        private Context context;

        public TextAdapter(ArrayList<StickerItem> stickerItems, Context context) {
            items = stickerItems;
            this.context = context;
        }


        public class TextHolder extends RecyclerView.ViewHolder {
            ImageView thumb;
            ImageView badge;

            TextView label;
            LinearLayout container;
            ProgressBar progress;

            public TextHolder(View itemView) {
                super(itemView);

                thumb = (ImageView) itemView.findViewById(R.id.item_thumb);
                badge = (ImageView) itemView.findViewById(R.id.item_badge);

                label = (TextView) itemView.findViewById(R.id.thumb_text);
                container = (LinearLayout) itemView.findViewById(R.id.thumb_container);
                progress = (ProgressBar) itemView.findViewById(R.id.icon_progress);
            }

        }

        public TextHolder createTextHolder(ViewGroup parent, int viewType) {
            View itemView;
            itemView = LayoutInflater
                    .from(parent.getContext())
                    .inflate(R.layout.row_thumb_list, parent, false);

            return new TextHolder(itemView);
        }

        /**
         * Binds a text category the same way bindThumbHolder does, reading pr/1.png under Text. A
         * tap still routes by category, and tab_text sets it to an empty string before this
         * adapter is bound, so taps here open loadTextPreviews.
         */
        public void bindTextHolder(TextHolder holder, final int position) {
            try {
                final String[] packName = new String[1];
                packName[0] = items.get(position).getName();

                holder.thumb.setTag("" + items.get(position).getName());
                holder.label.setText("" + packName[0]);
                // Reset on every bind because recycled holders keep the visibility from their
                // previous row.
                holder.badge.setVisibility(View.VISIBLE);
                if (category.equals("theme")) {

                    File stickerPack = new File(Environment.getExternalStorageDirectory().toString()
                            + StoragePaths.appFolder + "Text/" + packName[0] + "/pr/1.png");
                    if (StoragePaths.fileExists(StoragePaths.appFolder + "Text/" + packName[0], "pr/1.png")) {
                        holder.badge.setVisibility(View.GONE);
                        holder.thumb.setImageURI(Uri.fromFile(stickerPack));
                    }
                } else {
                    File stickerPack = new File(Environment.getExternalStorageDirectory().toString()
                            + StoragePaths.appFolder + "Text/" + packName[0] + "/pr/1.png");
                    if (StoragePaths.fileExists(StoragePaths.appFolder + "Text/" + packName[0], "pr/1.png")) {
                        holder.badge.setVisibility(View.GONE);
                        holder.thumb.setImageURI(Uri.fromFile(stickerPack));
                    }
                }


                holder.thumb.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {

                            mode = 4;
                            String tag = v.getTag().toString();
                            String stickerAsset = items.get(position).getName().trim();
                            if (category.equals("theme"))
                                loadImagePreviews(stickerAsset);
                            else
                                loadTextPreviews(stickerAsset);
                            crossFade(themePanel, subList);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindTextHolder((TextHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createTextHolder(parent, viewType);
        }
    }


    /**
     * Finds the header's back and reset buttons, shows reset and routes both taps to onClick. The
     * back icon starts as ic_back; onClick swaps it for ic_back_white on any tap and restores it
     * when mode returns to 0.
     */
    public void bindHeaderViews(View view) {
        resetButton = (ImageView) view.findViewById(R.id.header_reset_button);
        backButton = (ImageView) view.findViewById(R.id.header_back_button);

        TextView textView = (TextView) view.findViewById(R.id.txt_title);
        backButton.setImageResource(R.drawable.ic_back);
        resetButton.setVisibility(View.VISIBLE);

        backButton.setOnClickListener(this);
        resetButton.setOnClickListener(this);
    }

    /**
     * Callback from TextDialog. The view it passes must be a TextView, which receives the text,
     * and the overlay frame is shown so the label is visible.
     */
    @Override
    public void showTextLabel(View view, String text) {
        TextView textLabel = (TextView) view;
        textLabel.setText(text);
        overlayFrame.setVisibility(View.VISIBLE);
    }

    /**
     * Finds the preview, filter list, capture frame, overlay and sticker views. The overlay frame
     * gets a FrameTouchListener, and the apply button routes to onClick. Must run before
     * loadSourceBitmap and initFilters, which use filterList and imageView.
     */
    public void bindViews(View view) {
        imageView = (GPUImageView) view.findViewById(R.id.preview_imageView);
        filterList = (HListView) view.findViewById(R.id.filter_list);
        toolContainer = (LinearLayout) view.findViewById(R.id.bottom_tools);
        captureLayout = (RelativeLayout) view.findViewById(R.id.capture_frame);
        stickerView = (StickerView) view.findViewById(R.id.stickers_view);
        overlayFrame = (FrameLayout) view.findViewById(R.id.overlay_frame);
        applyButton = (ImageView) view.findViewById(R.id.action_apply);
        stickerText = (TextView) view.findViewById(R.id.sticker_text);
        stickerFrame = (FrameLayout) view.findViewById(R.id.fragment_stickers);
        stickerPanel = (RelativeLayout) view.findViewById(R.id.sticker_panel);
        overlayFrame.setOnTouchListener(new FrameTouchListener());
        applyButton.setOnClickListener(this);
    }

    /**
     * Saves the edited picture. onPreExecute shows the blocking dialog on the UI thread, and
     * doInBackground runs captureCanvas, returning null on success or a message string on any
     * exception. onPostExecute then dismisses the dialog and shows that message; on success the
     * dialog is closed inside saveFinalImage instead.
     */
    public class SaveTask extends AsyncTask {
        protected String captureInBackground(Object... params) {
            try {
                captureCanvas();

            } catch (Exception e) {
                e.printStackTrace();
                // Any exception thrown by captureCanvas or saveFinalImage ends here and becomes
                // this message, including the RuntimeException wrapping a write failure.
                return "Cannot save the picture";
            }

            return null;
        }

        @Override
        protected void onPostExecute(Object failure) {
            if (failure != null) {
                loadingDialog.dismiss();
                Toast.makeText(getActivity(), (String) failure, Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return captureInBackground(params);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showLoadingDialog();
        }
    }

    /**
     * Takes the shared bitmap and builds the filter list from it. It needs filterList from
     * bindViews and filterItems from onCreateView to be set.
     */
    public void loadSourceBitmap() {
        sourceBitmap = StoragePaths.currentBitmap;
        setupFilterList();
    }

    /**
     * Inflates tools_panel into toolContainer and looks up every tab, panel, list and slider in
     * it, then fills the value and font lists and wires all taps and the slider to this fragment.
     * If any step throws, the rest is skipped, and later taps on views not yet wired do nothing.
     */
    public void setupToolPanel() {
        try {
            LayoutInflater toolInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // The inflater is given toolContainer only for layout params, with attach set to
            // false; addView does the attaching.
            toolsPanel = toolInflater.inflate(R.layout.tools_panel, toolContainer, false);
            toolContainer.addView(toolsPanel);
            mainTabs = (LinearLayout) toolsPanel.findViewById(R.id.tabs_main);
            adjustPanel = (LinearLayout) toolsPanel.findViewById(R.id.panel_adjust);
            brightnessButton = (LinearLayout) toolsPanel.findViewById(R.id.tab_brightness);
            contrastButton = (LinearLayout) toolsPanel.findViewById(R.id.tab_contrast);
            saturationButton = (LinearLayout) toolsPanel.findViewById(R.id.tab_saturation);
            vignetteButton = (LinearLayout) toolsPanel.findViewById(R.id.tab_vignette);
            colorButton = (LinearLayout) toolsPanel.findViewById(R.id.tab_color);
            filterButton = (LinearLayout) toolsPanel.findViewById(R.id.tab_effects);
            themeTab = (LinearLayout) toolsPanel.findViewById(R.id.tab_theme);
            stickerButton = (LinearLayout) toolsPanel.findViewById(R.id.tab_sticker);
            textTab = (LinearLayout) toolsPanel.findViewById(R.id.tab_text);
            themePanel = (LinearLayout) toolsPanel.findViewById(R.id.panel_theme);
            themeList = (RecyclerView) toolsPanel.findViewById(R.id.list_theme);
            subList = (RecyclerView) toolsPanel.findViewById(R.id.list_sub);
            toggleButton = (ImageView) toolsPanel.findViewById(R.id.action_toggle_left);
            adjustSeekBar = (SeekBar) toolsPanel.findViewById(R.id.slider_adjust);
            valueLabel = (TextView) toolsPanel.findViewById(R.id.text_value);
            sliderPanel = (LinearLayout) toolsPanel.findViewById(R.id.slider_panel);
            textButton = (LinearLayout) toolsPanel.findViewById(R.id.tab_addtext);
            fontButton = (LinearLayout) toolsPanel.findViewById(R.id.tab_font);
            valueTab = (LinearLayout) toolsPanel.findViewById(R.id.tab_thickness);
            opacityButton = (LinearLayout) toolsPanel.findViewById(R.id.tab_opacity);
            fontList = (RecyclerView) toolsPanel.findViewById(R.id.list_text);
            valueList = (RecyclerView) toolsPanel.findViewById(R.id.list_value);

            // These need valueList and fontList, found just above.
            setupValueList();
            setupFontList();

            filterButton.setOnClickListener(this);
            brightnessButton.setOnClickListener(this);
            contrastButton.setOnClickListener(this);
            saturationButton.setOnClickListener(this);
            vignetteButton.setOnClickListener(this);
            colorButton.setOnClickListener(this);
            toggleButton.setOnClickListener(this);
            themeTab.setOnClickListener(this);
            textButton.setOnClickListener(this);
            fontButton.setOnClickListener(this);
            valueTab.setOnClickListener(this);
            opacityButton.setOnClickListener(this);
            stickerButton.setOnClickListener(this);
            textTab.setOnClickListener(this);
            adjustSeekBar.setOnSeekBarChangeListener(this);

            // The dialog reports back through showTextLabel.
            textDialog = new TextDialog(getActivity());
            textDialog.setListener(this);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns the integers of the value_list array resource into strings and shows them in a
     * horizontal ValueAdapter list; an empty array gives an empty list.
     */
    public void setupValueList() {
        valueItems = new ArrayList<String>();

        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        valueList.setLayoutManager(layoutManager);
        valueList.setItemAnimator(new DefaultItemAnimator());
        int values[] = getResources().getIntArray(R.array.value_list);
        for (int i : values) {
            valueItems.add(String.valueOf(i));
        }
        valueAdapter = new ValueAdapter(valueItems, getActivity());
        valueList.setAdapter(valueAdapter);
    }

    /**
     * Builds the editor in a fixed order: ads, appContext and filter data, then views, the
     * one-time sizing listener, the drawing cache, the tool panel, the filter list and finally the
     * filter chain. Later steps depend on earlier ones. An exception at any point skips the rest,
     * while the view is still returned.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_filter_editor, container, false);
        try {
            AdConfig.showBanner(getActivity(), (RelativeLayout) view.findViewById(R.id.editor_layout), AdConfig.bannerAdId);
            AdConfig.loadInterstitial(getActivity(), AdConfig.interstitialAdId);
            // Static helpers read this, so it must be set before setupToolPanel and the loaders
            // run.
            appContext = getActivity();
            filterItems = FilterProvider.getInstance().getFilters();
            getActivity().setTitle("Filters");
            bindHeaderViews(view);
            bindViews(view);
            Display display = getActivity().getWindowManager().getDefaultDisplay();
            screenWidth = display.getWidth();
            screenHeight = display.getHeight();
            previewImage = (ImageView) view.findViewById(R.id.iv_image);
            RelativeLayout.LayoutParams imgParams = new RelativeLayout.LayoutParams(StoragePaths.currentBitmap.getWidth(), StoragePaths.currentBitmap.getHeight());
            previewImage.setImageBitmap(StoragePaths.currentBitmap);
            // size the capture frame to the measured preview once, then hand the image to the GPU view
            previewImage.getViewTreeObserver().addOnPreDrawListener(
                    new ViewTreeObserver.OnPreDrawListener() {
                        @Override
                        public boolean onPreDraw() {
                            // Measured size is only known once layout has run, so the first
                            // pre-draw copies it to the capture frame, hides the plain preview and
                            // gives the bitmap to the GPU view. Returning true lets that frame
                            // draw.
                            if (firstDraw) {
                                int finalHeight = previewImage.getMeasuredHeight();
                                int finalWidth = previewImage.getMeasuredWidth();
                                firstDraw = false;
                                captureLayout.setLayoutParams(new LinearLayout.LayoutParams(finalWidth, finalHeight));
                                previewImage.setVisibility(View.GONE);
                                imageView.setImage(StoragePaths.currentBitmap);
                            }
                            return true;
                        }
                    });
            // Enabled here so captureCanvas can read the frame's drawing cache when saving.
            captureLayout.setDrawingCacheEnabled(true);
            captureLayout.buildDrawingCache();

            setupToolPanel();
            // Runs after setupToolPanel and before initFilters; the filter list click handler uses
            // baseFilter and filterGroup, which initFilters creates.
            loadSourceBitmap();
            initFilters();

            refreshClickState();

            rootLayout = (RelativeLayout) view.findViewById(R.id.layout_filter_editor);
        } catch (Exception e) {
            e.printStackTrace();
        }
        setHasOptionsMenu(true);
        return view;
    }

    /**
     * Routes the slider to whichever value currentAdjustment names. Each of the four image values
     * is stored, shown raw and pushed through its adjuster, then requestRender redraws the
     * preview. Opacity is stored and shown as a percentage with integer division: 255 gives 100%,
     * and 128 gives 12800 / 255 = 50%. The label's alpha is progress over max, so 128 of 255 gives
     * about 0.50.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        switch (currentAdjustment) {
            case "Brightness":
                brightnessValue = progress;
                valueLabel.setText("" + brightnessValue);
                if (brightnessAdjuster != null)
                    brightnessAdjuster.adjust(brightnessValue);

                imageView.requestRender();
                break;

            case "Contrast":
                contrastValue = progress;
                valueLabel.setText("" + progress);
                if (contrastAdjuster != null)
                    contrastAdjuster.adjust(contrastValue);

                imageView.requestRender();
                break;

            case "Saturation":
                saturationValue = progress;
                valueLabel.setText("" + saturationValue);
                if (saturationAdjuster != null)
                    saturationAdjuster.adjust(saturationValue);

                imageView.requestRender();
                break;

            case "Vignette":
                vignetteValue = progress;
                valueLabel.setText("" + vignetteValue);
                if (vignetteAdjuster != null)
                    vignetteAdjuster.adjust(vignetteValue);

                imageView.requestRender();
                break;

            case "Opacity":
                opacityValue = progress;
                valueLabel.setText((opacityValue * 100) / 255 + "%");
                stickerText.setAlpha(((float) adjustSeekBar.getProgress()) / seekBar.getMax());
                break;

        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    /**
     * Builds a new filter for each stage and a new FilterChain in the order base, contrast,
     * brightness, ShadowFilter, vignette, and sets it on the GPU view. Only the vignette is
     * adjusted here, to vignetteValue; the other stages keep their constructor values until
     * tab_effects or the slider calls their adjusters. Calling it again, as reset does, replaces
     * the BaseFilter that any tone curve was loaded into.
     */
    private void initFilters() {
        baseFilter = new BaseFilter();
        // contrast
        contrastEffect = new ContrastFilter(1.0f);
        contrastAdjuster = new GPUImageFilterTools.FilterAdjuster(contrastEffect);

        // brightness
        brightnessEffect = new BrightnessFilter(0.0f);
        brightnessAdjuster = new GPUImageFilterTools.FilterAdjuster(brightnessEffect);

        // saturation
        saturationEffect = new ShadowFilter(1.0f);
        saturationAdjuster = new GPUImageFilterTools.FilterAdjuster(saturationEffect);

        // vignette centred on the image
        PointF centerPoint = new PointF();
        centerPoint.x = 0.5f;
        centerPoint.y = 0.5f;

        float[] vignetteColor = {0f, 0f, 0f};

        vignetteEffect = new VignetteEffect(centerPoint, vignetteColor, 0.0f, 1f);
        vignetteAdjuster = new GPUImageFilterTools.FilterAdjuster(vignetteEffect);
        vignetteAdjuster.adjust(vignetteValue);

        filterGroup = new FilterChain();

        filterGroup.addFilter(this.baseFilter);

        filterGroup.addFilter(this.contrastEffect);

        filterGroup.addFilter(this.brightnessEffect);

        filterGroup.addFilter(this.saturationEffect);

        filterGroup.addFilter(vignetteEffect);
        // Later adjustments change these same filter objects, so after this only a render request
        // is needed to show them.
        imageView.setFilter(filterGroup);
    }

    /**
     * Makes a new dialog that cannot be cancelled, so back or an outside touch cannot dismiss it
     * while saving. The field always points at the latest one.
     */
    public void showLoadingDialog() {
        loadingDialog = new ProgressDialog(getActivity());
        loadingDialog.setMessage("Loading ...");
        loadingDialog.setIndeterminate(false);
        loadingDialog.setCancelable(false);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.show();
    }

    /**
     * Central tap handler. Every tap runs refreshClickState, raises clickCount and switches the
     * back icon to ic_back_white before the per-view case runs.
     */
    @Override
    public void onClick(View v) {
        refreshClickState();
        clickCount++;
        backButton.setImageResource(R.drawable.ic_back_white);
        switch (v.getId()) {
            // The mode checks are separate ifs, not else-ifs, yet each tap unwinds one level,
            // because each branch moves to a mode whose check has already run. For example, 4 goes
            // to 3 after the 3 check, and 6, 7 and 8 go to 5 after the 5 check. Mode 9 has no
            // branch, so back there only changes the icon.
            case R.id.header_back_button:
                // At the main tabs, back saves: SaveTask runs, and the interstitial is shown when
                // one has loaded.
                if (mode == 0) {
                    new SaveTask().execute();
                    if (AdConfig.interstitialAd.isLoaded()) {
                        AdConfig.interstitialAd.show();
                    }
                }
                if (mode == 1) {
                    crossFade(filterList, toolsPanel);
                    mode = 0;
                    backButton.setImageResource(R.drawable.ic_back);
                }
                if (mode == 2) {
                    crossFade(adjustPanel, mainTabs);
                    mode = 0;
                    backButton.setImageResource(R.drawable.ic_back);
                }
                if (mode == 3) {
                    crossFade(themePanel, mainTabs);
                    mode = 0;
                    backButton.setImageResource(R.drawable.ic_back);
                }
                if (mode == 4) {
                    crossFade(subList, themePanel);
                    mode = 3;
                    backButton.setImageResource(R.drawable.ic_back_white);
                }
                if (mode == 5) {
                    crossFade(sliderPanel, mainTabs);
                    mode = 0;
                    applyButton.setVisibility(View.GONE);
                    backButton.setImageResource(R.drawable.ic_back);
                }
                if (mode == 6) {
                    crossFade(valueList, sliderPanel);
                    mode = 5;
                    backButton.setImageResource(R.drawable.ic_back_white);
                }
                if (mode == 7) {
                    crossFade(adjustPanel, sliderPanel);
                    mode = 5;
                    backButton.setImageResource(R.drawable.ic_back_white);
                }
                if (mode == 8) {
                    crossFade(fontList, sliderPanel);
                    mode = 5;
                    backButton.setImageResource(R.drawable.ic_back_white);
                }
                if (mode == 11) {
                    crossFade(themePanel, mainTabs);
                    mode = 0;
                    backButton.setImageResource(R.drawable.ic_back);
                }
                break;

            // Asks for confirmation. On Yes, the GPU view gets the shared bitmap again, the filter
            // choice and four slider values return to their defaults, and initFilters rebuilds the
            // chain with them.
            case R.id.header_reset_button:
                AlertDialogBuilder builder = new AlertDialogBuilder(getActivity(), 3);
                builder.setTitleText("Are you sure?").setContentText("You want to Reset All Changes ...!").setCancelText("No").setConfirmText("Yes").showCancelButton(true)
                        .setCancelClickListener(new AlertDialogBuilder.ButtonListener() {
                            @Override
                            public void onClick(AlertDialogBuilder builder) {
                                builder.cancel();
                            }
                        }).setConfirmClickListener(new AlertDialogBuilder.ButtonListener() {
                    @Override
                    public void onClick(AlertDialogBuilder builder) {
                        imageView.setImage(StoragePaths.currentBitmap);
                        selectedFilter = 0;
                        brightnessValue = 50;
                        contrastValue = 50;
                        saturationValue = 50;
                        vignetteValue = 75;
                        initFilters();
                        builder.cancel();
                    }
                }).show();
                break;

            // Hides the text overlay and marks it hidden, so the next add-text tap shows it again
            // with placeholder text.
            case R.id.action_apply:
                overlayFrame.setVisibility(View.GONE);
                overlayVisible = false;
                if (mode != 0) {
                }
                break;
            case R.id.tab_brightness:
                crossFade(mainTabs, adjustPanel);
                currentAdjustment = ""; // while the range widens, the slider's old position goes into no adjustment
                adjustSeekBar.setMax(255); // opacity's range, the widest, first: neither the last slider's value nor this one's is cut
                currentAdjustment = "Brightness";
                // For example, coming from opacity at 200: setting the range to 255 keeps 200 and
                // changes nothing, setProgress(50) then stores 50 as brightness, and setMax(100)
                // keeps it.
                adjustSeekBar.setProgress(brightnessValue);
                adjustSeekBar.setMax(100);
                valueLabel.setText("" + brightnessValue);
                mode = 2;
                break;

            // Pushes all four stored slider values into their adjusters and renders before the
            // filter list appears, so the preview shows every adjustment together with the chosen
            // tone curve.
            case R.id.tab_effects:
                crossFade(toolsPanel, filterList);
                if (contrastAdjuster != null)
                    contrastAdjuster.adjust(contrastValue);

                if (saturationAdjuster != null)
                    saturationAdjuster.adjust(saturationValue);

                if (vignetteAdjuster != null)
                    vignetteAdjuster.adjust(vignetteValue);

                if (brightnessAdjuster != null)
                    brightnessAdjuster.adjust(brightnessValue);

                imageView.requestRender();
                mode = 1;
                break;

            // category is set before loading, so taps in the category list open image previews.
            case R.id.tab_theme:
                category = "theme";

                loadImageCategories();
                crossFade(mainTabs, themePanel);
                mode = 3;
                break;
            // Opens the sticker supplier fragment in place of the sticker panel; mode 9 has no
            // back-button branch.
            case R.id.tab_sticker:
                mode = 9;
                stickerPanel.setVisibility(View.GONE);
                stickerFrame.setVisibility(View.VISIBLE);
                getFragmentManager().beginTransaction().replace(R.id.fragment_stickers, new XProStickerSupplierFragment()).commit();
                XProStickerSupplierFragment.loadStickers();
                break;
            // An empty category sends category taps to the Text folder; mode 11 lets back return
            // straight to the main tabs.
            case R.id.tab_text:
                category = "";
                loadTextCategories();
                crossFade(mainTabs, themePanel);
                mode = 11;
                break;
            // While the overlay is shown, this edits the label in the text dialog. After apply has
            // hidden it, the first tap shows it again with placeholder text instead.
            case R.id.tab_addtext:
                if (overlayVisible) {
                    textDialog.setTextView(stickerText);
                    textDialog.show();
                } else {
                    overlayFrame.setVisibility(View.VISIBLE);
                    stickerText.setText("Hello World");
                    overlayVisible = true;
                }
                break;

            // Opens the text tool slider panel; apply is offered only when the label already has
            // text.
            case R.id.tab_color:
                crossFade(mainTabs, sliderPanel);
                mode = 5;
                if (!stickerText.getText().toString().equals(""))
                    applyButton.setVisibility(View.VISIBLE);
                break;
            case R.id.tab_thickness:
                crossFade(sliderPanel, valueList);
                mode = 6;
                break;
            case R.id.tab_font:
                crossFade(sliderPanel, fontList);
                mode = 8;
                break;


            case R.id.tab_saturation:
                crossFade(mainTabs, adjustPanel);

                currentAdjustment = ""; // while the range widens, the slider's old position goes into no adjustment
                adjustSeekBar.setMax(255); // opacity's range, the widest, first: neither the last slider's value nor this one's is cut
                currentAdjustment = "Saturation";
                adjustSeekBar.setProgress(saturationValue);
                adjustSeekBar.setMax(100);
                valueLabel.setText("" + saturationValue);
                mode = 2;
                break;

            case R.id.tab_vignette:
                crossFade(mainTabs, adjustPanel);

                // Vignette sets its value before narrowing the range to 0..75, so the default 75
                // ends at the top of the slider; onProgressChanged stores whatever position the
                // slider reports.
                currentAdjustment = "Vignette";
                adjustSeekBar.setProgress(vignetteValue);
                adjustSeekBar.setMax(75);
                valueLabel.setText("" + vignetteValue);
                mode = 2;
                break;

            case R.id.tab_contrast:
                crossFade(mainTabs, adjustPanel);

                currentAdjustment = ""; // while the range widens, the slider's old position goes into no adjustment
                adjustSeekBar.setMax(255); // opacity's range, the widest, first: neither the last slider's value nor this one's is cut
                currentAdjustment = "Contrast";
                adjustSeekBar.setProgress(contrastValue);
                adjustSeekBar.setMax(100);
                valueLabel.setText("" + contrastValue);
                mode = 2;
                break;
            // text opacity
            case R.id.tab_opacity:
                // The range becomes 0..255 first, so the stored opacity fits; the label shows it
                // as a whole percentage, with 255 giving 100%.
                adjustSeekBar.setMax(255);
                currentAdjustment = "Opacity";
                adjustSeekBar.setProgress(opacityValue);
                valueLabel.setText("" + (((opacityValue * 100) / 255)) + "%");
                mode = 7;
                // Mode 7 makes back return to the text slider panel.
                crossFade(sliderPanel, adjustPanel);
                break;

            case R.id.action_toggle_left:
                // Brightness goes back to the midpoint; the opacity slider restores full opacity
                switch (currentAdjustment) {
                    case "Brightness":
                        // setProgress fires onProgressChanged only when the position changes,
                        // storing 50 as brightness and pushing it to the filter. The label is set
                        // directly so it also reads 50 when the slider already sat there.
                        adjustSeekBar.setProgress(50);
                        valueLabel.setText("50");
                        break;

                    case "Opacity":
                        // Stored first, so the label and the listener (fired if the position
                        // changes) both see full opacity; alpha then becomes 255 / 255 = 1.
                        opacityValue = 255;
                        adjustSeekBar.setMax(255);
                        adjustSeekBar.setProgress(opacityValue);
                        valueLabel.setText("" + (((opacityValue * 100) / 255)) + "%");
                        break;

                }
                break;
        }
    }
    /**
     * Compresses the bitmap at quality 100 into memory and writes it as filename in
     * MagicEffect/Gallery under external storage. It then dismisses the dialog, stores the bitmap
     * as the shared current bitmap, opens FinalImageActivity with the file path, registers the
     * file with the media store and finishes the host activity. Returns the file path, or an empty
     * string on a NullPointerException; open or write failures are rethrown as RuntimeException
     * for SaveTask to report.
     */
    public String saveFinalImage(Bitmap bitmap, String filename, Bitmap.CompressFormat format) {
        try {
            String storageRoot = Environment.getExternalStorageDirectory().toString();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            bitmap.compress(format, 100, bytes);

            File myDir = new File(storageRoot + "/MagicEffect/Gallery/");
            // mkdirs creates every missing folder along the path, not just the last one.
            if (!myDir.exists())
                myDir.mkdirs();
            File dest = new File(myDir, filename);
            try {
                // If the file already exists, createNewFile returns false and the stream below
                // overwrites it; an IOException here is only printed.
                dest.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }

            FileOutputStream fo = null;
            try {
                fo = new FileOutputStream(dest);
            } catch (FileNotFoundException e) {
                throw new RuntimeException(e);
            }

            try {
                // The whole compressed image is written in one call from the in-memory buffer.
                fo.write(bytes.toByteArray());
                fo.close();
                Log.e("Success", "Final Image Saved - " + filename);
            } catch (IOException e) {
                throw new RuntimeException(e);
            }


            try {
                if (loadingDialog.isShowing())
                    loadingDialog.dismiss();

                StoragePaths.currentBitmap = bitmap;
                Intent intent = new Intent(getActivity(), FinalImageActivity.class);
                // FinalImageActivity receives the absolute path under the "FinalURI" extra.
                intent.putExtra("FinalURI", storageRoot + "/MagicEffect/Gallery/" + filename);
                startActivity(intent);

                // register the saved file with the media store
                ContentValues image = new ContentValues();
                long now = System.currentTimeMillis();
                image.put(Images.Media.TITLE, filename);
                image.put(Images.Media.DISPLAY_NAME, filename);
                image.put(Images.Media.DESCRIPTION, filename);
                // Media store dates: DATE_ADDED and DATE_MODIFIED are in seconds and DATE_TAKEN is
                // in milliseconds, hence the divisions by 1000.
                image.put(Images.Media.DATE_ADDED, now / 1000);
                image.put(Images.Media.DATE_TAKEN, now);
                image.put(Images.Media.DATE_MODIFIED, dest.lastModified() / 1000);
                image.put(Images.Media.MIME_TYPE, "image/*");
                image.put(Images.Media.ORIENTATION, 0);

                File parent = dest.getParentFile();
                String path = parent.toString().toLowerCase();
                String name = parent.getName().toLowerCase();

                // The bucket groups images by folder: its id is the hash of the lowercased parent
                // path, and its name is the lowercased folder name, here gallery.
                image.put(Images.ImageColumns.BUCKET_ID, path.hashCode());
                image.put(Images.ImageColumns.BUCKET_DISPLAY_NAME, name);
                // Size and absolute path go into the raw _size and _data columns, which tell the
                // store where the file lives.
                image.put("_size", dest.length());
                image.put("_data", dest.getAbsolutePath());

                getActivity().getContentResolver().insert(Images.Media.EXTERNAL_CONTENT_URI, image);
                // Finishing the host activity closes the editor, while FinalImageActivity, started
                // above, stays.
                getActivity().finish();
                return dest.getPath();
            } catch (NullPointerException e) {
                Log.e("error", "SAve to disk");
                return "";
            }
        } catch (NullPointerException e) {
            Log.e("error", "SAve to disk");
            return "";
        }
    }

    /**
     * Lists the files under the font assets folder and shows them as NameHolder items holding
     * asset paths. An IOException while listing leaves the list without an adapter.
     */
    public void setupFontList() {
        fontNames = new ArrayList<String>();
        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        fontList.setLayoutManager(layoutManager);
        fontList.setItemAnimator(new DefaultItemAnimator());

        fontNames = new ArrayList<String>();
        try {
            ArrayList<NameHolder> fonts = new ArrayList<NameHolder>();
            // AssetManager.list returns bare names relative to the folder asked for, so each is
            // prefixed with font/ to form a path from the assets root.
            String[] fontFiles = getActivity().getResources().getAssets().list("font");
            if (fontFiles != null) {
                for (String fontFile : fontFiles) {
                    String path = "font/" + fontFile;
                    fonts.add(new NameHolder(path));
                }

                FontAdapter fontAdapter = new FontAdapter(fonts, getActivity());
                fontList.setAdapter(fontAdapter);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on SaveTask's worker thread. Hides the apply button, copies captureLayout's drawing
     * cache into a bitmap of the frame's size, merges it over the GPU view's capture of the
     * filtered image, and saves the result as a JPEG named photox_ plus a seven-digit random
     * number. If the capture is interrupted, the overlay-only bitmap is saved instead.
     */
    public void captureCanvas() {
        applyButton.setVisibility(View.GONE);
        Bitmap bitmap_tmp = Bitmap.createBitmap(captureLayout.getWidth(), captureLayout.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap_tmp);
        canvas.drawBitmap(captureLayout.getDrawingCache(), 0, 0, null);
        try {
            bitmap_tmp = mergeBitmaps(bitmap_tmp, imageView.capture());
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        String filename = saveFinalImage(bitmap_tmp, "photox_" + randomInRange(1000000, 5000000) + ".jpg", Bitmap.CompressFormat.JPEG);
        Log.i("TAG", "Image Created");
    }

    /**
     * Binds the filter adapter and handles taps. A tap on the already selected entry does nothing.
     * Otherwise the selection moves, the tone curve chosen by curveOf for that filter's type is
     * loaded into baseFilter, and the chain is set on the GPU view again so the new curve renders.
     */
    private void setupFilterList() {
        final FilterAdapter adapter = new FilterAdapter(getActivity(), filterItems, sourceBitmap);
        filterList.setAdapter(adapter);
        filterList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // getSelected compares against the adapter's own selection, so repeated taps on
                // one entry do not reload the curve.
                if (adapter.getSelected() != position) {
                    adapter.setSelected(position);


                    FilterEditorFragment.this.selectedFilter = position;
                    try {
                        // curveOf gives a raw resource id for the entry's filter type, and its
                        // stream feeds baseFilter's tone curve; a failed load is ignored, leaving
                        // the previous curve in place.
                        baseFilter.loadToneCurve(getResources().openRawResource(GPUImageFilterTools.curveOf(getActivity(), filterItems.get(position).getFilterType())));
                    } catch (Exception e) {

                    }
                    imageView.setFilter(filterGroup);
                }
            }
        });
    }
}
