/*
 * Shows one theme pack's preview above a shuffled list of packs, and drives one action button
 * through three labels: download, unlock or select. A download records the theme id in a
 * DownloadMaster table and fetches the zip into a temp folder on external storage with a
 * background task. That task then unzips the file into the category folder, deletes the zip and
 * starts the next pending id, if there is one. Select stores the chosen theme folder and file in
 * the config helper, opens an image picker and sends the picked image to the crop screen. The
 * cropped bitmap is scaled to fit the display and passed on through StoragePaths static fields;
 * the frame editor is then started and this screen finishes.
 */
package com.bravevan.potoeditor.magic.effect.photolab.magicphotoeffect.fragment.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.RemoteViews;
import android.widget.TextView;
import android.widget.Toast;

import com.bravevan.potoeditor.magic.effect.photolab.magicphotoeffect.R;
import com.bravevan.potoeditor.magic.effect.photolab.magicphotoeffect.MagicEffect.activity.MagicEffectFrameActivity;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import unnamed.AdConfig;
import unnamed.AspectRatio;
import unnamed.BaseActivity;
import unnamed.CategoryAdapter;
import unnamed.ContextHelper;
import unnamed.CropImage;
import unnamed.NetworkChecker;
import unnamed.PackItem;
import unnamed.StoragePaths;
import unnamed.ThemeStore;

/**
 * Opened through startDetailActivity with an image extra, a theme id and a theme type; onCreate
 * must load currentTheme before bindViews and loadTheme read it.
 */
public class DetailFragment extends BaseActivity implements View.OnClickListener {

    /**
     * Holds the most recent fade-out animation; the end listener in hideWithAnimation reads this
     * field to detach itself.
     */
    private static Animation fadeAnimation;
    /**
     * Set to 1 by the Select action; handleCropResult opens MagicEffectFrameActivity only when it
     * is 1. Being static, it keeps its value across instances of this screen.
     */
    public static int returnToEffect = 0;
    /**
     * Set to the running screen in onCreate.
     */
    public static BaseActivity instance;
    /**
     * Chooses the crop setup in startCrop: 1 square, 2 portrait ratios, 3 landscape ratios, 4
     * freeform. Any other value, including the initial 0, starts the crop with no extra options;
     * onClick sets 4 before picking.
     */
    public static int aspectMode = 0;
    ImageView previewImage, secondaryImage;
    TextView nameText, titleText, actionText;
    FrameLayout previewFrame;
    RecyclerView recyclerView;
    ProgressBar progressBar;
    RelativeLayout actionLayout;
    private String logTag = "Splash1";
    /**
     * Buffer, URL, streams and connection used by ThemeDownloadTask.downloadInBackground, held on
     * the activity rather than on the task.
     */
    private byte[] downloadBuffer;
    private URL downloadUrl;
    private InputStream downloadInput;
    private OutputStream downloadOutput;
    private URLConnection downloadConnection;
    /**
     * Length reported by the connection; it is the divisor of the progress percentage.
     */
    private int contentLength;
    ThemeStore themeStore;
    PackItem currentTheme;
    String themeId;
    ContextHelper themeConfig;
    ArrayList<PackItem> categories;
    String themeType;
    /**
     * Queue of theme ids: finishDownload removes index 0 after each download and starts a task for
     * the new first entry while the list is non-empty.
     */
    ArrayList<String> pendingThemeIds;
    Notification downloadNotification;
    NotificationManager notificationManager;
    public boolean pendingFlag = false;
    /**
     * Last percentage received by updateProgress.
     */
    public int downloadProgress;
    SQLiteDatabase database;
    float strokeWidth = 5.0f;
    /**
     * Id of the theme the task chain is working on; themeStore flags are set and cleared against
     * it.
     */
    String currentThemeId;
    private String externalStorageRoot = Environment.getExternalStorageDirectory().toString();
    private NetworkChecker networkStatus;
    boolean cancelled = false;
    int screenWidth;
    /**
     * Running byte total across reads, reset to 0 after a complete download so the next chained
     * task counts from zero.
     */
    private long bytesDownloaded = 0;

