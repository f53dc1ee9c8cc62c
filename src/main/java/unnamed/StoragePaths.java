package unnamed;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;

// Where the app keeps its files under external storage, and the pictures handed between screens.
public class StoragePaths {
    // the app's folder, relative to external storage
    public static String appFolder = "/MagicEffect/";
    public static String rootFolder = appFolder;
    public static String baseFolder = appFolder;
    public static String pathSeparator = appFolder;
    public static String separator = appFolder;
    public static String bundlePath = appFolder;
    public static String dataPath = appFolder;

    // the downloaded themes, by category, inside the app's folder
    public static String themesFolder = "themes/";
    public static String themeFolder = themesFolder;
    public static String folderName = themesFolder;

    // the themes' zips and previews on the backend, after its base URL
    public static String themesUrlPath = "/themes/";
    public static String imageFolder = themesUrlPath;
    public static String remoteFolder = themesUrlPath;
    public static String themesPath = themesUrlPath;
    public static String baseUrl = themesUrlPath;
    public static String packsPath = themesUrlPath;

    // the picture the photo editor works on
    public static Bitmap currentBitmap;
    // the cropped photo as picked, as handed to the theme screen, and a tenth of it
    public static Bitmap originalBitmap;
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
        return new File(Environment.getExternalStorageDirectory().toString() + folder + "/" + file).exists();
    }

    public static boolean isCached(String folder, String file) {
        return fileExists(folder, file);
    }

    public static boolean hasPreview(String folder, String file) {
        return fileExists(folder, file);
    }

    // an ad is shown before a theme download only when one has loaded
    public static boolean shouldShowAd() {
        return AdConfig.interstitialAd.isLoaded();
    }
}
