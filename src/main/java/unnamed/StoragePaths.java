package unnamed;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;

// Where the app keeps its files under external storage, and the pictures handed between screens.
public class StoragePaths {
    // the app's folder, relative to external storage
    public static String appFolder = "/MagicEffect/";

    // the downloaded themes, by category, inside the app's folder
    public static String themesFolder = "themes/";

    // the themes' zips and previews on the backend, after its base URL
    public static String themesUrlPath = "/themes/";

    // the picture the photo editor works on
    public static Bitmap currentBitmap;
    // the cropped photo as picked, as handed to the theme screen, and a tenth of it
    public static Bitmap originalBitmap;
    /**
     * These bitmaps are statics: they live as long as the process, and every screen sees the same
     * ones.
     */
    public static Bitmap frameBitmap;
    public static Bitmap thumbnail;
    // the mask being laid on the theme
    public static Bitmap maskPreview;

    // the picture chosen on the home screen, none at start
    public static String selectedPath;
    // the themes TopCollectionPreviewFragment shows
    public static ArrayList<PackItem> themeItems = new ArrayList<>();

    // theme strip items bound, for the ad pace
    public static int adCount = 0;

    // whether <external storage><folder>/<file> is there
    public static boolean fileExists(String folder, String file) {
        // folder needs a leading slash because it is appended straight to the storage path. For
        // example, "/MagicEffect/themes/Love Frames" and "heart.zip" give
        // <storage>/MagicEffect/themes/Love Frames/heart.zip.
        return new File(Environment.getExternalStorageDirectory().toString() + folder + "/" + file).exists();
    }

    // an ad is shown before a theme download only when one has loaded
    public static boolean shouldShowAd() {
        return AdConfig.interstitialAd.isLoaded();
    }
}