    /**
     * Starts this screen with a shared-element transition named 'DetailActivity:image', the same
     * name loadTheme gives previewImage. loadTheme reads the uri extra as a local file path when
     * the pack's webp is on disk, and otherwise passes it to Picasso unchanged.
     */
    public static void startDetailActivity(Activity activity, View view, String uri, String themeId, String type) {
        final ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(
                activity,
                view,
                "DetailActivity:image");
        final Intent intent = new Intent(activity, DetailFragment.class);
        intent.putExtra("DetailActivity:image", uri);
        intent.putExtra("position", themeId);
        intent.putExtra("themetype", type);
        ContextCompat.startActivity(activity, intent, options.toBundle());
    }

    private void startCrop(Uri uri) {
        CropImage.Options options;
        // The cropped output always goes to the same cache file, so each crop overwrites the
        // previous one.
        CropImage cropImage = CropImage.of(uri, Uri.fromFile(new File(getCacheDir(), "SampleCropImage.jpg")));
        // No default branch: an unmatched aspectMode starts the crop with only the source and
        // destination set.
        switch (aspectMode) {

            case 1: {
                cropImage = cropImage.withAspectRatio(1, 1);
                CropImage.Options optionSquare = new CropImage.Options();
                optionSquare.setOutputFormat(Bitmap.CompressFormat.JPEG);
                optionSquare.setOutputQuality(100);
                optionSquare.setAutoZoom(false);
                optionSquare.setFreeform(false);
                cropImage = cropImage.withOptions(optionSquare);
                break;
            }
            case 2: {
                options = new CropImage.Options();
                options.setOutputFormat(Bitmap.CompressFormat.JPEG);
                options.setOutputQuality(100);
                options.setAutoZoom(false);
                options.setFreeform(false);
                // Offers only portrait ratios, each taller than wide.
                options.setAspectRatios(2, new AspectRatio("3:4", 3, 4),
                        new AspectRatio("9:16", 9, 16), new AspectRatio("1:2", 1, 2),
                        new AspectRatio("3:7", 3, 7), new AspectRatio("9:24", 9, 24));
                cropImage = cropImage.withOptions(options);
                break;
            }
            case 3: {
                options = new CropImage.Options();
                options.setOutputFormat(Bitmap.CompressFormat.JPEG);
                options.setOutputQuality(100);
                options.setAutoZoom(false);
                options.setFreeform(false);
                // Landscape mirror of mode 2: each ratio is the mode 2 ratio with width and height
                // swapped.
                options.setAspectRatios(2, new AspectRatio("4:3", 4, 3),
                        new AspectRatio("16:9", 16, 9), new AspectRatio("2:1", 2, 1),
                        new AspectRatio("7:3", 7, 3), new AspectRatio("24:9", 24, 9));
                cropImage = cropImage.withOptions(options);
                break;
            }
            case 4: {
                options = new CropImage.Options();
                options.setOutputFormat(Bitmap.CompressFormat.JPEG);
                options.setOutputQuality(100);
                options.setAutoZoom(false);
                // Mode 4, the one onClick uses, allows freeform cropping and sets no ratio list.
                options.setFreeform(true);
                cropImage = cropImage.withOptions(options);
                break;
            }
        }
        // The crop screen's outcome comes back to onActivityResult as REQUEST_CROP or
        // RESULT_ERROR.
        cropImage.start(this);
    }

