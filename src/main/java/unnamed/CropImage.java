package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;

// Crops a picture on the crop screen (CropActivity): of(source, destination), the shape, then
// start(activity), which answers the activity's request REQUEST_CROP with the output Uri, or
// RESULT_ERROR with the error.
public class CropImage {
    public static final int REQUEST_CROP = 69;
    public static final int RESULT_ERROR = 96;
    static final String EXTRA_SOURCE = "CropImage.Source";
    static final String EXTRA_OUTPUT = "CropImage.Output";
    static final String EXTRA_ERROR = "CropImage.Error";
    static final String EXTRA_RATIO_X = "CropImage.RatioX";
    static final String EXTRA_RATIO_Y = "CropImage.RatioY";
    static final String EXTRA_FREEFORM = "CropImage.Freeform";
    static final String EXTRA_FORMAT = "CropImage.Format";
    static final String EXTRA_QUALITY = "CropImage.Quality";
    private final Bundle extras = new Bundle();

    private CropImage(Uri source, Uri destination) {
        extras.putParcelable(EXTRA_SOURCE, source);
        extras.putParcelable(EXTRA_OUTPUT, destination);
    }

    public static CropImage of(Uri source, Uri destination) {
        return new CropImage(source, destination);
    }

    public CropImage withAspectRatio(float x, float y) {
        extras.putFloat(EXTRA_RATIO_X, x);
        extras.putFloat(EXTRA_RATIO_Y, y);
        return this;
    }

    public CropImage withOptions(Options options) {
        extras.putAll(options.bundle);
        return this;
    }

    public void start(Activity activity) {
        activity.startActivityForResult(new Intent(activity, CropActivity.class).putExtras(extras), REQUEST_CROP);
    }

    public static Uri getOutput(Intent result) {
        return result.getParcelableExtra(EXTRA_OUTPUT);
    }

    public static Throwable getError(Intent result) {
        return (Throwable) result.getSerializableExtra(EXTRA_ERROR);
    }

    public static class Options {
        final Bundle bundle = new Bundle();

        public void setOutputFormat(Bitmap.CompressFormat format) {
            bundle.putString(EXTRA_FORMAT, format.name());
        }

        public void setOutputQuality(int quality) {
            bundle.putInt(EXTRA_QUALITY, quality);
        }

        // the crop screen shows the whole picture; it has no zoom to turn on
        public void setAutoZoom(boolean autoZoom) {
        }

        // freeform: the picture is kept whole, whatever the shape
        public void setFreeform(boolean freeform) {
            bundle.putBoolean(EXTRA_FREEFORM, freeform);
        }

        // the shapes offered; the one at selected is the one the crop takes
        public void setAspectRatios(int selected, AspectRatio... ratios) {
            bundle.putFloat(EXTRA_RATIO_X, ratios[selected].x);
            bundle.putFloat(EXTRA_RATIO_Y, ratios[selected].y);
        }
    }
}
