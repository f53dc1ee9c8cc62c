package unnamed;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;

// Where the app keeps its files under external storage, and the pictures handed between screens.
public class StoragePaths {
    // the app's folder, relative to external storage
    public static String appFolder = "/MagicEffect/";

    // the picture the photo editor works on
    public static Bitmap currentBitmap;

    // whether <external storage><folder>/<file> is there
    public static boolean fileExists(String folder, String file) {
        return new File(Environment.getExternalStorageDirectory().toString() + folder + "/" + file).exists();
    }
}
