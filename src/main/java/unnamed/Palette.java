package unnamed;

import android.graphics.Bitmap;
import android.graphics.Color;

// The dominant colour of a picture, with text colours that read on it:
// Palette.a(bitmap).a() makes the palette, a() its dominant swatch (null for a picture with no opaque pixel).
public class Palette {
    private final c dominant;

    private Palette(c dominant) {
        this.dominant = dominant;
    }

    public static b a(Bitmap bitmap) {
        return new b(bitmap);
    }

    public c a() {
        return dominant;
    }

    // makes the palette of a picture
    public static final class b {
        private final Bitmap bitmap;

        b(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        // counts the opaque pixels by colour, 5 bits a channel; the fullest bucket's mean colour is dominant
        public Palette a() {
            int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
            bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
            int[] count = new int[1 << 15];
            long[][] sums = new long[1 << 15][];
            int best = -1;
            for (int pixel : pixels) {
                if (Color.alpha(pixel) < 128) continue;
                int r = Color.red(pixel), g = Color.green(pixel), bl = Color.blue(pixel);
                int bucket = (r >> 3) << 10 | (g >> 3) << 5 | (bl >> 3);
                if (sums[bucket] == null) sums[bucket] = new long[3];
                sums[bucket][0] += r;
                sums[bucket][1] += g;
                sums[bucket][2] += bl;
                if (++count[bucket] > (best < 0 ? 0 : count[best])) best = bucket;
            }
            if (best < 0) return new Palette(null);
            long n = count[best];
            return new Palette(new c(Color.rgb((int) (sums[best][0] / n), (int) (sums[best][1] / n), (int) (sums[best][2] / n))));
        }
    }

    // a swatch: its colour a_3(), and text colours for titles c() and body text d() on it
    public static final class c {
        private final int rgb;

        c(int rgb) {
            this.rgb = rgb;
        }

        public int a_3() {
            return rgb;
        }

        private boolean light() {
            return (0.299 * Color.red(rgb) + 0.587 * Color.green(rgb) + 0.114 * Color.blue(rgb)) / 255 > 0.5;
        }

        public int c() {
            return light() ? 0xDE000000 : 0xFFFFFFFF;
        }

        public int d() {
            return light() ? 0x8A000000 : 0xB3FFFFFF;
        }
    }
}
