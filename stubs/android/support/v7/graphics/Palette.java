package android.support.v7.graphics;

import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * Stand-in for the support library's Palette: the dominant colour of a picture, with text colours that read
 * on it. Palette.from(bitmap).generate() makes the palette, getDominantSwatch() its dominant swatch (null
 * for a picture with no opaque pixel).
 */
public class Palette {
    private final Swatch dominant;

    private Palette(Swatch dominant) {
        this.dominant = dominant;
    }

    public static Builder from(Bitmap bitmap) {
        return new Builder(bitmap);
    }

    public Swatch getDominantSwatch() {
        return dominant;
    }

    // makes the palette of a picture
    public static final class Builder {
        private final Bitmap bitmap;

        Builder(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        // counts the opaque pixels by colour, 5 bits a channel; the fullest bucket's mean colour is dominant
        public Palette generate() {
            int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
            bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
            int[] count = new int[1 << 15];
            long[][] sums = new long[1 << 15][];
            int best = -1;
            for (int pixel : pixels) {
                if (Color.alpha(pixel) < 128) continue;
                int r = Color.red(pixel), g = Color.green(pixel), b = Color.blue(pixel);
                int bucket = (r >> 3) << 10 | (g >> 3) << 5 | (b >> 3);
                if (sums[bucket] == null) sums[bucket] = new long[3];
                sums[bucket][0] += r;
                sums[bucket][1] += g;
                sums[bucket][2] += b;
                if (++count[bucket] > (best < 0 ? 0 : count[best])) best = bucket;
            }
            if (best < 0) return new Palette(null);
            long n = count[best];
            return new Palette(new Swatch(Color.rgb((int) (sums[best][0] / n), (int) (sums[best][1] / n), (int) (sums[best][2] / n))));
        }
    }

    // a swatch: its colour, and text colours for titles and body text on it
    public static final class Swatch {
        private final int rgb;

        Swatch(int rgb) {
            this.rgb = rgb;
        }

        public int getRgb() {
            return rgb;
        }

        private boolean light() {
            return (0.299 * Color.red(rgb) + 0.587 * Color.green(rgb) + 0.114 * Color.blue(rgb)) / 255 > 0.5;
        }

        public int getTitleTextColor() {
            return light() ? 0xDE000000 : 0xFFFFFFFF;
        }

        public int getBodyTextColor() {
            return light() ? 0x8A000000 : 0xB3FFFFFF;
        }
    }
}