    /**
     * Fades a view out and sets it GONE only when the animation ends, so it keeps its layout space
     * until it has faded.
     */
    private void hideWithAnimation(final View view) {
        fadeAnimation = AnimationUtils.loadAnimation(this, R.anim.fadeout);
        view.startAnimation(fadeAnimation);
        fadeAnimation.setAnimationListener(new Animation.AnimationListener() {

            public void onAnimationStart(Animation animation) {
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationEnd(Animation animation) {
                // Detaches the listener and clears the animation before hiding, so the view is no
                // longer tied to the finished animation.
                fadeAnimation.setAnimationListener(null);
                view.clearAnimation();
                view.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Records the theme id in DownloadMaster inside a transaction, then marks currentThemeId as
     * downloading in themeStore. The database is opened on each call and closed in finally.
     * onClick sets currentThemeId before calling this, so both writes refer to the same theme.
     * Errors are only printed.
     */
    private void insertDownload(String downloadingThemeId) {
        try {
            database = openOrCreateDatabase(ThemeStore.DATABASE_NAME, Context.MODE_PRIVATE, null);
            SQLiteStatement statement = database.compileStatement("INSERT INTO DownloadMaster(Id) VALUES (?);");
            database.beginTransaction();
            statement.clearBindings();
            statement.bindString(1, downloadingThemeId);
            statement.execute();
            database.setTransactionSuccessful();
            database.endTransaction();
            themeStore.updateDownloadFlag("true", currentThemeId);
            Log.e("Downloading", "Loading From Server");
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            Log.e("Insert ", "Success");
            database.close();
        }
    }

    /**
     * Loads the cropped image and builds a thumbnail at 10% of each side with integer division, so
     * 1080x1920 gives 108x192. It then scales the full bitmap down to fit the display while
     * keeping its aspect ratio.
     */
    private void handleCropResult(Intent result) {
        final Uri resultUri = CropImage.getOutput(result);
        if (resultUri != null) {
            try {
                StoragePaths.originalBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), resultUri);
                StoragePaths.thumbnail = Bitmap.createScaledBitmap(StoragePaths.originalBitmap, (StoragePaths.originalBitmap.getWidth() * 10 / 100), (StoragePaths.originalBitmap.getHeight() * 10 / 100), false);
                Display display = getWindowManager().getDefaultDisplay();
                int width = display.getWidth();
                int height = display.getHeight();
                // Portrait images are fitted by height first, landscape or square ones by width
                // first; the second check catches whichever side is still too large. Example,
                // 1080x1920 display and a 3000x4000 crop: height 4000 > 1920 gives 3000*1920/4000
                // = 1440 x 1920, then width 1440 > 1080 gives 1080 x 1920*1080/1440 = 1080x1440.
                if (StoragePaths.originalBitmap.getHeight() > StoragePaths.originalBitmap.getWidth()) {
                    if (StoragePaths.originalBitmap.getHeight() > height)
                        StoragePaths.originalBitmap = Bitmap.createScaledBitmap(StoragePaths.originalBitmap, (StoragePaths.originalBitmap.getWidth() * height / StoragePaths.originalBitmap.getHeight()), height, false);
                    if (StoragePaths.originalBitmap.getWidth() > width)
                        StoragePaths.originalBitmap = Bitmap.createScaledBitmap(StoragePaths.originalBitmap, width, (StoragePaths.originalBitmap.getHeight() * width / StoragePaths.originalBitmap.getWidth()), false);
                } else {
                    if (StoragePaths.originalBitmap.getWidth() > width)
                        StoragePaths.originalBitmap = Bitmap.createScaledBitmap(StoragePaths.originalBitmap, width, (StoragePaths.originalBitmap.getHeight() * width / StoragePaths.originalBitmap.getWidth()), false);
                    if (StoragePaths.originalBitmap.getHeight() > height)
                        StoragePaths.originalBitmap = Bitmap.createScaledBitmap(StoragePaths.originalBitmap, (StoragePaths.originalBitmap.getWidth() * height / StoragePaths.originalBitmap.getHeight()), height, false);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Only the Select path sets returnToEffect to 1; the bitmap is handed on through
            // StoragePaths.frameBitmap.
            if (returnToEffect == 1) {
                StoragePaths.frameBitmap = StoragePaths.originalBitmap;
                MagicEffectFrameActivity.start(this, resultUri);
                overridePendingTransition(R.anim.slideinright, R.anim.slideoutleft);
            }
            // Finishes this screen after 1000 ms whether or not the editor was opened; an
            // IOException above does not stop this.
            Handler h = new Handler();
            h.postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, 1000);
        } else {
            Toast.makeText(this, "Cannot retrieve cropped image", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shows the list that onCreate loaded and shuffled, so categories must already be filled.
     */
    private void setupList() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(new CategoryAdapter(this, categories));
    }

    /**
     * Shows the cropper's error message in a long toast when one is present, and a generic short
     * toast otherwise.
     */
    private void handleCropError(Intent result) {
        Throwable error = CropImage.getError(result);
        if (error != null) {
            Log.e(logTag, "handleCropError: ", error);
            Toast.makeText(this, error.getMessage(), Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(this, "Unexpected error", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Fills in the title and name, then checks for the pack's preview webp in its unpacked folder.
     * If the webp is there, the image extra is loaded as a local file; if not, it is loaded as a
     * remote address with a spinner. The same check sets the action label, and onClick compares
     * against these exact strings, including the padded '  Select  '.
     */
    private void loadTheme() {
        try {
            String name = currentTheme.getCategoryName();
            String fileName = currentTheme.getFileName();
            titleText.setText(name);
            nameText.setText(fileName.replace(".zip", ""));
            name = name.trim().replaceAll(" ", "%20");
            fileName = fileName.trim();
            // The folder is the category name with spaces removed plus the file name without .zip.
            // For example, category 'Love Frames' with 'rose.zip' looks for 'rose.webp' under
            // appFolder+themesFolder+'LoveFrames/rose'.
            String loadPath = StoragePaths.appFolder + StoragePaths.themesFolder + currentTheme.getCategoryName().replace(" ", "") + "/" + currentTheme.getFileName().replace(".zip", "");
            if (StoragePaths.fileExists(loadPath, currentTheme.getFileName().replace(".zip", ".webp"))) {
                ViewCompat.setTransitionName(previewImage, "DetailActivity:image");
                Picasso.with(this).load(Uri.fromFile(new File(getIntent().getStringExtra("DetailActivity:image")))).into(previewImage, new Callback() {

                    @Override
                    public void onSuccess() {
                    }

                    @Override
                    public void onError() {
                    }
                });
            } else {
                ViewCompat.setTransitionName(previewImage, "DetailActivity:image");
                // The spinner is made visible after a 500 ms delay, and onSuccess fades it out.
                final ProgressBar progress = (ProgressBar) findViewById(R.id.progressBar1);
                android.os.Handler handler = new android.os.Handler();
                handler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        progress.setVisibility(View.VISIBLE);
                    }
                }, 500);
                Picasso.with(this).load(getIntent().getStringExtra("DetailActivity:image")).into(previewImage, new Callback() {

                    public void onSuccess() {
                        try {
                            hideWithAnimation(progress);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            hideWithAnimation(progress);
                        }
                    }

                    public void onError() {
                    }
                });
            }
            if (StoragePaths.fileExists(loadPath, currentTheme.getFileName().replace(".zip", ".webp"))) {
                actionText.setText("  Select  ");
            } else if (themeType.equalsIgnoreCase("Lock")) {
                actionText.setText("Unlock Now");

            } else {
                actionText.setText("Download Now");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Looks up the views and makes the preview frame 120% of the screen width tall (1080 px wide
     * gives 1296 px); screenWidth must be set first, as onCreate does.
     */
    private void bindViews() {
        recyclerView = (RecyclerView) findViewById(R.id.listView_themes);
        previewFrame = (FrameLayout) findViewById(R.id.frame_select_preview_bg);
        previewImage = (ImageView) findViewById(R.id.pre_image);
        secondaryImage = (ImageView) findViewById(R.id.pre_image_orig);
        progressBar = (ProgressBar) findViewById(R.id.progressBar1);
        titleText = (TextView) findViewById(R.id.txt_title);
        nameText = (TextView) findViewById(R.id.txt_pre_title);
        actionText = (TextView) findViewById(R.id.Download);
        actionLayout = (RelativeLayout) findViewById(R.id.eff_down);
        previewFrame.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, screenWidth * 120 / 100));
        previewFrame.setFocusable(true);
        actionLayout.setOnClickListener(this);
    }

    /**
     * Creates the category's temp folder on external storage if needed and returns the path of
     * fileName inside it; the download task writes here and finishDownload unzips from the same
     * place.
     */
    public String getTempPath(String fileName, String categoryFolder) {
        File f = new File(Environment.getExternalStorageDirectory().toString() + StoragePaths.appFolder + StoragePaths.themesFolder + categoryFolder + "/temp/");
        if (f.exists() == false) {
            f.mkdirs();
        }
        return Environment.getExternalStorageDirectory() + StoragePaths.appFolder + StoragePaths.themesFolder + categoryFolder + "/temp/" + fileName;
    }

    /**
     * Streams each zip entry into destDirPath and creates parent folders as needed; directory
     * entries only create folders. The zip stream is closed on both normal and failing exit, and
     * any error is rethrown to the caller.
     */
    public void unzip(final File zipFile, final String destDirPath) throws IOException {
        ZipInputStream zipStream = new ZipInputStream(new BufferedInputStream(new FileInputStream(zipFile)));
        try {
            byte[] buffer = new byte[8192];
            // The trailing separator makes the prefix check below match whole folder names, so a
            // sibling such as 'dest2' does not count as inside 'dest'.
            String destCanonicalPath = new File(destDirPath).getCanonicalPath() + File.separator;
            ZipEntry entry;
            while ((entry = zipStream.getNextEntry()) != null) {
                File file = new File(destDirPath, entry.getName());
                // entries that would end up outside the destination folder are skipped
                if (!file.getCanonicalPath().startsWith(destCanonicalPath))
                    continue;
                File dir = entry.isDirectory() ? file : file.getParentFile();
                // Throws when a needed folder is missing and cannot be created, which ends the
                // whole extraction.
                if (!dir.isDirectory() && !dir.mkdirs())
                    throw new FileNotFoundException("Failed to ensure directory: " +
                            dir.getAbsolutePath());
                if (entry.isDirectory())
                    continue;
                try (FileOutputStream fileOutput = new FileOutputStream(file)) {
                    int count;
                    // Reads only to the end of the current entry; getNextEntry then moves to the
                    // next one.
                    while ((count = zipStream.read(buffer)) != -1)
                        fileOutput.write(buffer, 0, count);
                }
            }
            zipStream.close();
        } catch (Throwable e) {
            zipStream.close();
            throw e;
        }
    }

    /**
     * Opens a chooser to pick an image under request code 1, which onActivityResult sends on to
     * startCrop.
     */
    public void pickImage() {
        Intent i = new Intent(Intent.ACTION_PICK);
        i.setDataAndType(Uri.parse(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getPath()), "image/*");
        startActivityForResult(Intent.createChooser(i, "Select Picture"), 1);
    }

    /**
     * A picked image goes to cropping and a crop result goes to handleCropResult. RESULT_ERROR
     * from the cropper goes to handleCropError whatever the request code. Other result codes, such
     * as cancel, are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {
                if (data.getData() != null) {
                    startCrop(data.getData());
                } else Toast.makeText(this, "Cannot Retrieve Selected Image", Toast.LENGTH_SHORT).show();
            } else if (requestCode == CropImage.REQUEST_CROP) {
                handleCropResult(data);
            }
        }
        if (resultCode == CropImage.RESULT_ERROR) {
            handleCropError(data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The action button acts on its current label. '  Select  ' stores the theme in themeConfig
     * and starts the pick-and-crop flow in freeform mode. 'Download Now' switches the label to
     * 'Please Wait ...', so further taps match no branch, then records the theme and may start a
     * download. 'Unlock Now' has no branch here.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.eff_down:
                if (actionText.getText().equals("  Select  ")) {
                    themeConfig.setThemeFolder(currentTheme.getCategoryName());
                    themeConfig.setThemeFileName(currentTheme.getFileName());
                    returnToEffect = 1;
                    aspectMode = 4;
                    pickImage();
                    // The interstitial is shown only if it is already loaded; pickImage does not
                    // wait for it.
                    if (AdConfig.interstitialAd.isLoaded()) {
                        AdConfig.interstitialAd.show();
                    }
                } else if (actionText.getText().equals("Download Now")) {
                    actionText.setText("Please Wait ...");
                    pendingThemeIds = new ArrayList<String>();
                    // Throws NumberFormatException when themeId is not numeric, before
                    // currentThemeId or the database are touched.
                    int itemToDownload = Integer.parseInt(themeId);
                    currentThemeId = themeId;
                    // A theme already flagged as downloading gets only a toast.
                    if (themeStore.isDownloading(themeId)) {
                        Toast.makeText(DetailFragment.this, "Downloding is in Progress!", Toast.LENGTH_LONG).show();
                    } else {
                        // When other ids are already pending, this id is only recorded and no task
                        // is started here.
                        if (themeStore.getPendingIds().size() > 0) {
                            insertDownload(themeId);
                        } else {
                            insertDownload(themeId);
                            Log.e("Download Services", "Services Start");
                            // Loaded after insertDownload has recorded this id; finishDownload
                            // removes its first entry when the download completes.
                            pendingThemeIds.addAll(themeStore.getPendingIds());
                            if (networkStatus.isOnline()) {
                                // The URL is baseUrl + themesUrlPath + category/file with spaces
                                // encoded as %20, so 'Love Frames'/'rose pack.zip' becomes
                                // 'Love%20Frames/rose%20pack.zip'. The local folder is the
                                // category name with spaces removed. When offline nothing starts
                                // and the label stays at 'Please Wait ...'.
                                new ThemeDownloadTask(themeConfig.getBaseUrl() + StoragePaths.themesUrlPath + currentTheme.getCategoryName().replace(" ", "%20") + "/" + currentTheme.getFileName().replace(" ", "%20"), currentTheme.getFileName().replace(" ", "%20"), currentTheme.getCategoryName().replaceAll(" ", "")).execute(new String[0]);
                            }
                        }
                    }
                }
                break;
        }
    }

    /**
     * The theme and shuffled list are loaded before bindViews, setupList and loadTheme use them. A
     * failure in the inner block is printed and binding still runs; currentTheme may then be null,
     * and loadTheme's catch absorbs the error.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.imagepreview);
        try {
            AdConfig.showAd(this, AdConfig.bannerAdId);
            AdConfig.showBanner(this, (RelativeLayout) findViewById(R.id.relative_native), AdConfig.nativeAdId);
            networkStatus = new NetworkChecker(this);
            instance = this;
            screenWidth = getWindowManager().getDefaultDisplay().getWidth();
            themeConfig = new ContextHelper(DetailFragment.this);
            themeStore = new ThemeStore(DetailFragment.this);
            try {
                categories = new ArrayList<PackItem>();
                pendingThemeIds = new ArrayList<String>();
                themeId = getIntent().getStringExtra("position");
                themeType = getIntent().getStringExtra("themetype");
                currentTheme = themeStore.getTheme(themeId);
                categories.addAll(themeStore.getThemes());
                // Shuffled, so the list order changes each time the screen opens.
                Collections.shuffle(categories);

            } catch (Exception e) {
                e.printStackTrace();
            }
            bindViews();
            setupList();
            loadTheme();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Downloads one zip on a background thread; back on the UI thread it unzips the file, updates
     * flags and starts a new task for the next pending id. It extends the raw AsyncTask type, so
     * the overrides at the bottom reach the typed helpers through casts.
     */
    public class ThemeDownloadTask extends AsyncTask {

        String url;
        String fileName;
        String categoryFolder;

        public ThemeDownloadTask(String url, String fileName, String categoryFolder) {
            this.url = url;
            this.fileName = fileName;
            this.categoryFolder = categoryFolder;
        }

        /**
         * Returns the URL on success, when the zip is already in temp, and also when offline; it
         * returns null after any exception, which finishDownload treats as failure. Progress is
         * the running byte total times 100 over the content length, so 512000 of 2048000 bytes
         * gives 25.
         */
        protected String downloadInBackground(String... param) {
            try {
                if (networkStatus.isOnline()) {
                    if (new File(externalStorageRoot + StoragePaths.appFolder + StoragePaths.themesFolder + categoryFolder + "/temp/" + fileName).exists()) {

                    } else {
                        Log.e("Preview ", "Downloaded ... ");
                        downloadBuffer = new byte[1024];
                        downloadUrl = new URL(url);
                        downloadConnection = downloadUrl.openConnection();
                        downloadConnection.connect();
                        // getContentLength gives -1 when the server sends no length, which makes
                        // the percentage negative; a length of 0 makes the division throw, so the
                        // download returns null.
                        contentLength = downloadConnection.getContentLength();
                        // Reads from a second stream opened on the URL, not from the connection
                        // used for the length.
                        downloadInput = new BufferedInputStream(downloadUrl.openStream());
                        downloadOutput = new FileOutputStream(getTempPath(fileName, categoryFolder));
                        int bytesRead = 0;
                        while (true) {
                            bytesRead = downloadInput.read(downloadBuffer);
                            if (bytesRead == -1) {
                                break;
                            }
                            bytesDownloaded += bytesRead;
                            int progress = (int) (bytesDownloaded * 100L / contentLength);
                            publishProgress(new String[]{String.valueOf(progress)});
                            downloadOutput.write(downloadBuffer, 0, bytesRead);
                        }
                        downloadOutput.flush();
                        downloadOutput.close();
                        downloadInput.close();
                        // Reset so the next chained task counts from zero.
                        bytesDownloaded = 0;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
            return url;
        }

        /**
         * On success it posts a notification, marks the theme downloaded, pops the queue, unzips
         * the temp zip into the category folder, deletes it, clears the downloading flag and sets
         * the label to '  Select  '. Any failure, including a null result, resets the label to
         * 'Download Now', clears the flag, stops downloads and removes the temp file.
         */
        @SuppressLint("NewApi")
        protected void finishDownload(String result) {
            super.onPostExecute(result);
            try {
                if (result == null) throw new IOException("Download failed: " + url);
                final int notificationId = android.R.attr.id;
                PendingIntent pend = PendingIntent.getActivity(getApplicationContext(), 0, new Intent(), 0);
                downloadNotification = new Notification(R.drawable.ic_stat_example, "Downloading file", System.currentTimeMillis());
                downloadNotification.flags |= Notification.FLAG_AUTO_CANCEL;
                downloadNotification.contentView = new RemoteViews(getApplicationContext().getPackageName(), R.layout.notification_layout);
                downloadNotification.contentIntent = pend;
                downloadNotification.contentView.setTextViewText(R.id.status_text, "Theme Downloaded Successfully");
                downloadNotification.contentView.setTextViewText(R.id.txt_progress, "Downloaded : " + fileName.replace("%20", " ").replace(".zip", ""));
                notificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
                notificationManager.notify(notificationId, downloadNotification);
                themeStore.markDownloaded(currentThemeId);
                // On an empty list this throws, and the failure path below runs.
                pendingThemeIds.remove(0);
                final File zip = new File(externalStorageRoot + StoragePaths.appFolder + StoragePaths.themesFolder + categoryFolder + "/temp/" + fileName);
                unzip(zip, externalStorageRoot + StoragePaths.appFolder + StoragePaths.themesFolder + categoryFolder + "/");
                zip.delete();
                themeStore.updateDownloadFlag("false", currentThemeId);
                actionText.setText("  Select  ");
                // Each task starts at most one successor, so the queued themes download one at a
                // time. When offline the chain stops here without calling stopDownloads.
                if (pendingThemeIds.size() > 0) {
                    currentThemeId = pendingThemeIds.get(0);
                    PackItem pendingTheme = themeStore.getTheme(currentThemeId);
                    if (networkStatus.isOnline()) {
                        String name = pendingTheme.getCategoryName();
                        String file = pendingTheme.getFileName();
                        name = name.trim().replaceAll(" ", "%20");
                        file = file.trim().replaceAll(" ", "%20");
                        new ThemeDownloadTask(themeConfig.getBaseUrl() + StoragePaths.themesUrlPath + name + "/" + file, file, pendingTheme.getCategoryName().replace(" ", "")).execute(new String[0]);
                    }
                } else {
                    Log.e("Test D", "Services Stop");
                    themeStore.stopDownloads();
                }
            } catch (Exception e) {
                actionText.setText("Download Now");
                themeStore.updateDownloadFlag("false", currentThemeId);
                themeStore.stopDownloads();
                try {
                    // Removes any partial file so the existence check in downloadInBackground does
                    // not take it for a finished download next time.
                    new File(getTempPath(fileName, categoryFolder)).delete();
                } catch (Exception ex) {
                }
                e.printStackTrace();
            }
        }

        /**
         * Runs on the UI thread for each publishProgress call; it stores and logs the percentage
         * and updates no view.
         */
        protected void updateProgress(String... progress) {
            downloadProgress = Integer.parseInt(progress[0]);
            Log.e("P :", "" + downloadProgress);
        }

        /**
         * Bridges the raw AsyncTask signature to the typed helper; execute is called with a
         * String[], so the cast holds.
         */
        @Override
        protected Object doInBackground(Object[] params) {
            return downloadInBackground((String[]) params);
        }

        @SuppressLint("NewApi")
        @Override
        protected void onPostExecute(Object o) {
            finishDownload((String) o);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onProgressUpdate(Object[] values) {
            // publishProgress is passed a String[], so this cast holds.
            updateProgress((String[]) values);
        }
    }
}
