package testsupport;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;

import com.bravevan.potoeditor.magic.effect.photolab.magicphotoeffect.MagicEffect.fragments.StickersDownloadFragment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.LinkedHashMap;
import java.util.Map;

import unnamed.ThemeFragment;

/** Theme files as a theme zip holds them, on the backend or installed on the device. */
public class Themes {
    // the first mask shows the photo plain on the left half; the second, on the top half, blurs it, greys it
    // and screens it with effect.png
    static final String PDEF = "{\"THEMES\":[{\"BG\":\"bg.png\",\"flag\":\"1\",\"Frame\":\"frame.png\",\"Masks\":["
            + "{\"MaskName\":\"mask1\"},"
            + "{\"MaskName\":\"mask2\",\"Blur\":{\"Status\":\"ON\",\"Value\":\"4\"},\"Grayscale\":{\"Status\":\"ON\"},"
            + "\"BlendScreen\":{\"Status\":\"ON\",\"Opacity\":\"128\",\"DefaultFile\":\"effect\"}}]}]}";
    static final String SDEF = "{\"THEMES\":[{\"BG\":\"bg.png\",\"flag\":\"1\",\"Frame\":\"frame.png\",\"Masks\":[{\"MaskName\":\"mask1\"}]}]}";

    public static Bitmap picture(int width, int height, int color) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    public static byte[] png(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    public static byte[] png(int color) {
        return png(picture(40, 20, color));
    }

    // opaque on its left half (or its top half) only
    static byte[] half(boolean left) {
        Bitmap mask = picture(40, 40, Color.TRANSPARENT);
        for (int x = 0; x < 40; x++) for (int y = 0; y < 40; y++) if ((left ? x : y) < 20) mask.setPixel(x, y, Color.BLACK);
        return png(mask);
    }

    /** The entries of THEME.zip: THEME/THEME.webp, pdef.json (when pdef), sdef.json, masks, bg, frame. */
    public static Map<String, byte[]> theme(String name, boolean pdef) {
        Map<String, byte[]> files = new LinkedHashMap<>();
        files.put(name + "/" + name + ".webp", png(Color.MAGENTA));
        if (pdef) files.put(name + "/pdef.json", PDEF.getBytes());
        files.put(name + "/sdef.json", SDEF.getBytes());
        files.put(name + "/mask1.png", half(true));
        files.put(name + "/mask2.png", half(false));
        files.put(name + "/effect.png", png(Color.WHITE));
        files.put(name + "/bg.png", png(Color.YELLOW));
        files.put(name + "/frame.png", png(Color.TRANSPARENT));
        return files;
    }

    /** Puts a theme where the app unzips it: <external>/MagicEffect/themes/<category without spaces>/. */
    public static void install(String category, String name, boolean pdef) throws IOException {
        File folder = new File(Environment.getExternalStorageDirectory(), "MagicEffect/themes/" + category.replace(" ", ""));
        for (Map.Entry<String, byte[]> e : theme(name, pdef).entrySet()) {
            File f = new File(folder, e.getKey());
            f.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(f)) {
                out.write(e.getValue());
            }
        }
    }

    /** A catalogue on the backend: the category's themes (zip and preview each), one picture and one text pack. */
    public static void catalogue(Content content, String category, int themes) throws IOException {
        for (int i = 1; i <= themes; i++) {
            content.zip("themes/" + category + "/Love" + i + ".zip", theme("Love" + i, true));
            content.file("themes/" + category + "/Love" + i + ".png", png(Color.CYAN));
        }
        content.file("stickers/Image/Hearts/pr/1.png", png(Color.GREEN));
        content.file("stickers/Text/Quotes/pr/1.png", png(Color.GREEN));
    }

    /**
     * The screens keep the external storage root in static fields, set once a process; Robolectric gives
     * each test a storage of its own, so a test points them at its own.
     */
    public static void useThisTestsStorage() throws ReflectiveOperationException {
        String root = Environment.getExternalStorageDirectory().toString();
        for (Class<?> screen : new Class<?>[]{ThemeFragment.class, StickersDownloadFragment.class}) {
            for (String name : new String[]{"storageRoot", "storageDir"}) {
                try {
                    Field field = screen.getDeclaredField(name);
                    field.setAccessible(true);
                    field.set(null, root);
                } catch (NoSuchFieldException e) {
                    // the other screen's name
                }
            }
        }
    }
}
