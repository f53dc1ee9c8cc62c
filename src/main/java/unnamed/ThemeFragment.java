/*
 * Shows a downloaded photo theme as a layered preview and lets the user pick, download and unpack
 * other theme packs from a horizontal list. A theme folder on external storage holds pdef.json,
 * sdef.json or both. The chosen file is parsed into Category entries, and the first entry supplies
 * a background image, a frame image and a list of masks. Those masks are rendered one after
 * another by a chain of MaskApplyTask runs, each building GPU filters from one mask's settings and
 * adding a masked preview view. Static fields carry views, preview size, parsed themes and the
 * mask index between steps, so everything depends on onCreateView having run first.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.bravevan.potoeditor.magic.effect.photolab.magicphotoeffect.R;
import com.bravevan.potoeditor.magic.effect.photolab.magicphotoeffect.MaskableFrameLayout.MaskableFrameLayout;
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
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import jp.co.cyberagent.android.gpuimage.GPUImageView;

import org.json.JSONArray;
import org.json.JSONObject;

public class ThemeFragment extends Fragment implements View.OnClickListener, View.OnTouchListener {

    private static RelativeLayout themeLayout;
    private static Activity activity;
    /**
     * Read once when the class loads. Every theme path in this class is this root, then the
     * StoragePaths app and themes folders, then the category folder with spaces removed, then the
     * theme file name without .zip.
     */
    private static String storageRoot = Environment.getExternalStorageDirectory().toString();
    private static RelativeLayout containerLayout;
    private static RelativeLayout frameLayout;
    public static RecyclerView recyclerView;
    public static RelativeLayout previewLayout;
    private static ProgressDialog progressDialog;
    public static ContextHelper themeManager;
    static ImageView previewImage;
    /**
     * Pixel size used for every preview view. It is set before each showPdefTheme or showSdefTheme
     * call to the display width, and to either 140 percent of that width or the same value.
     */
    static int previewWidth;
    static int previewHeight;
    /**
     * Static, so the count is shared by every instance of the fragment and survives when the
     * fragment is recreated.
     */
    public static int clickCount = 1;
    /**
     * True while the tall pdef layout is shown. onClick flips it when it switches layouts, and a
     * theme click resets it to true when both definition files exist.
     */
    public static boolean isFullSize = true;
    /**
     * Index into the first category's mask list for the mask being rendered. Each MaskApplyTask
     * reads it; its onPostExecute either advances it or resets it to 0 after the last mask.
     */
    public static int currentMaskIndex = 0;
    static ImageView secondaryImage;
    /**
     * Rebuilt for every mask, so filters from one mask never carry into the next. The
     * single-filter fields below each hold only the most recent instance created.
     */
    public static FilterChain filterChain;
    public static HueFilter hueFilter;
    public static ContrastFilter contrastFilter;
    public static BlurFilter blurFilter;
    public static BrightnessFilter brightnessFilter;
    public static SepiaFilter sepiaFilter;
    /**
     * Replaced by whichever preview layout showPdefTheme or showSdefTheme inflated last.
     * MaskApplyTask renders through it and hides it once all masks are done.
     */
    private static GPUImageView gpuImageView;
    LinearLayoutManager layoutManager;
    ThemeAdapter adapter;
    Display display;
    int selectedIndex = 0;
    ImageView frameButton;
    ImageView themeButton, effectButton;
    ImageView toggleSizeButton;
    /**
     * Theme packs listed in the browser row, loaded from ThemeStore for the current theme folder.
     * The adapter holds this same list object.
     */
    private static ArrayList<PackItem> themeList;
    private static ImageView frameImage;
    private NetworkChecker networkChecker;
    /**
     * Adapter positions waiting to be downloaded, in click order. The head is the download in
     * progress; it is removed when that download finishes or fails.
     */
    ArrayList<Integer> downloadQueue;
    /**
     * Id of the pack at the queue head. ThemeStore flags for that pack are updated with it after
     * the download ends.
     */
    String currentThemeId;
    private URL downloadUrl;
    private URLConnection downloadConnection;
    private int contentLength;
    private InputStream downloadInput;
    private OutputStream downloadOutput;
    /**
     * Latest percentage reported by the running download, written on the main thread by
     * updateProgress.
     */
    public int downloadProgress;
    JSONObject themeJson;
    ThemeStore themeStore;
    private byte[] downloadBuffer;
    /**
     * Parsed from pdef.json or sdef.json, whichever show method ran last. Only the first category
     * is read for the background, frame and masks.
     */
    private static ArrayList<Category> themes;
    /**
     * Bytes read so far by the running download. It lives on the fragment rather than the task and
     * is set back to 0 after a complete copy.
     */
    private long bytesDownloaded = 0;
    /**
     * Holds the last overlay bitmap decoded by MaskApplyTask; each bitmap-based effect overwrites
     * it.
     */
    private Bitmap maskBitmap;
    Notification downloadNotification;
    NotificationManager notificationManager;

    // Applies the current mask's effects and adds its preview; re-runs itself for the next mask.
    public class MaskApplyTask extends AsyncTask<Void, Void, Void> {
        /**
         * Settings of the mask at currentMaskIndex, picked inside the posted runnable on the main
         * thread.
         */
        MaskSettings applyEffects;
        /**
         * Relative theme path: the category folder without spaces, a slash, then the trimmed file
         * name without .zip. For example, folder "Love Frames" and file "heart.zip" give
         * "LoveFrames/heart".
         */
        String themeFolder;

        /**
         * Only the theme path is built off the main thread; all view and GPU work is posted to the
         * main thread. That runnable is queued before doInBackground returns, so it runs ahead of
         * onPostExecute on the same main looper. As a result, the next mask starts only after this
         * mask's view has been handled.
         */
        @Override
        protected Void doInBackground(Void... params) {
            themeFolder = ThemeFragment.themeManager.getThemeFolder().replace(" ","") + "/" + ThemeFragment.themeManager.getThemeFileName().trim().replace(".zip", "");
            activity.runOnUiThread(new Runnable() {
                @SuppressLint("ClickableViewAccessibility")
                @Override
                public void run() {
                    // Set to true as soon as any effect's status reads ON, even if the rest of
                    // that block then throws. It decides whether the GPU view renders the chain
                    // and whether the preview gets a touch listener.
                    boolean isEffectApplied = false;
                    // The shared frame bitmap is set again as the GPU input for each mask, so each
                    // mask's chain starts from the same source image.
                    gpuImageView.setImage(Bitmap.createBitmap(StoragePaths.frameBitmap));
                    filterChain = new FilterChain();
                    // Only the first parsed category is used. Its masks are rendered in list
                    // order, one per task run.
                    applyEffects = themes.get(0).getItems().get(currentMaskIndex);

                    // Each effect has its own try block. A null status, an unparsable value or a
                    // missing file therefore skips only that effect. The order of these blocks is
                    // the order in which filters join the chain, and so the order they are
                    // applied.
                    try {

                        if (applyEffects.getHueStatus().equals("ON")) {
                            isEffectApplied = true;
                            // The hue value is parsed as an integer, so "30" works while "30.5"
                            // throws and hue is left out of the chain.
                            hueFilter = new HueFilter(Integer.parseInt(applyEffects.getHueValue()));
                            filterChain.addFilter(hueFilter);
                        } else {
                            isEffectApplied = false;
                        }

                    } catch (Exception ef) {
                    }

                    try {
                        if (applyEffects.getShadowStatus().equals("ON")) {
                            isEffectApplied = true;
                            // Shadow here and brightness further down take fixed arguments instead
                            // of values from the mask settings.
                            filterChain.addFilter(new ShadowFilter(0.0f));
                        }
                    } catch (Exception ef) {
                    }

                    try {

                        if (applyEffects.getBlendScreenStatus().equals("ON")) {
                            isEffectApplied = true;

                            BitmapFactory.Options options = new BitmapFactory.Options();
                            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                            // With theme path "Cat/t1" and file "glow", this reads
                            // <root><appFolder><themesFolder>Cat/t1/glow.png.
                            String path = storageRoot + StoragePaths.appFolder + StoragePaths.themesFolder + themeFolder + "/" + applyEffects.getBlendScreenFile() + ".png";

                            BitmapFactory.Options options1 = new BitmapFactory.Options();
                            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                            maskBitmap = BitmapFactory.decodeFile(path, options1);
                            BlendScreenFilter filter = new BlendScreenFilter();
                            Bitmap srcb = maskBitmap;
                            // The value becomes the overlay's alpha factor through tintBitmap. 255
                            // leaves the overlay as it is and 128 roughly halves its opacity.
                            // Values outside 0 to 255 wrap through the low byte, so 300 acts as
                            // 44.
                            int val = Integer.parseInt(applyEffects.getBlendScreenValue());
                            srcb = tintBitmap(srcb, val);
                            filter.setBitmap(srcb);
                            filterChain.addFilter(filter);
                        }


                    } catch (Exception ef) {
                    }

                    try {
                        // Contrast is parsed as a float, unlike the integer values of the other
                        // effects, so "1.5" is accepted here.
                        if (applyEffects.getContrastStatus().equals("ON")) {
                            isEffectApplied = true;
                            contrastFilter = new ContrastFilter();
                            contrastFilter.setContrast(Float.parseFloat(applyEffects.getContrastValue()));
                            filterChain.addFilter(contrastFilter);
                        }

                    } catch (Exception ef) {
                    }

                    try {

                        if (applyEffects.getBrightnessStatus().equals("ON")) {
                            isEffectApplied = true;
                            brightnessFilter = new BrightnessFilter(1.0f);
                            filterChain.addFilter(brightnessFilter);
                        }

                    } catch (Exception ef) {
                    }

                    try {

                        // Sepia takes no value; an ON status alone adds the filter.
                        if (applyEffects.getSepiaStatus().equals("ON")) {
                            isEffectApplied = true;
                            sepiaFilter = new SepiaFilter();
                            filterChain.addFilter(sepiaFilter);
                        }

                    } catch (Exception ef) {
                    }
                    try {

                        if (applyEffects.getBlurStatus().equals("ON")) {
                            isEffectApplied = true;
                            // Blur strength is the parsed integer value, passed straight to the
                            // filter's constructor.
                            blurFilter = new BlurFilter(Integer.parseInt(applyEffects.getBlurValue()));
                            filterChain.addFilter(blurFilter);
                        }
                    } catch (Exception ef) {
                    }


                    try {

                        // Sepia tone is a bitmap-based effect that uses its own file and value,
                        // separate from the value-less sepia above.
                        if (applyEffects.getSepiaToneStatus().equals("ON")) {
                            isEffectApplied = true;
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                            String path = storageRoot + StoragePaths.appFolder + StoragePaths.themesFolder + themeFolder + "/" + applyEffects.getSepiaToneFile() + ".png";

                            BitmapFactory.Options options1 = new BitmapFactory.Options();
                            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                            maskBitmap = BitmapFactory.decodeFile(path, options1);
                            SepiaToneFilter filter = new SepiaToneFilter();
                            Bitmap srcb = maskBitmap;
                            int val = Integer.parseInt(applyEffects.getSepiaToneValue());
                            srcb = tintBitmap(srcb, val);
                            filter.setBitmap(srcb);
                            filterChain.addFilter(filter);
                        }


                    } catch (Exception ef) {
                    }


                    try {

                        if (applyEffects.getVignetteStatus().equals("ON")) {


                            isEffectApplied = true;
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                            // Vignette and the grain block below both take their overlay name from
                            // getEffectFile rather than from a per-effect getter.
                            String path = storageRoot + StoragePaths.appFolder + StoragePaths.themesFolder + themeFolder + "/" + applyEffects.getEffectFile() + ".png";

                            BitmapFactory.Options options1 = new BitmapFactory.Options();
                            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                            maskBitmap = BitmapFactory.decodeFile(path, options1);
                            VignetteFilter filter = new VignetteFilter();
                            Bitmap srcb = maskBitmap;
                            int val = Integer.parseInt(applyEffects.getVignetteValue());
                            srcb = tintBitmap(srcb, val);
                            filter.setBitmap(srcb);
                            filterChain.addFilter(filter);

                        }


                    } catch (Exception ef) {
                    }
                    try {

                        if (applyEffects.getGrainStatus().equals("ON")) {
                            isEffectApplied = true;
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                            String path = storageRoot + StoragePaths.appFolder + StoragePaths.themesFolder + themeFolder + "/" + applyEffects.getEffectFile() + ".png";

                            BitmapFactory.Options options1 = new BitmapFactory.Options();
                            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                            maskBitmap = BitmapFactory.decodeFile(path, options1);
                            GrainFilter filter = new GrainFilter();
                            Bitmap srcb = maskBitmap;
                            int val = Integer.parseInt(applyEffects.getGrainValue());
                            srcb = tintBitmap(srcb, val);
                            filter.setBitmap(srcb);
                            filterChain.addFilter(filter);

                        }


                    } catch (Exception ef) {
                    }

                    try {

                        if (applyEffects.getDodgeStatus().equals("ON")) {
                            isEffectApplied = true;
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                            String path = storageRoot + StoragePaths.appFolder + StoragePaths.themesFolder + themeFolder + "/" + applyEffects.getDodgeFile() + ".png";

                            BitmapFactory.Options options1 = new BitmapFactory.Options();
                            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                            maskBitmap = BitmapFactory.decodeFile(path, options1);
                            DodgeFilter filter = new DodgeFilter();
                            Bitmap srcb = maskBitmap;
                            int val = Integer.parseInt(applyEffects.getDodgeValue());
                            srcb = tintBitmap(srcb, val);
                            filter.setBitmap(srcb);
                            filterChain.addFilter(filter);

                        }


                    } catch (Exception ef) {
                    }

                    try {

                        if (applyEffects.getSketchStatus().equals("ON")) {
                            isEffectApplied = true;
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                            String path = storageRoot + StoragePaths.appFolder + StoragePaths.themesFolder + themeFolder + "/" + applyEffects.getSketchFile() + ".png";

                            BitmapFactory.Options options1 = new BitmapFactory.Options();
                            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                            maskBitmap = BitmapFactory.decodeFile(path, options1);
                            SketchFilter filter = new SketchFilter();
                            Bitmap srcb = maskBitmap;
                            int val = Integer.parseInt(applyEffects.getSketchValue());
                            srcb = tintBitmap(srcb, val);
                            filter.setBitmap(srcb);
                            filterChain.addFilter(filter);

                        }


                    } catch (Exception ef) {
                    }

                    try {

                        if (applyEffects.getPosterizeStatus().equals("ON")) {
                            isEffectApplied = true;
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                            String path = storageRoot + StoragePaths.appFolder + StoragePaths.themesFolder + themeFolder + "/" + applyEffects.getPosterizeFile() + ".png";

                            BitmapFactory.Options options1 = new BitmapFactory.Options();
                            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                            maskBitmap = BitmapFactory.decodeFile(path, options1);
                            PosterizeFilter filter = new PosterizeFilter();
                            Bitmap srcb = maskBitmap;
                            int val = Integer.parseInt(applyEffects.getPosterizeValue());
                            srcb = tintBitmap(srcb, val);
                            filter.setBitmap(srcb);
                            filterChain.addFilter(filter);

                        }


                    } catch (Exception ef) {
                    }

                    try {

                        if (applyEffects.getCurveStatus().equals("ON")) {
                            isEffectApplied = true;
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                            String path = storageRoot + StoragePaths.appFolder + StoragePaths.themesFolder + themeFolder + "/" + applyEffects.getCurveFile() + ".png";

                            BitmapFactory.Options options1 = new BitmapFactory.Options();
                            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                            maskBitmap = BitmapFactory.decodeFile(path, options1);
                            CurveFilter filter = new CurveFilter();
                            Bitmap srcb = maskBitmap;
                            int val = Integer.parseInt(applyEffects.getCurveValue());
                            srcb = tintBitmap(srcb, val);
                            filter.setBitmap(srcb);
                            filterChain.addFilter(filter);

                        }


                    } catch (Exception ef) {
                    }

                    try {

                        if (applyEffects.getInvertStatus().equals("ON")) {
                            isEffectApplied = true;
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                            String path = storageRoot + StoragePaths.appFolder + StoragePaths.themesFolder + themeFolder + "/" + applyEffects.getInvertFile() + ".png";

                            BitmapFactory.Options options1 = new BitmapFactory.Options();
                            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                            maskBitmap = BitmapFactory.decodeFile(path, options1);
                            InvertFilter filter = new InvertFilter();
                            Bitmap srcb = maskBitmap;
                            int val = Integer.parseInt(applyEffects.getInvertValue());
                            srcb = tintBitmap(srcb, val);
                            filter.setBitmap(srcb);
                            filterChain.addFilter(filter);
                        }


                    } catch (Exception ef) {
                    }

                    try {

                        // The blend, overlay, screen, alpha and following blocks all repeat the
                        // decode, tint and add pattern, each with its own file and value getters.
                        if (applyEffects.getBlendStatus().equals("ON")) {
                            isEffectApplied = true;
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                            String path = storageRoot + StoragePaths.appFolder + StoragePaths.themesFolder + themeFolder + "/" + applyEffects.getBlendFile() + ".png";

                            BitmapFactory.Options options1 = new BitmapFactory.Options();
                            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                            maskBitmap = BitmapFactory.decodeFile(path, options1);
                            BlendFilter filter = new BlendFilter();
                            Bitmap srcb = maskBitmap;
                            int val = Integer.parseInt(applyEffects.getBlendValue());
                            srcb = tintBitmap(srcb, val);
                            filter.setBitmap(srcb);
                            filterChain.addFilter(filter);

                        }


                    } catch (Exception ef) {
                    }

                    try {

                        if (applyEffects.getOverlayStatus().equals("ON")) {
                            isEffectApplied = true;
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                            String path = storageRoot + StoragePaths.appFolder + StoragePaths.themesFolder + themeFolder + "/" + applyEffects.getOverlayFile() + ".png";

                            BitmapFactory.Options options1 = new BitmapFactory.Options();
                            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                            maskBitmap = BitmapFactory.decodeFile(path, options1);
                            OverlayFilter filter = new OverlayFilter();
                            Bitmap srcb = maskBitmap;
                            int val = Integer.parseInt(applyEffects.getOverlayValue());
                            srcb = tintBitmap(srcb, val);
                            filter.setBitmap(srcb);
                            filterChain.addFilter(filter);

                        }


                    } catch (Exception ef) {
                    }

                    try {

                        if (applyEffects.getScreenStatus().equals("ON")) {
                            isEffectApplied = true;
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                            String path = storageRoot + StoragePaths.appFolder + StoragePaths.themesFolder + themeFolder + "/" + applyEffects.getScreenFile() + ".png";

                            BitmapFactory.Options options1 = new BitmapFactory.Options();
                            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                            maskBitmap = BitmapFactory.decodeFile(path, options1);
                            ScreenFilter filter = new ScreenFilter();
                            Bitmap srcb = maskBitmap;
                            int val = Integer.parseInt(applyEffects.getScreenValue());
                            srcb = tintBitmap(srcb, val);
                            filter.setBitmap(srcb);
                            filterChain.addFilter(filter);

                        }


                    } catch (Exception ef) {
                    }

                    try {

                        if (applyEffects.getAlphaStatus().equals("ON")) {
                            isEffectApplied = true;
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                            String path = storageRoot + StoragePaths.appFolder + StoragePaths.themesFolder + themeFolder + "/" + applyEffects.getAlphaFile() + ".png";

                            BitmapFactory.Options options1 = new BitmapFactory.Options();
                            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                            maskBitmap = BitmapFactory.decodeFile(path, options1);
                            AlphaFilter filter = new AlphaFilter();
                            Bitmap srcb = maskBitmap;
                            int val = Integer.parseInt(applyEffects.getAlphaValue());
                            srcb = tintBitmap(srcb, val);
                            filter.setBitmap(srcb);
                            filterChain.addFilter(filter);
                        }


                    } catch (Exception ef) {
                    }

                    try {

                        if (applyEffects.getMonochromeStatus().equals("ON")) {
                            isEffectApplied = true;
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                            String path = storageRoot + StoragePaths.appFolder + StoragePaths.themesFolder + themeFolder + "/" + applyEffects.getMonochromeFile() + ".png";

                            BitmapFactory.Options options1 = new BitmapFactory.Options();
                            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                            maskBitmap = BitmapFactory.decodeFile(path, options1);
                            MonochromeFilter filter = new MonochromeFilter();
                            Bitmap srcb = maskBitmap;
                            int val = Integer.parseInt(applyEffects.getMonochromeValue());
                            srcb = tintBitmap(srcb, val);
                            filter.setBitmap(srcb);
                            filterChain.addFilter(filter);

                        }


                    } catch (Exception ef) {
                    }

                    try {

                        if (applyEffects.getPixelateStatus().equals("ON")) {
                            isEffectApplied = true;
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                            String path = storageRoot + StoragePaths.appFolder + StoragePaths.themesFolder + themeFolder + "/" + applyEffects.getPixelateFile() + ".png";

                            BitmapFactory.Options options1 = new BitmapFactory.Options();
                            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                            maskBitmap = BitmapFactory.decodeFile(path, options1);
                            PixelateFilter filter = new PixelateFilter();
                            Bitmap srcb = maskBitmap;
                            int val = Integer.parseInt(applyEffects.getPixelateValue());
                            srcb = tintBitmap(srcb, val);
                            filter.setBitmap(srcb);
                            filterChain.addFilter(filter);

                        }


                    } catch (Exception ef) {
                    }
                    try {

                        if (applyEffects.getDifferenceStatus().equals("ON")) {
                            isEffectApplied = true;
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                            String path = storageRoot + StoragePaths.appFolder + StoragePaths.themesFolder + themeFolder + "/" + applyEffects.getDifferenceFile() + ".png";

                            BitmapFactory.Options options1 = new BitmapFactory.Options();
                            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                            maskBitmap = BitmapFactory.decodeFile(path, options1);
                            DifferenceFilter filter = new DifferenceFilter();
                            Bitmap srcb = maskBitmap;
                            int val = Integer.parseInt(applyEffects.getDifferenceValue());
                            srcb = tintBitmap(srcb, val);
                            filter.setBitmap(srcb);
                            filterChain.addFilter(filter);

                        }


                    } catch (Exception ef) {
                    }

                    try {

                        if (applyEffects.getExclusionStatus().equals("ON")) {
                            isEffectApplied = true;
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                            String path = storageRoot + StoragePaths.appFolder + StoragePaths.themesFolder + themeFolder + "/" + applyEffects.getExclusionFile() + ".png";

                            BitmapFactory.Options options1 = new BitmapFactory.Options();
                            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                            maskBitmap = BitmapFactory.decodeFile(path, options1);
                            ExclusionFilter filter = new ExclusionFilter();
                            Bitmap srcb = maskBitmap;
                            int val = Integer.parseInt(applyEffects.getExclusionValue());
                            srcb = tintBitmap(srcb, val);
                            filter.setBitmap(srcb);
                            filterChain.addFilter(filter);

                        }


                    } catch (Exception ef) {
                    }

                    try {

                        if (applyEffects.getLuminosityStatus().equals("ON")) {
                            isEffectApplied = true;
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                            String path = storageRoot + StoragePaths.appFolder + StoragePaths.themesFolder + themeFolder + "/" + applyEffects.getLuminosityFile() + ".png";

                            BitmapFactory.Options options1 = new BitmapFactory.Options();
                            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                            maskBitmap = BitmapFactory.decodeFile(path, options1);
                            LuminosityFilter filter = new LuminosityFilter();
                            Bitmap srcb = maskBitmap;
                            int val = Integer.parseInt(applyEffects.getLuminosityValue());
                            srcb = tintBitmap(srcb, val);
                            filter.setBitmap(srcb);
                            filterChain.addFilter(filter);

                        }


                    } catch (Exception ef) {
                    }


                    try {

                        if (applyEffects.getSaturationStatus().equals("ON")) {
                            isEffectApplied = true;
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                            String path = storageRoot + StoragePaths.appFolder + StoragePaths.themesFolder + themeFolder + "/" + applyEffects.getSaturationFile() + ".png";

                            BitmapFactory.Options options1 = new BitmapFactory.Options();
                            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                            maskBitmap = BitmapFactory.decodeFile(path, options1);
                            SaturationFilter filter = new SaturationFilter();
                            Bitmap srcb = maskBitmap;
                            int val = Integer.parseInt(applyEffects.getSaturationValue());
                            srcb = tintBitmap(srcb, val);
                            filter.setBitmap(srcb);
                            filterChain.addFilter(filter);
                        }


                    } catch (Exception ef) {
                    }

                    try {

                        if (applyEffects.getLinearBurnStatus().equals("ON")) {
                            isEffectApplied = true;
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                            String path = storageRoot + StoragePaths.appFolder + StoragePaths.themesFolder + themeFolder + "/" + applyEffects.getLinearBurnFile() + ".png";

                            BitmapFactory.Options options1 = new BitmapFactory.Options();
                            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                            maskBitmap = BitmapFactory.decodeFile(path, options1);
                            LinearBurnFilter filter = new LinearBurnFilter();
                            Bitmap srcb = maskBitmap;
                            int val = Integer.parseInt(applyEffects.getLinearBurnValue());
                            srcb = tintBitmap(srcb, val);
                            filter.setBitmap(srcb);
                            filterChain.addFilter(filter);
                        }


                    } catch (Exception ef) {
                    }
                    // The chain is set on the GPU view and a capture is taken only when at least
                    // one effect was turned on. With no effects, the GPU view keeps just the frame
                    // bitmap set above.
                    if (isEffectApplied == true) {
                        try {
                            gpuImageView.setFilter(filterChain);
                            Bitmap.createBitmap(gpuImageView.capture());
                        } catch (Exception e) {
                            e.printStackTrace();
                            // This return leaves only the runnable. No preview is added for this
                            // mask, but onPostExecute still moves on to the next one.
                            return;
                        }
                    }

                    // The preview shows the shared frame bitmap, and the mask set below decides
                    // which part of it is visible.
                    Bitmap resultBitmap = StoragePaths.frameBitmap;
                    // A new preview view is inflated for each mask and added to previewLayout.
                    // Masks later in the list are therefore drawn above earlier ones.
                    View tempLayout = activity.getLayoutInflater().inflate(R.layout.item_theme_preview, null, false);

                    final ImageView maskedImage = (ImageView) tempLayout.findViewById(R.id.mask_image);
                    // The image and its maskable parent both take the exact preview size, so the
                    // mask, stretched to the same size, lines up with the image.
                    maskedImage.setLayoutParams(new FrameLayout.LayoutParams(previewWidth, previewHeight));
                    maskedImage.setAdjustViewBounds(true);


                    MaskableFrameLayout maskableFrameLayout = (MaskableFrameLayout) tempLayout.findViewById(R.id.mask_frame_layout);
                    maskableFrameLayout.setLayoutParams(new FrameLayout.LayoutParams(previewWidth, previewHeight));
                    maskableFrameLayout.setDrawingCacheEnabled(true);
                    maskableFrameLayout.buildDrawingCache();


                    maskedImage.setImageBitmap(resultBitmap);
                    // Previews with an effect get no touch handling; previews without one get a
                    // FrameTouchListener.
                    if (isEffectApplied == true) {
                        maskedImage.setOnTouchListener(null);
                    } else {
                        maskedImage.setOnTouchListener(new FrameTouchListener());
                    }
                    BitmapFactory.Options options1 = new BitmapFactory.Options();
                    options1.inPreferredConfig = Bitmap.Config.ARGB_8888;
                    // The mask image is <theme>/<maskFile>.png. It is stretched to previewWidth by
                    // previewHeight: a 540 by 756 mask shown at 1080 by 1512 is scaled by 2 on
                    // each axis.
                    String path = storageRoot + StoragePaths.appFolder + StoragePaths.themesFolder + themeFolder + "/" + applyEffects.maskFile + ".png";
                    BitmapFactory.Options options2 = new BitmapFactory.Options();
                    options1.inPreferredConfig = Bitmap.Config.ARGB_8888;
                    StoragePaths.maskPreview = BitmapFactory.decodeFile(path, options2);
                    StoragePaths.maskPreview = scaleBitmap(StoragePaths.maskPreview, previewWidth, previewHeight);
                    maskableFrameLayout.setMask(new BitmapDrawable(activity.getResources(), StoragePaths.maskPreview));

                    // The static reference is cleared once the drawable is built; the
                    // BitmapDrawable keeps its own reference to the bitmap.
                    StoragePaths.maskPreview = null;
                    previewLayout.addView(tempLayout);
                }
            });
            return null;
        }

        /**
         * With 3 masks, runs at index 0 and 1 each start a new task at index 1 and then 2. After
         * index 2, 3 > 3 is false and the chain ends. Each task instance executes once, so a fresh
         * one is created every step.
         */
        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            if (themes.get(0).getItems().size() > currentMaskIndex + 1) {
                currentMaskIndex++;
                MaskApplyTask maskApplyTask = new MaskApplyTask();
                maskApplyTask.execute();
            } else {
                // Resetting to 0 lets the next showPdefTheme or showSdefTheme start from the first
                // mask. The GPU view is hidden so only the stacked masked previews remain, and the
                // dialog opened before rendering is closed.
                currentMaskIndex = 0;
                previewLayout.setLayoutParams(new RelativeLayout.LayoutParams(previewWidth, previewHeight));
                gpuImageView.setVisibility(View.GONE);
                ThemeFragment.dismissProgressDialog();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }

    /**
     * Builds the fragment's view, loads the pack list, wires the views, then picks and renders the
     * current theme's layout behind a progress dialog. The static activity is set before any view
     * work, because showProgressDialog and the preview methods read it.
     */
    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View result = layoutInflater.inflate(R.layout.fragment_theme, viewGroup, false);
        themeStore = new ThemeStore(getActivity());
        themeList = new ArrayList<>();
        networkChecker = new NetworkChecker(getActivity());
        themeManager = new ContextHelper(getActivity());
        activity = getActivity();

        // Packs are loaded from ThemeStore for the folder that ContextHelper currently names.
        themeList.addAll(themeStore.loadThemes(themeManager.getThemeFolder()));
        try {
            // Order matters here. initFrameViews sets toggleSizeButton, initPreviewViews sets
            // display, the static layouts and downloadQueue, and setupRecyclerView needs
            // recyclerView. The layout choice below reads all of these.
            initFrameViews(result);
            initPreviewViews(result);
            setupRecyclerView();
            ThemeFragment.showProgressDialog();
            // The definition files decide the layout. Both present gives the tall pdef preview
            // with the size toggle shown. Only pdef.json gives the tall preview with the toggle
            // hidden. Otherwise sdef.json is used at a square size.
            File pdefFile = new File(storageRoot + StoragePaths.appFolder + StoragePaths.themesFolder + themeManager.getThemeFolder().replace(" ", "") + "/" + themeManager.getThemeFileName().replace(".zip", "") + "/pdef.json");
            File sdefFile = new File(storageRoot + StoragePaths.appFolder + StoragePaths.themesFolder + themeManager.getThemeFolder().replace(" ", "") + "/" + themeManager.getThemeFileName().replace(".zip", "") + "/sdef.json");
            if (pdefFile.exists() && sdefFile.exists()) {
                previewWidth = display.getWidth();
                // Tall layout: height is 140 percent of width in integer math, so 1080 gives 1512
                // and 1079 gives 1510.
                previewHeight = previewWidth * 140 / 100;
                showPdefTheme();
            } else if (pdefFile.exists()) {
                toggleSizeButton.setVisibility(View.GONE);
                previewWidth = display.getWidth();
                previewHeight = previewWidth * 140 / 100;
                 showPdefTheme();
            } else {
                toggleSizeButton.setVisibility(View.GONE);
                previewWidth = display.getWidth();
                // Square layout: height equals width, so 1080 gives 1080 by 1080.
                previewHeight = previewWidth;
                 showSdefTheme();
            }
        } catch (Exception e) {
            // Any setup failure is logged and the inflated view is still returned to the fragment
            // manager.
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Draws bitmap into a new ARGB_8888 bitmap of exactly wantedWidth by wantedHeight, scaling
     * each axis on its own, so aspect ratio is not kept. A 500 by 500 source at 1080 by 1512 is
     * scaled by 2.16 across and 3.024 down. bitmap must be non-null with non-zero width and
     * height. FILTER_BITMAP_FLAG smooths the stretched pixels.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int wantedWidth, int wantedHeight) {
        Bitmap output = Bitmap.createBitmap(wantedWidth, wantedHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Matrix m = new Matrix();
        m.setScale((float) wantedWidth / bitmap.getWidth(), (float) wantedHeight / bitmap.getHeight(), 0, 0);
        canvas.setMatrix(m);
        canvas.drawBitmap(bitmap, 0, 0, new Paint(Paint.FILTER_BITMAP_FLAG));
        return output;
    }

    /**
     * Looks up the preview views and stores most of them in static fields shared with the tasks.
     * Drawing caches are enabled on previewLayout and themeLayout so their pixels can be read
     * later, as onClick does for themeLayout. Everything after the recycler lookup sits in one try
     * block, so an early failure leaves the later fields unset.
     */
    private void initPreviewViews(View result) {
        ThemeFragment.recyclerView = (RecyclerView) result.findViewById(R.id.recycler_view);

        try {
            // display supplies the width that every preview size is derived from.
            this.display = getActivity().getWindowManager().getDefaultDisplay();

            this.themeButton = (ImageView) result.findViewById(R.id.theme_button);
            this.effectButton = (ImageView) result.findViewById(R.id.effect_button);
            this.previewImage = (ImageView) result.findViewById(R.id.image_preview);
            this.secondaryImage = (ImageView) result.findViewById(R.id.sec_image_preview);
            this.themeButton.setOnClickListener(this);
            ThemeFragment.previewLayout = (RelativeLayout) result.findViewById(R.id.preview_layout);
            ThemeFragment.previewLayout.setDrawingCacheEnabled(true);
            ThemeFragment.previewLayout.buildDrawingCache();
            ThemeFragment.containerLayout = (RelativeLayout) result.findViewById(R.id.container_layout);
            this.themeLayout = (RelativeLayout) result.findViewById(R.id.layout_theme);
            this.themeLayout.setDrawingCacheEnabled(true);
            this.themeLayout.buildDrawingCache();
            ThemeFragment.frameLayout = (RelativeLayout) result.findViewById(R.id.frame_layout);
            // The queue must exist before any row is bound, because binding checks it; it is
            // created here, before setupRecyclerView runs.
            this.downloadQueue = new ArrayList<>();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the frame option button with its "Photo Frames" label and layout, and routes clicks on
     * it and on the size toggle to onClick.
     */
    private void initFrameViews(View result) {
        this.frameButton = (ImageView) result.findViewById(R.id.option_button_4);
        this.frameImage = (ImageView) result.findViewById(R.id.image_frame);
        this.frameButton.setVisibility(View.VISIBLE);
        ((TextView) result.findViewById(R.id.text_option_4)).setText("Photo Frames");
        this.toggleSizeButton = (ImageView) result.findViewById(R.id.toggle_size);
        ((LinearLayout) result.findViewById(R.id.layout_frame)).setVisibility(View.VISIBLE);
        this.frameButton.setOnClickListener(this);
        this.toggleSizeButton.setOnClickListener(this);
    }

    /**
     * Opens a modal, indeterminate-style spinner that neither back nor an outside touch can
     * cancel, and replaces the static reference with it. It needs the static activity to be set.
     * Each call creates a new dialog, and only the latest one can be reached by
     * dismissProgressDialog.
     */
    public static void showProgressDialog() {
        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage("Please Wait ...");
        progressDialog.setIndeterminate(false);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
    }

    /**
     * Closes the latest dialog after a one second delay. new Handler() binds to the calling
     * thread's looper, so this must be called on a looper thread such as the main thread.
     * Otherwise the constructor throws and the exception is only logged.
     */
    public static void dismissProgressDialog() {
        try {
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        progressDialog.dismiss();
                    } catch (Exception e) {
                    }
                }
            }, 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the current theme's whole pdef.json as UTF-8 in one read, sizing the buffer from
     * available(). For a local file, available() gives the bytes remaining. Returns null when the
     * file cannot be opened or read, and parsing then fails on that null.
     */
    public String readPdefJson() {
        String json = null;
        try (InputStream is = new FileInputStream(new File(storageRoot + StoragePaths.appFolder + StoragePaths.themesFolder + themeManager.getThemeFolder().replaceAll(" ", "") + "/" + themeManager.getThemeFileName().replace(".zip", "") + "/pdef.json"))) {
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            json = new String(buffer, "UTF-8");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return json;
    }

    /**
     * Scales every pixel's alpha by (tintVal & 0xff) / 255. Drawing a color with that alpha in
     * DST_IN mode keeps the destination weighted by the source alpha. tintVal 128 gives 0x80000000
     * and leaves an opaque pixel about half transparent; 255 changes nothing; 256 wraps to 0 and
     * clears the bitmap. An immutable input is copied first, while a mutable input is changed in
     * place and returned.
     */
    public static Bitmap tintBitmap(Bitmap bitmap, int tintVal) {
        if (!bitmap.isMutable()) {
            bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        }
        Canvas canvas = new Canvas(bitmap);
        int color = (tintVal & 0xff) << 24;
        canvas.drawColor(color, PorterDuff.Mode.DST_IN);
        return bitmap;
    }

    /**
     * Binds one row per theme pack: a thumbnail, a badge while the pack is queued, and a click
     * that previews an unpacked pack or queues it for download. Downloads run one at a time
     * through ThemeDownloadTask. Each finished task starts the next queued one, and loadingFlag
     * stays set while a download is active.
     */
    public class ThemeAdapter extends RecyclerView.Adapter {
        private Context context;
        private ArrayList<PackItem> items;
        public boolean clickedFlag = false;
        /**
         * loadingFlag is set when a download starts and cleared when the queue empties, the device
         * is offline between downloads, or a download fails.
         */
        boolean loadingFlag = false, downloadingFlag = false;
        int itemWidth;
        public ProgressDialog loadingDialog;
        Display display;
        int deviceWidth, deviceHeight;
        /**
         * This field shadows the fragment's static activity inside the adapter and is set from the
         * constructor's context.
         */
        private Activity activity;

        @Override
        public int getItemCount() {
            return this.items.size();
        }

        public long getItemId(int i) {
            return i;
        }

        /**
         * Each position is its own view type, so RecyclerView only reuses a holder for the
         * position it was made for.
         */
        public int getItemViewType(int i) {
            return i;
        }

        /**
         * Holds the row views that bindHolder changes: the download badge, the selected
         * background, the loading image and the thumbnail.
         */
        public class ThemeViewHolder extends RecyclerView.ViewHolder {
            /**
             * Field initializers run after super(view), so itemView is already set when these
             * lookups happen.
             */
            FrameLayout badgeLayout = (FrameLayout) itemView.findViewById(R.id.download_progress);
            FrameLayout selectedLayout = (FrameLayout) itemView.findViewById(R.id.selected_layer_bg);
            protected ImageView loadingImage = (ImageView) itemView.findViewById(R.id.loading_image);
            protected ImageView thumbnailImage = (ImageView) itemView.findViewById(R.id.theme_button_2);

            public ThemeViewHolder(View view) {
                super(view);
            }
        }

        /**
         * The context must be an Activity because it is cast to one here. itemWidth is 28 percent
         * of the display width in integer math, so 1080 gives 302.
         */
        public ThemeAdapter(Context context, ArrayList<PackItem> arrayList) {
            this.context = context;
            this.items = arrayList;
            this.activity = (Activity) context;
            loadingDialog = new ProgressDialog(context);
            loadingDialog.setMessage("Loading Video AD...");
            loadingDialog.setTitle("Advertisement");
            loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            loadingDialog.setCancelable(false);
            display = activity.getWindowManager().getDefaultDisplay();
            deviceHeight = display.getHeight();
            deviceWidth = display.getWidth();
            itemWidth = deviceWidth * 28 / 100;
        }

        public ThemeViewHolder createHolder(ViewGroup viewGroup, int i) {
            View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_theme_browser, viewGroup, false);
            // Holder creation replaces context with the parent's context, which Picasso and the ad
            // dialog use later.
            this.context = viewGroup.getContext();
            return new ThemeViewHolder(itemView);
        }

        /**
         * Creates <root><appFolder><themesFolder><theme>/temp/ when it is missing, then returns
         * the path of fileName inside that folder. Download writes go through here, so the folder
         * exists before the output stream opens.
         */
        public String getTempFilePath(String fileName, String theme) {
            File tempFolder = new File(Environment.getExternalStorageDirectory().toString() + StoragePaths.appFolder + StoragePaths.themesFolder + theme + "/temp/");
            if (!tempFolder.exists()) {
                tempFolder.mkdirs();
            }
            return Environment.getExternalStorageDirectory() + StoragePaths.appFolder + StoragePaths.themesFolder + theme + "/temp/" + fileName;
        }

        /**
         * Each bind increments StoragePaths.adCount before filling the row. A row whose category
         * name is the literal text null, in any letter case, gets no thumbnail and no click
         * handler. All failures are logged and end the bind.
         */
        public void bindHolder(final ThemeViewHolder themeViewHolder, final int i) {
            try {
                StoragePaths.adCount++;
                themeViewHolder.loadingImage.setVisibility(View.VISIBLE);
                if (this.items.get(i).getLockFlag().equalsIgnoreCase("1")) {
                }
                if (!this.items.get(i).getCategoryName().equalsIgnoreCase("null")) {
                    themeViewHolder.selectedLayout.setVisibility(View.VISIBLE);
                    // A pack counts as unpacked when its .webp thumbnail exists in its own folder.
                    // Category "Love Frames" with file "heart.zip" is checked at
                    // LoveFrames/heart/heart.webp.
                    String folderPath = StoragePaths.appFolder + StoragePaths.themesFolder + this.items.get(i).getCategoryName().replace(" ", "") + "/" + this.items.get(i).getFileName().replace(".zip", "");
                    try {
                        this.items.get(i).getFileName().trim().replaceAll(" ", "%20");
                        if (StoragePaths.fileExists(folderPath, this.items.get(i).getFileName().replace(".zip", ".webp"))) {
                            themeViewHolder.loadingImage.setVisibility(View.GONE);
                            // An unpacked pack shows its local webp. Other packs load a png of the
                            // same base name from the server through Picasso, with spaces in the
                            // category sent as %20.
                            themeViewHolder.thumbnailImage.setImageURI(Uri.fromFile(new File(Environment.getExternalStorageDirectory().toString() + StoragePaths.appFolder + StoragePaths.themesFolder + this.items.get(i).getCategoryName().replace(" ", "") + "/" + this.items.get(i).getFileName().replace(".zip", "") + "/" + this.items.get(i).getFileName().replace(".zip", ".webp"))));
                        } else {
                            Picasso.with(context).load(themeManager.getBaseUrl() + StoragePaths.themesUrlPath + this.items.get(i).getCategoryName().replace(" ", "%20") + "/" + this.items.get(i).getFileName().replace(".zip", ".png")).into(themeViewHolder.thumbnailImage);
                        }
                        // The badge follows the queue, so it stays visible across rebinds until
                        // the download finishes or fails.
                        if (downloadQueue.contains(i)) {
                            themeViewHolder.badgeLayout.setVisibility(View.VISIBLE);
                        } else {
                            themeViewHolder.badgeLayout.setVisibility(View.GONE);
                        }
                        // The position is carried in the view tag. The click handler reads it back
                        // as position, which equals i for this binding.
                        themeViewHolder.thumbnailImage.setTag("" + i);
                        themeViewHolder.thumbnailImage.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                try {
                                    int position = Integer.parseInt(view.getTag().toString());
                                    String mainFolderPath = StoragePaths.appFolder + StoragePaths.themesFolder + items.get(i).getCategoryName().replace(" ", "") + "/" + items.get(i).getFileName().replace(".zip", "");
                                    // For an unpacked pack, the theme file is set and shown, with
                                    // the layout chosen by the same rules as onCreateView. When
                                    // both definition files exist, the toggle is also shown and
                                    // reset to the tall layout.
                                    if (StoragePaths.fileExists(mainFolderPath, items.get(i).getFileName().replace(".zip", ".webp"))) {
                                        showProgressDialog();
                                        File pdefFile = new File(storageRoot + mainFolderPath + "/pdef.json");
                                        File sdefFile = new File(storageRoot + mainFolderPath + "/sdef.json");
                                        // The file name must be set before showPdefTheme or
                                        // showSdefTheme runs, because both build their paths from
                                        // ContextHelper.
                                        themeManager.setThemeFileName(items.get(position).getFileName());
                                        if (pdefFile.exists() && sdefFile.exists()) {
                                            toggleSizeButton.setVisibility(View.VISIBLE);
                                            isFullSize = true;
                                            toggleSizeButton.setImageResource(R.drawable.ic_fit_to_width);
                                            previewWidth = display.getWidth();
                                            previewHeight = previewWidth * 140 / 100;
                                            showPdefTheme();
                                        } else if (pdefFile.exists()) {
                                            toggleSizeButton.setVisibility(View.GONE);
                                            previewWidth = display.getWidth();
                                            previewHeight = previewWidth * 140 / 100;
                                             showPdefTheme();
                                        } else {
                                            toggleSizeButton.setVisibility(View.GONE);
                                            previewWidth = display.getWidth();
                                            previewHeight = previewWidth;
                                             showSdefTheme();
                                        }
                                    } else {
                                        // When StoragePaths allows an ad, a non-cancelable dialog
                                        // is shown and a plain thread closes it after 5 seconds.
                                        // The download below does not wait for it.
                                        if (StoragePaths.shouldShowAd()) {
                                            loadingDialog = new ProgressDialog(context);
                                            loadingDialog.setMessage("Loading AD...");
                                            loadingDialog.setTitle("Advertisement");
                                            loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                                            loadingDialog.setCancelable(false);
                                            loadingDialog.show();
                                            Thread animationThread = new Thread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    try {
                                                        Thread.sleep(5000);
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                    loadingDialog.dismiss();
                                                }
                                            });
                                            animationThread.start();
                                        }
                                        // A position is queued at most once, so repeated clicks
                                        // only show the badge again.
                                        if (!downloadQueue.contains(Integer.valueOf(position))) {
                                            downloadQueue.add(Integer.valueOf(position));
                                        }
                                        // A download starts only when none is running. Otherwise
                                        // the new position waits and is picked up when the running
                                        // task finishes. The URL is base URL + themesUrlPath +
                                        // category + "/" + file, with spaces as %20. The task's
                                        // folder is the category without spaces.
                                        if (!loadingFlag) {
                                            loadingFlag = true;
                                            currentThemeId = items.get(downloadQueue.get(0).intValue()).getId();
                                            String folder = items.get(downloadQueue.get(0).intValue()).getCategoryName();
                                            String fileName = items.get(downloadQueue.get(0).intValue()).getFileName();
                                            String urlFolder = folder.trim().replaceAll(" ", "%20");
                                            String urlFileName = fileName.trim().replaceAll(" ", "%20");
                                            new ThemeDownloadTask(themeManager.getBaseUrl() + StoragePaths.themesUrlPath + urlFolder + "/" + urlFileName, urlFileName.replace(" ", "%20"), items.get(downloadQueue.get(0).intValue()).getCategoryName().replace(" ", "")).execute(new String[0]);
                                        }
                                        themeViewHolder.badgeLayout.setVisibility(View.VISIBLE);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return;
                }
                return;
            } catch (Exception e2) {
                e2.printStackTrace();
                return;
            }

        }

        /**
         * Extracts every entry of source under out, creating parent folders as needed and
         * overwriting existing files. A folder that cannot be created stops extraction with
         * FileNotFoundException. Entries already written stay on disk when a later entry fails.
         * The stream is closed on both the normal path and the exception path, and the exception
         * is rethrown.
         */
        public void unzip(File source, String out) throws IOException {
            ZipInputStream zis = new ZipInputStream(new BufferedInputStream(new FileInputStream(source)));
            try {
                byte[] buffer = new byte[8192];
                // Canonical paths resolve ".." and links, so each entry is compared against the
                // real target folder.
                String basePath = new File(out).getCanonicalPath();
                for (ZipEntry entry = zis.getNextEntry(); entry != null; entry = zis.getNextEntry()) {
                    File file = new File(out, entry.getName());
                    String filePath = file.getCanonicalPath();
                    // An entry named ../x.png resolves outside out and stops extraction with an
                    // IOException. Appending the separator keeps a sibling path such as /a/themesX
                    // from passing as a path under /a/themes.
                    if (!filePath.equals(basePath) && !filePath.startsWith(basePath + File.separator)) {
                        throw new IOException("Entry is outside of the target dir: " + entry.getName());
                    }
                    File dir = entry.isDirectory() ? file : file.getParentFile();
                    if (dir.isDirectory() || dir.mkdirs()) {
                        if (!entry.isDirectory()) {
                            try (FileOutputStream fout = new FileOutputStream(file)) {
                                // Copies in 8 KB chunks until read returns -1, which marks the end
                                // of the current entry rather than of the whole zip.
                                for (int count = zis.read(buffer); count != -1; count = zis.read(buffer)) {
                                    fout.write(buffer, 0, count);
                                }
                            }
                        }
                    } else {
                        throw new FileNotFoundException("Failed to ensure directory: " + dir.getAbsolutePath());
                    }
                }
                zis.close();
            } catch (Throwable e) {
                zis.close();
                throw e;
            }
        }

        /**
         * Raw AsyncTask that fetches one theme zip into the category's temp folder off the main
         * thread. On the main thread it then unpacks the zip, updates ThemeStore and starts the
         * next queued download. url is the full address, fileName the temp file name and folder
         * the category folder without spaces.
         */
        public class ThemeDownloadTask extends AsyncTask {
            String url;
            String fileName;
            String folder;

            public ThemeDownloadTask(String url, String fileName, String folder) {
                this.url = url;
                this.fileName = fileName;
                this.folder = folder;
            }

            /**
             * Downloads only when the device is online and the temp file is not already present.
             * In any other case nothing is fetched and url is still returned, so
             * onDownloadFinished goes on to unpack whatever is at the temp path. Any exception
             * returns null, which marks a failure.
             */
            protected String downloadTheme(String... params) {
                try {
                    if (networkChecker.isOnline()) {
                        File themeFile = new File(storageRoot + StoragePaths.appFolder + StoragePaths.themesFolder + this.folder + "/temp/" + this.fileName);
                        if (!themeFile.exists()) {
                            Log.e("Preview ", "Downloaded ... ");
                            downloadBuffer = new byte[1024];
                            downloadUrl = new URL(url);
                            // The length comes from this first connection, while the bytes are
                            // read from a second stream opened on the same URL.
                            downloadConnection = downloadUrl.openConnection();
                            downloadConnection.connect();
                            contentLength = downloadConnection.getContentLength();
                            downloadInput = new BufferedInputStream(downloadUrl.openStream());
                            // Writes to the same temp path that the existence check above uses;
                            // getTempFilePath also creates the temp folder.
                            downloadOutput = new FileOutputStream(getTempFilePath(fileName, folder));
                            while (true) {
                                int count = downloadInput.read(downloadBuffer);
                                if (count == -1) {
                                    break;
                                }
                                bytesDownloaded += count;
                                // The percentage uses a long counter, so multiplying by 100 cannot
                                // overflow: 512000 of 2048000 bytes gives 25. It is published as a
                                // String array, matching the cast in onProgressUpdate.
                                publishProgress(new String[]{"" + ((int) ((100 * bytesDownloaded) / contentLength))});
                                downloadOutput.write(downloadBuffer, 0, count);
                            }
                            downloadOutput.flush();
                            downloadOutput.close();
                            downloadInput.close();
                            // The counter is reset only after a full copy, ready for the next
                            // task.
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
             * Runs on the main thread with the latest percentage as its first element.
             */
            protected void updateProgress(String... progress) {
                downloadProgress = Integer.parseInt(progress[0]);
            }

            /**
             * Runs on the main thread after downloadTheme. A null result is turned into an
             * IOException so that the failure branch below handles it.
             */
            @SuppressLint({"NewApi"})
            protected void onDownloadFinished(String result) {
                super.onPostExecute(result);
                try {
                    if (result == null) throw new IOException("Download failed: " + url);
                    // The notification uses a custom layout, auto-cancels when tapped, and carries
                    // an empty intent.
                    PendingIntent pendingIntent = PendingIntent.getActivity(getContext().getApplicationContext(), 0, new Intent(), 0);
                    downloadNotification = new Notification(R.drawable.ic_download_file, "Downloading file", System.currentTimeMillis());
                    downloadNotification.flags |= Notification.FLAG_AUTO_CANCEL;
                    downloadNotification.contentView = new RemoteViews(getContext().getApplicationContext().getPackageName(), R.layout.custom_notification);
                    downloadNotification.contentIntent = pendingIntent;
                    downloadNotification.contentView.setTextViewText(R.id.status_text, "Theme Downloading Successfully");
                    downloadNotification.contentView.setTextViewText(R.id.custom_title, "Downloaded : " + fileName.replace("%20", " "));
                    getContext().getApplicationContext();
                    notificationManager = (NotificationManager) getContext().getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
                    // Posting with a fixed id replaces any earlier notification from this code
                    // instead of adding another.
                    ThemeFragment.this.notificationManager.notify(android.R.attr.id, downloadNotification);
                    themeStore.markDownloaded(currentThemeId);
                    // The row refresh is only requested here. It runs after this method returns,
                    // so it sees the unpacked files and the shortened queue.
                    adapter.notifyDataSetChanged();
                    File file = new File(storageRoot + StoragePaths.appFolder + StoragePaths.themesFolder + this.folder + "/temp/" + this.fileName);
                    String unzipLocation = storageRoot + StoragePaths.appFolder + StoragePaths.themesFolder + this.folder + "/";
                    // The zip is unpacked into the category folder itself, and the temp zip is
                    // deleted once unpacking completes without error.
                    unzip(file, unzipLocation);
                    file.delete();
                    themeStore.updateDownloadFlag("false", currentThemeId);
                    // The finished position leaves the queue head. If more positions remain and
                    // the device is online, the next one starts the same way. If the queue is
                    // empty, loadingFlag is cleared and ThemeStore is told to stop downloads.
                    downloadQueue.remove(0);
                    if (downloadQueue.size() > 0) {
                        if (networkChecker.isOnline()) {
                            currentThemeId = items.get(downloadQueue.get(0).intValue()).getId();
                            String folder = items.get(downloadQueue.get(0).intValue()).getCategoryName();
                            String fileName = items.get(downloadQueue.get(0).intValue()).getFileName();
                            String urlFolder = folder.trim().replaceAll(" ", "%20");
                            String urlFileName = fileName.trim().replaceAll(" ", "%20");
                            // The temp file name passed on here has .zip removed; that same name
                            // is used later to unpack and delete the file.
                            new ThemeDownloadTask(themeManager.getBaseUrl() + StoragePaths.themesUrlPath + urlFolder + "/" + urlFileName, urlFileName.replace(".zip", ""), items.get(downloadQueue.get(0).intValue()).getCategoryName().replace(" ", "")).execute(new String[0]);
                        } else {
                            // Offline: the remaining positions stay queued, and a later row click
                            // starts the queue head.
                            loadingFlag = false;
                        }
                    } else {
                        loadingFlag = false;
                        Log.e("Test D", "Services Stop");
                        themeStore.stopDownloads();
                    }
                } catch (Exception e) {
                    // On any failure, the head is dropped, flags are reset, the row refresh is
                    // requested and the temp file is deleted. Later positions stay queued until a
                    // click starts the next download.
                    loadingFlag = false;
                    themeStore.updateDownloadFlag("false", currentThemeId);
                    themeStore.stopDownloads();
                    downloadQueue.remove(0);
                    adapter.notifyDataSetChanged();
                    try {
                        new File(getTempFilePath(this.fileName, this.folder)).delete();
                    } catch (Exception ex) {

                    }
                    e.printStackTrace();
                }
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            /**
             * The raw Object result is the String returned by downloadTheme, or null on failure.
             */
            @Override
            @SuppressLint("NewApi")
            protected void onPostExecute(Object obj) {
                onDownloadFinished((String) obj);
            }

            /**
             * values is the String array passed to publishProgress, not wrapped in a new array, so
             * the cast holds.
             */
            @Override
            protected void onProgressUpdate(Object[] values) {
                updateProgress((String[]) values);
            }

            /**
             * execute(new String[0]) passes that String array itself as params, which is why the
             * cast holds.
             */
            @Override
            protected Object doInBackground(Object[] params) {
                return downloadTheme((String[]) params);
            }
        }

        /**
         * Delegates to createHolder; the view type is the position, as set by getItemViewType.
         */
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup viewGroup, final int i) {
            return createHolder(viewGroup, i);
        }

        /**
         * Delegates to bindHolder, casting to the only holder type this adapter creates.
         */
        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int i) {
            bindHolder((ThemeViewHolder) viewHolder, i);
        }
    }

    /**
     * Sets up a horizontal list over themeList. The adapter is kept in a field so download
     * callbacks can refresh it.
     */
    public void setupRecyclerView() {
        this.layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        ThemeFragment.recyclerView.setLayoutManager(this.layoutManager);
        adapter = new ThemeAdapter(getActivity(), themeList);
        ThemeFragment.recyclerView.setAdapter(adapter);
    }

    /**
     * Returning false leaves the event unconsumed, so other handlers still receive it.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }

    /**
     * The frame option snapshots themeLayout and opens FilterEditorFragment in the content
     * container. The size toggle opens the dialog, flips isFullSize, and rebuilds the preview
     * either square from sdef.json or tall from pdef.json.
     */
    @Override
    public void onClick(View view) {
        FragmentManager fragmentManager;
        this.clickCount++;
        switch (view.getId()) {
            case R.id.option_button_4:
                try {
                    // The cache was enabled in initPreviewViews. If no cache is available,
                    // createBitmap throws, the failure is logged, and this fragment stays in
                    // place.
                    StoragePaths.currentBitmap = Bitmap.createBitmap(themeLayout.getDrawingCache());
                    fragmentManager = getFragmentManager();
                    FragmentTransaction ft = fragmentManager.beginTransaction();
                    Fragment fragment = new FilterEditorFragment();
                    ft.replace(R.id.fragment_content, fragment).commit();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.toggle_size:
                // The dialog is closed by the mask chain when it ends, or by the show method when
                // parsing or inflating fails.
                showProgressDialog();
                if (isFullSize) {
                    toggleSizeButton.setImageResource(R.drawable.ic_fit_to_screen);
                    isFullSize = false;
                    previewWidth = display.getWidth();
                    // Square size for the sdef layout: a 1080 wide display gives 1080 by 1080.
                    previewHeight = previewWidth;
                    try {
                        showSdefTheme();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    toggleSizeButton.setImageResource(R.drawable.ic_fit_to_width);
                    isFullSize = true;
                    previewWidth = display.getWidth();
                    // Tall size for the pdef layout: a 1080 wide display gives 1080 by 1512.
                    previewHeight = previewWidth * 140 / 100;
                    try {
                        showPdefTheme();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
    }

    /**
     * Sets the effect button to StoragePaths.thumbnail, then starts the mask chain one second
     * later on the calling thread's looper. The chain reads the theme from ContextHelper and
     * starts at currentMaskIndex, which the previous chain left at 0.
     */
    public void prepareMaskPreview(String themeName) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            effectButton.setImageBitmap(StoragePaths.thumbnail);

            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        MaskApplyTask  maskApplyTask = new MaskApplyTask();
                        maskApplyTask.execute();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 1000);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Same as readPdefJson but for sdef.json: reads the whole file as UTF-8, or returns null when
     * it cannot be read.
     */
    public String readSdefJson() {
        String json = null;
        try (InputStream is = new FileInputStream(new File(storageRoot + StoragePaths.appFolder + StoragePaths.themesFolder + themeManager.getThemeFolder().replaceAll(" ", "") + "/" + themeManager.getThemeFileName().replace(".zip", "") + "/sdef.json"))) {
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            json = new String(buffer, "UTF-8");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return json;
    }

    /**
     * Rebuilds the square preview. It clears earlier previews, parses sdef.json and inflates
     * item_frame_preview into containerLayout. It then shows the first category's background in
     * frameImage and its frame in both preview images at their decoded size, and starts the mask
     * chain. Each image step fails on its own; only a parse or inflate failure skips the chain and
     * closes the dialog.
     */
    public void showSdefTheme() {
        try {
            // Old masked previews and the old GPU view are removed first, so views from the
            // previous theme do not stay stacked.
            previewLayout.removeAllViews();
            containerLayout.removeAllViews();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            parseSdefThemes();
            int frameIndex = 0;
            View frameView = activity.getLayoutInflater().inflate(R.layout.item_frame_preview, null, false);
            ThemeFragment.gpuImageView = (GPUImageView) frameView.findViewById(R.id.image);
            RelativeLayout frameImageLayout = (RelativeLayout) frameView.findViewById(R.id.container_layout);
            frameImageLayout.setLayoutParams(new RelativeLayout.LayoutParams(previewWidth, previewHeight));
            frameImageLayout.setDrawingCacheEnabled(true);
            frameImageLayout.buildDrawingCache();
            containerLayout.addView(frameView);
            frameLayout.setLayoutParams(new RelativeLayout.LayoutParams(previewWidth, previewHeight));
            // frameLayout is only given the preview size here and then hidden.
            frameLayout.setVisibility(View.GONE);

            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            String themePath = themeManager.getThemeFolder().replace(" ", "") + "/" + themeManager.getThemeFileName().trim().replace(".zip", "");
                themeLayout.setLayoutParams(new RelativeLayout.LayoutParams(previewWidth, previewHeight));
            try {
                // title holds the BG file name and name holds the Frame file name from the JSON.
                // Each file is looked up in the theme folder, and a missing file hides its view.
                File folderCheck = new File(storageRoot + StoragePaths.appFolder + StoragePaths.themesFolder + themePath + "/" + themes.get(frameIndex).getTitle());
                if (!folderCheck.exists()) {
                    ThemeFragment.frameImage.setVisibility(View.GONE);
                } else {
                    RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(previewWidth, previewHeight);
                    String filepath2 = storageRoot + StoragePaths.appFolder + StoragePaths.themesFolder + themePath + "/" + themes.get(frameIndex).getTitle();
                    BitmapFactory.Options options2 = new BitmapFactory.Options();
                    options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                    // Decoded without scaling here, unlike the pdef path; the view itself takes
                    // the preview size.
                    Bitmap bitmap = BitmapFactory.decodeFile(filepath2, options2);
                    ThemeFragment.frameImage.setVisibility(View.VISIBLE);
                    ThemeFragment.frameImage.setLayoutParams(layoutParams2);
                    ThemeFragment.frameImage.setImageBitmap(bitmap);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                File folderCheck = new File(storageRoot + StoragePaths.appFolder + StoragePaths.themesFolder + themePath + "/" + themes.get(frameIndex).getName());
                if (folderCheck.exists()) {
                    RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(previewWidth, previewHeight);
                    String filepath1 = storageRoot + StoragePaths.appFolder + StoragePaths.themesFolder + themePath + "/" + themes.get(frameIndex).getName();
                    BitmapFactory.Options options1 = new BitmapFactory.Options();
                    options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                    Bitmap bitmap = BitmapFactory.decodeFile(filepath1, options1);
                    ThemeFragment.previewImage.setVisibility(View.VISIBLE);
                    ThemeFragment.secondaryImage.setVisibility(View.VISIBLE);
                    previewImage.setLayoutParams(layoutParams1);
                    previewImage.setImageBitmap(bitmap);
                    secondaryImage.setLayoutParams(new RelativeLayout.LayoutParams(previewWidth, previewHeight));
                    // Both preview images show the same frame bitmap at the same size.
                    secondaryImage.setImageBitmap(bitmap);
                } else {
                    ThemeFragment.secondaryImage.setVisibility(View.GONE);
                    ThemeFragment.previewImage.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                prepareMaskPreview(ThemeFragment.themeManager.getThemeFileName());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
            dismissProgressDialog();
        }

    }

    /**
     * Tall counterpart of showSdefTheme. It runs the same steps with pdef.json and
     * item_frame_preview_2, except that the background and frame bitmaps are stretched to the
     * preview size with scaleBitmap before display.
     */
    public void showPdefTheme() {
        try {
            previewLayout.removeAllViews();
            containerLayout.removeAllViews();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            parsePdefThemes();
            int frameIndex = 0;
            View frameView = activity.getLayoutInflater().inflate(R.layout.item_frame_preview_2, null, false);
            ThemeFragment.gpuImageView = (GPUImageView) frameView.findViewById(R.id.image);
            RelativeLayout frameImageLayout = (RelativeLayout) frameView.findViewById(R.id.container_layout);
            frameImageLayout.setLayoutParams(new RelativeLayout.LayoutParams(previewWidth, previewHeight));
            frameImageLayout.setDrawingCacheEnabled(true);
            frameImageLayout.buildDrawingCache();
            containerLayout.addView(frameView);
            frameLayout.setLayoutParams(new RelativeLayout.LayoutParams(previewWidth, previewHeight));
            frameLayout.setVisibility(View.GONE);

            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            String themePath = themeManager.getThemeFolder().replace(" ", "") + "/" + themeManager.getThemeFileName().trim().replace(".zip", "");
                themeLayout.setLayoutParams(new RelativeLayout.LayoutParams(previewWidth, previewHeight));
            try {
                File folderCheck = new File(storageRoot + StoragePaths.appFolder + StoragePaths.themesFolder + themePath + "/" + themes.get(frameIndex).getTitle());
                if (!folderCheck.exists()) {
                    ThemeFragment.frameImage.setVisibility(View.GONE);
                } else {
                    RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(previewWidth, previewHeight);
                    String filepath2 = storageRoot + StoragePaths.appFolder + StoragePaths.themesFolder + themePath + "/" + themes.get(frameIndex).getTitle();
                    BitmapFactory.Options options2 = new BitmapFactory.Options();
                    options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                    Bitmap bitmap = BitmapFactory.decodeFile(filepath2, options2);
                    // If the file exists but does not decode, scaleBitmap receives null and
                    // throws. The catch below logs it, and frameImage keeps its earlier state.
                    bitmap = scaleBitmap(bitmap, previewWidth, previewHeight);
                    ThemeFragment.frameImage.setVisibility(View.VISIBLE);
                    ThemeFragment.frameImage.setLayoutParams(layoutParams2);
                    ThemeFragment.frameImage.setImageBitmap(bitmap);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                File folderCheck = new File(storageRoot + StoragePaths.appFolder + StoragePaths.themesFolder + themePath + "/" + themes.get(frameIndex).getName());
                if (folderCheck.exists()) {
                    RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(previewWidth, previewHeight);
                    String filepath1 = storageRoot + StoragePaths.appFolder + StoragePaths.themesFolder + themePath + "/" + themes.get(frameIndex).getName();
                    BitmapFactory.Options options1 = new BitmapFactory.Options();
                    options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                    Bitmap bitmap = BitmapFactory.decodeFile(filepath1, options1);
                    // Stretched to previewWidth by previewHeight so the frame covers the same area
                    // as the masks stacked over it.
                    bitmap = scaleBitmap(bitmap, previewWidth, previewHeight);
                    ThemeFragment.previewImage.setVisibility(View.VISIBLE);
                    ThemeFragment.secondaryImage.setVisibility(View.VISIBLE);
                    previewImage.setLayoutParams(layoutParams1);
                    previewImage.setImageBitmap(bitmap);
                    secondaryImage.setLayoutParams(new RelativeLayout.LayoutParams(previewWidth, previewHeight));
                    secondaryImage.setImageBitmap(bitmap);
                } else {
                    ThemeFragment.secondaryImage.setVisibility(View.GONE);
                    ThemeFragment.previewImage.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // The chain is started even if one of the image steps above failed.
                prepareMaskPreview(ThemeFragment.themeManager.getThemeFileName());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
            dismissProgressDialog();
        }

    }

    /**
     * Turns pdef.json into Category objects. Each element of the root's THEMES array becomes one
     * Category, with BG as title, flag as id and Frame as name, and each Masks element becomes a
     * MaskSettings. Every effect group is read in its own try, so a missing key leaves that
     * setting unset while the rest are still read. An unreadable file or a missing THEMES array is
     * rethrown as a RuntimeException.
     */
    public void parsePdefThemes() {
        // A new list replaces the static one, so a failed parse leaves themes empty or holding
        // only the categories read before the failure.
        themes = new ArrayList<Category>();
        try {
            if (themes.size() > 0) {
                themes.clear();
            }
            // readPdefJson returns null when the file cannot be read; parsing that null fails and
            // ends in the outer catch.
            JSONObject jsonRootObject = new JSONObject(readPdefJson());
            JSONArray jsonArray = jsonRootObject.getJSONArray("THEMES");
            for (int i = 0; i < jsonArray.length(); i++) {
                themeJson = jsonArray.getJSONObject(i);
                Category category = new Category("", "", "", new ArrayList<MaskSettings>());
                try {
                    category.setTitle(themeJson.getString("BG"));
                    category.setId(themeJson.getString("flag"));
                    category.setName(themeJson.getString("Frame"));
                    // If BG, flag, Frame or Masks is missing, the category keeps whatever was set
                    // before the failure and is still added below.
                    JSONArray tempMaskArray = themeJson.getJSONArray("Masks");
                    for (int j = 0; j < tempMaskArray.length(); j++) {
                        JSONObject tempMask = tempMaskArray.getJSONObject(j);
                        MaskSettings maskSettings = new MaskSettings();
                        try {
                            // Groups with Status and Value fill an effect's status and value. The
                            // Blend groups further down carry Status, Opacity and DefaultFile,
                            // which fill status, opacity and file.
                            maskSettings.setBlurStatus(tempMask.getJSONObject("Blur").getString("Status"));
                            maskSettings.setBlurValue(tempMask.getJSONObject("Blur").getString("Value"));
                        } catch (Exception nf) {
                        }
                        try {
                            maskSettings.setPixelationStatus(tempMask.getJSONObject("Pixelation").getString("Status"));
                            maskSettings.setPixelationValue(tempMask.getJSONObject("Pixelation").getString("Value"));
                        } catch (Exception nf) {
                        }
                        try {
                            maskSettings.setSepiaStatus(tempMask.getJSONObject("Sepia").getString("Status"));
                        } catch (Exception nf) {
                        }
                        try {
                            maskSettings.setGrayscaleStatus(tempMask.getJSONObject("Grayscale").getString("Status"));
                        } catch (Exception nf) {
                        }
                        try {
                            maskSettings.setMonochromeStatus(tempMask.getJSONObject("Monochrome").getString("Status"));
                        } catch (Exception nf) {
                        }
                        try {
                            maskSettings.setSketchStatus(tempMask.getJSONObject("Sketch").getString("Status"));
                        } catch (Exception nf) {
                        }
                        try {
                            // MaskName is a plain string on the mask object, not a nested group
                            // like the effects.
                            maskSettings.setMaskName(tempMask.getString("MaskName"));
                        } catch (Exception nf) {
                        }
                        try {
                            maskSettings.setPosterizeStatus(tempMask.getJSONObject("Posterize").getString("Status"));
                            maskSettings.setPosterizeValue(tempMask.getJSONObject("Posterize").getString("Value"));
                        } catch (Exception nf) {
                        }
                        try {
                            maskSettings.setCurveStatus(tempMask.getJSONObject("Curve").getString("Status"));
                            // For Curve, the file name comes from DefaultFile; there is no Value
                            // key.
                            maskSettings.setCurveFile(tempMask.getJSONObject("Curve").getString("DefaultFile"));
                        } catch (Exception nf) {
                        }
                        try {
                            maskSettings.setDifferenceStatus(tempMask.getJSONObject("BlendDifference").getString("Status"));
                            maskSettings.setDifferenceOpacity(tempMask.getJSONObject("BlendDifference").getString("Opacity"));
                            maskSettings.setDifferenceFile(tempMask.getJSONObject("BlendDifference").getString("DefaultFile"));
                        } catch (Exception nf) {
                        }
                        try {
                            maskSettings.setColorBurnStatus(tempMask.getJSONObject("BlendColorBurn").getString("Status"));
                            maskSettings.setColorBurnOpacity(tempMask.getJSONObject("BlendColorBurn").getString("Opacity"));
                            maskSettings.setColorBurnFile(tempMask.getJSONObject("BlendColorBurn").getString("DefaultFile"));
                        } catch (Exception nf) {
                        }
                        try {
                            maskSettings.setDodgeStatus(tempMask.getJSONObject("BlendDodge").getString("Status"));
                            maskSettings.setDodgeOpacity(tempMask.getJSONObject("BlendDodge").getString("Opacity"));
                            maskSettings.setDodgeFile(tempMask.getJSONObject("BlendDodge").getString("DefaultFile"));
                        } catch (Exception nf) {
                        }
                        try {
                            maskSettings.setDarkenStatus(tempMask.getJSONObject("BlendDarken").getString("Status"));
                            maskSettings.setDarkenOpacity(tempMask.getJSONObject("BlendDarken").getString("Opacity"));
                            maskSettings.setDarkenFile(tempMask.getJSONObject("BlendDarken").getString("DefaultFile"));
                        } catch (Exception nf) {
                        }
                        try {
                            maskSettings.setDissolveStatus(tempMask.getJSONObject("BlendDisolve").getString("Status"));
                            maskSettings.setDissolveOpacity(tempMask.getJSONObject("BlendDisolve").getString("Opacity"));
                            maskSettings.setDissolveFile(tempMask.getJSONObject("BlendDisolve").getString("DefaultFile"));
                        } catch (Exception nf) {
                        }
                        try {
                            maskSettings.setExclusionStatus(tempMask.getJSONObject("BlendExclusion").getString("Status"));
                            maskSettings.setExclusionOpacity(tempMask.getJSONObject("BlendExclusion").getString("Opacity"));
                            maskSettings.setExclusionFile(tempMask.getJSONObject("BlendExclusion").getString("DefaultFile"));
                        } catch (Exception nf) {
                        }
                        try {
                            maskSettings.setHardLightStatus(tempMask.getJSONObject("BlendHardLight").getString("Status"));
                            maskSettings.setHardLightOpacity(tempMask.getJSONObject("BlendHardLight").getString("Opacity"));
                            maskSettings.setHardLightFile(tempMask.getJSONObject("BlendHardLight").getString("DefaultFile"));
                        } catch (Exception nf) {
                        }
                        try {
                            maskSettings.setLightenStatus(tempMask.getJSONObject("BlendLighten").getString("Status"));
                            maskSettings.setLightenOpacity(tempMask.getJSONObject("BlendLighten").getString("Opacity"));
                            maskSettings.setLightenFile(tempMask.getJSONObject("BlendLighten").getString("DefaultFile"));
                        } catch (Exception nf) {
                        }
                        try {
                            maskSettings.setAddStatus(tempMask.getJSONObject("BlendAdd").getString("Status"));
                            maskSettings.setAddOpacity(tempMask.getJSONObject("BlendAdd").getString("Opacity"));
                            maskSettings.setAddFile(tempMask.getJSONObject("BlendAdd").getString("DefaultFile"));
                        } catch (Exception nf) {
                        }
                        try {
                            maskSettings.setDivideStatus(tempMask.getJSONObject("BlendDivide").getString("Status"));
                            maskSettings.setDivideOpacity(tempMask.getJSONObject("BlendDivide").getString("Opacity"));
                            maskSettings.setDivideFile(tempMask.getJSONObject("BlendDivide").getString("DefaultFile"));
                        } catch (Exception nf) {
                        }
                        try {
                            maskSettings.setMultiplyStatus(tempMask.getJSONObject("BlendMultiply").getString("Status"));
                            maskSettings.setMultiplyOpacity(tempMask.getJSONObject("BlendMultiply").getString("Opacity"));
                            maskSettings.setMultiplyFile(tempMask.getJSONObject("BlendMultiply").getString("DefaultFile"));
                        } catch (Exception nf) {
                        }
                        try {
                            maskSettings.setOverlayStatus(tempMask.getJSONObject("BlendOverlay").getString("Status"));
                            maskSettings.setOverlayOpacity(tempMask.getJSONObject("BlendOverlay").getString("Opacity"));
                            maskSettings.setOverlayFile(tempMask.getJSONObject("BlendOverlay").getString("DefaultFile"));
                        } catch (Exception nf) {
                        }
                        try {
                            maskSettings.setScreenStatus(tempMask.getJSONObject("BlendScreen").getString("Status"));
                            maskSettings.setScreenOpacity(tempMask.getJSONObject("BlendScreen").getString("Opacity"));
                            maskSettings.setScreenFile(tempMask.getJSONObject("BlendScreen").getString("DefaultFile"));
                        } catch (Exception nf) {
                        }
                        try {
                            maskSettings.setAlphaStatus(tempMask.getJSONObject("BlendAlpha").getString("Status"));
                            maskSettings.setAlphaOpacity(tempMask.getJSONObject("BlendAlpha").getString("Opacity"));
                            maskSettings.setAlphaFile(tempMask.getJSONObject("BlendAlpha").getString("DefaultFile"));
                        } catch (Exception nf) {
                        }
                        try {
                            maskSettings.setColorStatus(tempMask.getJSONObject("BlendColor").getString("Status"));
                            maskSettings.setColorOpacity(tempMask.getJSONObject("BlendColor").getString("Opacity"));
                            maskSettings.setColorFile(tempMask.getJSONObject("BlendColor").getString("DefaultFile"));
                        } catch (Exception nf) {
                        }
                        try {
                            maskSettings.setHueStatus(tempMask.getJSONObject("BlendHue").getString("Status"));
                            maskSettings.setHueOpacity(tempMask.getJSONObject("BlendHue").getString("Opacity"));
                            maskSettings.setHueFile(tempMask.getJSONObject("BlendHue").getString("DefaultFile"));
                        } catch (Exception nf) {
                        }
                        try {
                            maskSettings.setSaturationStatus(tempMask.getJSONObject("BlendSaturation").getString("Status"));
                            maskSettings.setSaturationOpacity(tempMask.getJSONObject("BlendSaturation").getString("Opacity"));
                            maskSettings.setSaturationFile(tempMask.getJSONObject("BlendSaturation").getString("DefaultFile"));
                        } catch (Exception nf) {
                        }
                        try {
                            maskSettings.setLuminosityStatus(tempMask.getJSONObject("BlendLuminosity").getString("Status"));
                            maskSettings.setLuminosityOpacity(tempMask.getJSONObject("BlendLuminosity").getString("Opacity"));
                            maskSettings.setLuminosityFile(tempMask.getJSONObject("BlendLuminosity").getString("DefaultFile"));
                        } catch (Exception nf) {
                        }
                        try {
                            maskSettings.setLinearBurnStatus(tempMask.getJSONObject("BlendLinearBurn").getString("Status"));
                            maskSettings.setLinearBurnOpacity(tempMask.getJSONObject("BlendLinearBurn").getString("Opacity"));
                            maskSettings.setLinearBurnFile(tempMask.getJSONObject("BlendLinearBurn").getString("DefaultFile"));
                        } catch (Exception nf) {
                        }
                        try {
                            maskSettings.setSoftLightStatus(tempMask.getJSONObject("BlendSoftLight").getString("Status"));
                            maskSettings.setSoftLightOpacity(tempMask.getJSONObject("BlendSoftLight").getString("Opacity"));
                            maskSettings.setSoftLightFile(tempMask.getJSONObject("BlendSoftLight").getString("DefaultFile"));
                        } catch (Exception nf) {
                        }
                        try {
                            maskSettings.setSubtractStatus(tempMask.getJSONObject("BlendSubtract").getString("Status"));
                            maskSettings.setSubtractOpacity(tempMask.getJSONObject("BlendSubtract").getString("Opacity"));
                            maskSettings.setSubtractFile(tempMask.getJSONObject("BlendSubtract").getString("DefaultFile"));
                        } catch (Exception nf) {
                        }

                        // Masks keep their JSON order, which is the order MaskApplyTask renders
                        // and stacks them.
                        category.items.add(maskSettings);
                    }
                } catch (Exception nf) {
                    nf.printStackTrace();
                }
                // The category is added even when reading it failed partway, so categories stay at
                // the same indexes as the THEMES array elements.
                themes.add(category);
            }

        } catch (Exception e) {
            // The error is wrapped as unchecked so the show method's outer catch handles it and
            // closes the dialog.
            throw new RuntimeException(e);
        }
    }

    /**
     * Same parsing as parsePdefThemes, applied to sdef.json. Both methods replace the static
     * themes list, so the last call decides what MaskApplyTask reads.
     */
    public void parseSdefThemes() {
        themes = new ArrayList<Category>();
        try {
            if (themes.size() > 0) {
                themes.clear();
            }
            // A null from readSdefJson makes this parse fail, which ends in the outer catch.
            JSONObject jsonRootObject = new JSONObject(readSdefJson());
            JSONArray jsonArray = jsonRootObject.getJSONArray("THEMES");
            for (int i = 0; i < jsonArray.length(); i++) {
                themeJson = jsonArray.getJSONObject(i);
                Category category = new Category("", "", "", new ArrayList<MaskSettings>());
                try {
                    category.setTitle(themeJson.getString("BG"));
                    category.setId(themeJson.getString("flag"));
                    category.setName(themeJson.getString("Frame"));
                    JSONArray tempMaskArray = themeJson.getJSONArray("Masks");
                    for (int j = 0; j < tempMaskArray.length(); j++) {
                        JSONObject tempMask = tempMaskArray.getJSONObject(j);
                        MaskSettings maskSettings = new MaskSettings();
                        try {
                            maskSettings.setBlurStatus(tempMask.getJSONObject("Blur").getString("Status"));
                            maskSettings.setBlurValue(tempMask.getJSONObject("Blur").getString("Value"));
                        } catch (Exception nf) {
                        }
                        try {
                            maskSettings.setPixelationStatus(tempMask.getJSONObject("Pixelation").getString("Status"));
                            maskSettings.setPixelationValue(tempMask.getJSONObject("Pixelation").getString("Value"));
                        } catch (Exception nf) {
                        }
                        try {
                            maskSettings.setSepiaStatus(tempMask.getJSONObject("Sepia").getString("Status"));
                        } catch (Exception nf) {
                        }
                        try {
                            maskSettings.setGrayscaleStatus(tempMask.getJSONObject("Grayscale").getString("Status"));
                        } catch (Exception nf) {
                        }
                        try {
                            maskSettings.setMonochromeStatus(tempMask.getJSONObject("Monochrome").getString("Status"));
                        } catch (Exception nf) {
                        }
                        try {
                            maskSettings.setSketchStatus(tempMask.getJSONObject("Sketch").getString("Status"));
                        } catch (Exception nf) {
                        }
                        try {
                            maskSettings.setMaskName(tempMask.getString("MaskName"));
                        } catch (Exception nf) {
                        }
                        try {
                            maskSettings.setPosterizeStatus(tempMask.getJSONObject("Posterize").getString("Status"));
                            maskSettings.setPosterizeValue(tempMask.getJSONObject("Posterize").getString("Value"));
                        } catch (Exception nf) {
                        }
                        try {
                            maskSettings.setCurveStatus(tempMask.getJSONObject("Curve").getString("Status"));
                            maskSettings.setCurveFile(tempMask.getJSONObject("Curve").getString("DefaultFile"));
                        } catch (Exception nf) {
                        }
                        try {
                            maskSettings.setDifferenceStatus(tempMask.getJSONObject("BlendDifference").getString("Status"));
                            maskSettings.setDifferenceOpacity(tempMask.getJSONObject("BlendDifference").getString("Opacity"));
                            maskSettings.setDifferenceFile(tempMask.getJSONObject("BlendDifference").getString("DefaultFile"));
                        } catch (Exception nf) {
                        }
                        try {
                            maskSettings.setColorBurnStatus(tempMask.getJSONObject("BlendColorBurn").getString("Status"));
                            maskSettings.setColorBurnOpacity(tempMask.getJSONObject("BlendColorBurn").getString("Opacity"));
                            maskSettings.setColorBurnFile(tempMask.getJSONObject("BlendColorBurn").getString("DefaultFile"));
                        } catch (Exception nf) {
                        }
                        try {
                            maskSettings.setDodgeStatus(tempMask.getJSONObject("BlendDodge").getString("Status"));
                            maskSettings.setDodgeOpacity(tempMask.getJSONObject("BlendDodge").getString("Opacity"));
                            maskSettings.setDodgeFile(tempMask.getJSONObject("BlendDodge").getString("DefaultFile"));
                        } catch (Exception nf) {
                        }
                        try {
                            maskSettings.setDarkenStatus(tempMask.getJSONObject("BlendDarken").getString("Status"));
                            maskSettings.setDarkenOpacity(tempMask.getJSONObject("BlendDarken").getString("Opacity"));
                            maskSettings.setDarkenFile(tempMask.getJSONObject("BlendDarken").getString("DefaultFile"));
                        } catch (Exception nf) {
                        }
                        try {
                            maskSettings.setDissolveStatus(tempMask.getJSONObject("BlendDisolve").getString("Status"));
                            maskSettings.setDissolveOpacity(tempMask.getJSONObject("BlendDisolve").getString("Opacity"));
                            maskSettings.setDissolveFile(tempMask.getJSONObject("BlendDisolve").getString("DefaultFile"));
                        } catch (Exception nf) {
                        }
                        try {
                            maskSettings.setExclusionStatus(tempMask.getJSONObject("BlendExclusion").getString("Status"));
                            maskSettings.setExclusionOpacity(tempMask.getJSONObject("BlendExclusion").getString("Opacity"));
                            maskSettings.setExclusionFile(tempMask.getJSONObject("BlendExclusion").getString("DefaultFile"));
                        } catch (Exception nf) {
                        }
                        try {
                            maskSettings.setHardLightStatus(tempMask.getJSONObject("BlendHardLight").getString("Status"));
                            maskSettings.setHardLightOpacity(tempMask.getJSONObject("BlendHardLight").getString("Opacity"));
                            maskSettings.setHardLightFile(tempMask.getJSONObject("BlendHardLight").getString("DefaultFile"));
                        } catch (Exception nf) {
                        }
                        try {
                            maskSettings.setLightenStatus(tempMask.getJSONObject("BlendLighten").getString("Status"));
                            maskSettings.setLightenOpacity(tempMask.getJSONObject("BlendLighten").getString("Opacity"));
                            maskSettings.setLightenFile(tempMask.getJSONObject("BlendLighten").getString("DefaultFile"));
                        } catch (Exception nf) {
                        }
                        try {
                            maskSettings.setAddStatus(tempMask.getJSONObject("BlendAdd").getString("Status"));
                            maskSettings.setAddOpacity(tempMask.getJSONObject("BlendAdd").getString("Opacity"));
                            maskSettings.setAddFile(tempMask.getJSONObject("BlendAdd").getString("DefaultFile"));
                        } catch (Exception nf) {
                        }
                        try {
                            maskSettings.setDivideStatus(tempMask.getJSONObject("BlendDivide").getString("Status"));
                            maskSettings.setDivideOpacity(tempMask.getJSONObject("BlendDivide").getString("Opacity"));
                            maskSettings.setDivideFile(tempMask.getJSONObject("BlendDivide").getString("DefaultFile"));
                        } catch (Exception nf) {
                        }
                        try {
                            maskSettings.setMultiplyStatus(tempMask.getJSONObject("BlendMultiply").getString("Status"));
                            maskSettings.setMultiplyOpacity(tempMask.getJSONObject("BlendMultiply").getString("Opacity"));
                            maskSettings.setMultiplyFile(tempMask.getJSONObject("BlendMultiply").getString("DefaultFile"));
                        } catch (Exception nf) {
                        }
                        try {
                            maskSettings.setOverlayStatus(tempMask.getJSONObject("BlendOverlay").getString("Status"));
                            maskSettings.setOverlayOpacity(tempMask.getJSONObject("BlendOverlay").getString("Opacity"));
                            maskSettings.setOverlayFile(tempMask.getJSONObject("BlendOverlay").getString("DefaultFile"));
                        } catch (Exception nf) {
                        }
                        try {
                            maskSettings.setScreenStatus(tempMask.getJSONObject("BlendScreen").getString("Status"));
                            maskSettings.setScreenOpacity(tempMask.getJSONObject("BlendScreen").getString("Opacity"));
                            maskSettings.setScreenFile(tempMask.getJSONObject("BlendScreen").getString("DefaultFile"));
                        } catch (Exception nf) {
                        }
                        try {
                            maskSettings.setAlphaStatus(tempMask.getJSONObject("BlendAlpha").getString("Status"));
                            maskSettings.setAlphaOpacity(tempMask.getJSONObject("BlendAlpha").getString("Opacity"));
                            maskSettings.setAlphaFile(tempMask.getJSONObject("BlendAlpha").getString("DefaultFile"));
                        } catch (Exception nf) {
                        }
                        try {
                            maskSettings.setColorStatus(tempMask.getJSONObject("BlendColor").getString("Status"));
                            maskSettings.setColorOpacity(tempMask.getJSONObject("BlendColor").getString("Opacity"));
                            maskSettings.setColorFile(tempMask.getJSONObject("BlendColor").getString("DefaultFile"));
                        } catch (Exception nf) {
                        }
                        try {
                            maskSettings.setHueStatus(tempMask.getJSONObject("BlendHue").getString("Status"));
                            maskSettings.setHueOpacity(tempMask.getJSONObject("BlendHue").getString("Opacity"));
                            maskSettings.setHueFile(tempMask.getJSONObject("BlendHue").getString("DefaultFile"));
                        } catch (Exception nf) {
                        }
                        try {
                            maskSettings.setSaturationStatus(tempMask.getJSONObject("BlendSaturation").getString("Status"));
                            maskSettings.setSaturationOpacity(tempMask.getJSONObject("BlendSaturation").getString("Opacity"));
                            maskSettings.setSaturationFile(tempMask.getJSONObject("BlendSaturation").getString("DefaultFile"));
                        } catch (Exception nf) {
                        }
                        try {
                            maskSettings.setLuminosityStatus(tempMask.getJSONObject("BlendLuminosity").getString("Status"));
                            maskSettings.setLuminosityOpacity(tempMask.getJSONObject("BlendLuminosity").getString("Opacity"));
                            maskSettings.setLuminosityFile(tempMask.getJSONObject("BlendLuminosity").getString("DefaultFile"));
                        } catch (Exception nf) {
                        }
                        try {
                            maskSettings.setLinearBurnStatus(tempMask.getJSONObject("BlendLinearBurn").getString("Status"));
                            maskSettings.setLinearBurnOpacity(tempMask.getJSONObject("BlendLinearBurn").getString("Opacity"));
                            maskSettings.setLinearBurnFile(tempMask.getJSONObject("BlendLinearBurn").getString("DefaultFile"));
                        } catch (Exception nf) {
                        }
                        try {
                            maskSettings.setSoftLightStatus(tempMask.getJSONObject("BlendSoftLight").getString("Status"));
                            maskSettings.setSoftLightOpacity(tempMask.getJSONObject("BlendSoftLight").getString("Opacity"));
                            maskSettings.setSoftLightFile(tempMask.getJSONObject("BlendSoftLight").getString("DefaultFile"));
                        } catch (Exception nf) {
                        }
                        try {
                            maskSettings.setSubtractStatus(tempMask.getJSONObject("BlendSubtract").getString("Status"));
                            maskSettings.setSubtractOpacity(tempMask.getJSONObject("BlendSubtract").getString("Opacity"));
                            maskSettings.setSubtractFile(tempMask.getJSONObject("BlendSubtract").getString("DefaultFile"));
                        } catch (Exception nf) {
                        }

                        // The mask is added with whichever settings were read before any missing
                        // key.
                        category.items.add(maskSettings);
                    }
                } catch (Exception nf) {
                    nf.printStackTrace();
                }
                themes.add(category);
            }

        } catch (Exception e) {
            // Rethrown unchecked so showSdefTheme's outer catch logs it and closes the progress
            // dialog.
            throw new RuntimeException(e);
        }
    }


}
