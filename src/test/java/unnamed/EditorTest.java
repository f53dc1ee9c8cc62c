/*
 * Tests the photo editor end to end through Editor: the effects strip and the tone curve it loads,
 * the adjustment sliders and their reset, the text label's font, size, opacity and dragging, the
 * back key walking the panels back, and saving to the gallery, including a save that fails. Each
 * test opens a fresh editor on a 300x200 blue photo. The static FilterEditorFragment.mode tells
 * which panel is open; the assertions show 0 for the main tabs, 1 for effects, 3 and 4 for the
 * theme lists, 5 for text, 7 for opacity and 8 for fonts.
 */
package unnamed;

import static com.bravevan.potoeditor.magic.effect.photolab.magicphotoeffect.R.id.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bravevan.potoeditor.magic.effect.photolab.magicphotoeffect.activities.FinalImageActivity;

import it.sephiroth.android.library.widget.HListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import testsupport.Content;
import testsupport.Themes;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorTest {
    // the device's media store, as it takes a legacy app's insert (Robolectric's own refuses _data)
    static class MediaStoreRecorder extends ContentProvider {
        /**
         * The last insert's target and values, kept for the save test's checks.
         */
        Uri uri;
        ContentValues values;

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            this.uri = uri;
            this.values = values;
            // A row uri under the one asked for, so the caller gets a non-null result.
            return Uri.withAppendedPath(uri, "1");
        }

        @Override
        public boolean onCreate() {
            // Reporting true marks the provider as ready to serve.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // The tests read only what insert received, so queries give no cursor.
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void choosingAFilterLoadsItsToneCurveIntoTheChain() throws Exception {
        Editor editor = new Editor(Themes.picture(300, 200, Color.BLUE));
        editor.click(tab_effects);
        assertEquals(1, FilterEditorFragment.mode);
        assertTrue(editor.shown(filter_list));
        HListView strip = editor.view(filter_list);
        // All 44 thumbnails are laid out, including those past the strip's right edge.
        assertEquals(44, strip.getChildCount());
        // each thumbnail keeps its 64dp, in a row that runs past the strip's edge
        int thumbnail = Math.round(64 * editor.activity.getResources().getDisplayMetrics().density);
        assertEquals(thumbnail, strip.getHeight());
        for (int i = 0; i < 44; i++) assertEquals(thumbnail, strip.getChildAt(i).getWidth());
        // Before any choice the base filter holds no curves.
        assertEquals(0, editor.fragment.baseFilter.curves.length);

        // a drag scrolls the strip and chooses nothing; a tap then reaches a filter that was past the edge
        View pastTheEdge = strip.getChildAt(strip.getWidth() / thumbnail);
        assertTrue(pastTheEdge.getLeft() >= strip.getWidth());
        Editor.drag(strip, -strip.getWidth() / 2, 0);
        // The strip scrolls by exactly the distance the finger moved, half its width.
        assertEquals(strip.getWidth() / 2, strip.getScrollX());
        assertEquals(0, editor.fragment.baseFilter.curves.length);
        // After the scroll the tap lands on that thumbnail, and its child index becomes
        // selectedFilter.
        Editor.tap(pastTheEdge);
        assertEquals(strip.getWidth() / thumbnail, editor.fragment.selectedFilter);
        // Choosing a filter fills the base filter with the four curves of its tone curve.
        assertEquals(4, editor.fragment.baseFilter.curves.length);
        // The image view draws through filterGroup, whose first filter is the base filter.
        assertSame(editor.fragment.filterGroup, editor.fragment.imageView.getFilter());
        assertSame(editor.fragment.baseFilter, editor.fragment.filterGroup.filters.get(0));

        editor.back();
        assertEquals(0, FilterEditorFragment.mode);
        // Back from the strip returns the main tabs and hides the strip.
        assertFalse(editor.shown(filter_list));
    }

    @Test
    public void theSliderAdjustsAndResetRestoresTheStartValues() throws Exception {
        Editor editor = new Editor(Themes.picture(300, 200, Color.BLUE));
        editor.click(tab_brightness);
        SeekBar slider = editor.view(slider_adjust);
        TextView label = editor.view(text_value);
        // Brightness opens at 50, its start value.
        assertEquals("50", label.getText().toString());
        slider.setProgress(80);
        assertEquals("80", label.getText().toString());
        // The slider maps 0..100 onto -1..1: 80 gives 80/100 × 2 - 1 = 0.6.
        assertEquals(0.6f, editor.fragment.brightnessEffect.brightness, 1e-6);
        editor.back();

        editor.click(tab_vignette);
        // Vignette shares the same slider, with its maximum set to 75 and its start value 75; 30
        // of 100 gives start 0.3.
        assertEquals(75, slider.getMax());
        assertEquals("75", label.getText().toString());
        slider.setProgress(30);
        assertEquals(0.3f, editor.fragment.vignetteEffect.start, 1e-6);
        editor.back();

        // brightness keeps its 80 past the vignette's shorter range
        editor.click(tab_brightness);
        // Reopening brightness puts the maximum back to 100 before setting 80, so the value is not
        // clipped to the vignette's 75.
        assertEquals(100, slider.getMax());
        assertEquals("80", label.getText().toString());
        assertEquals(80, editor.fragment.brightnessValue);
        editor.back();

        // the toggle leaves a contrast as it is
        editor.click(tab_contrast);
        slider.setProgress(70);
        // The toggle changes neither the slider range nor the stored contrast.
        editor.click(action_toggle_left);
        assertEquals(100, slider.getMax());
        assertEquals(70, editor.fragment.contrastValue);
        editor.back();

        // The chain's identity shows whether the reset built a new one.
        FilterChain before = editor.fragment.filterGroup;
        editor.click(header_reset_button);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // The negative button cancels, leaving the chain and the stored values as they were.
        confirm.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        Editor.idle();
        assertSame(before, editor.fragment.filterGroup);
        assertEquals(80, editor.fragment.brightnessValue);

        editor.click(header_reset_button);
        // Confirming builds a new chain and puts every value back to its start: 50 for brightness,
        // contrast and saturation, 75 for vignette.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Editor.idle();
        assertNotSame(before, editor.fragment.filterGroup);
        assertEquals(50, editor.fragment.brightnessValue);
        assertEquals(50, editor.fragment.contrastValue);
        assertEquals(50, editor.fragment.saturationValue);
        assertEquals(75, editor.fragment.vignetteValue);
        assertEquals(0f, editor.fragment.brightnessEffect.brightness, 0);
        // The start values map back to no change: brightness 0 at 50, vignette start 0.75 at 75.
        assertEquals(0.75f, editor.fragment.vignetteEffect.start, 1e-6);

        // the reset stays: opening another slider gives the contrast last used no old value back
        editor.click(tab_saturation);
        assertEquals("50", label.getText().toString());
        assertEquals(50, editor.fragment.contrastValue);
        // 50 maps to a contrast of 1.0 on its 0..2 range.
        assertEquals(1.0f, editor.fragment.contrastEffect.contrast, 1e-6);
    }

    @Test
    public void theTextLabelTakesItsTextFontSizeAndOpacityAndCanBeDragged() throws Exception {
        Editor editor = new Editor(Themes.picture(300, 200, Color.BLUE));
        editor.click(tab_color);
        // The color tab opens the text panel, mode 5.
        assertEquals(5, FilterEditorFragment.mode);
        editor.click(tab_addtext);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText("Hello");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Editor.idle();
        TextView text = editor.view(sticker_text);
        assertEquals("Hello", text.getText().toString());
        // The label sits in the overlay frame, which the added text makes visible.
        assertTrue(editor.shown(overlay_frame));

        editor.click(tab_font);
        assertEquals(8, FilterEditorFragment.mode);
        RecyclerView fonts = editor.view(list_text);
        // Two fonts are listed; the second item's own typeface is the one the label gets.
        assertEquals(2, fonts.getChildCount());
        Typeface chosen = ((TextView) fonts.getChildAt(1)).getTypeface();
        fonts.getChildAt(1).performClick();
        assertSame(chosen, text.getTypeface());
        editor.back();
        // Back from the font list returns to the text panel, not to the main tabs.
        assertEquals(5, FilterEditorFragment.mode);

        editor.click(tab_thickness);
        RecyclerView sizes = editor.view(list_value);
        // The sixth size is 32sp, so the label's size in pixels is 32 times scaledDensity.
        sizes.getChildAt(5).performClick();
        assertEquals(32 * editor.activity.getResources().getDisplayMetrics().scaledDensity, text.getTextSize(), 0.01);
        editor.back();

        editor.click(tab_opacity);
        SeekBar slider = editor.view(slider_adjust);
        // Opacity opens at full, 100%.
        assertEquals("100%", ((TextView) editor.view(text_value)).getText().toString());
        slider.setProgress(51);
        // 51 reads as 20% and sets alpha 0.2, the ratio 51/255.
        assertEquals("20%", ((TextView) editor.view(text_value)).getText().toString());
        assertEquals(0.2f, text.getAlpha(), 1e-6);

        View overlay = editor.view(overlay_frame);
        long t = SystemClock.uptimeMillis();
        // The events go straight to the overlay, in its own coordinates.
        overlay.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        overlay.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 60, 40, 0));
        // The move from (10, 10) to (60, 40) shifts the overlay by the finger's offset, (50, 30).
        assertEquals(50f, overlay.getTranslationX(), 0);
        assertEquals(30f, overlay.getTranslationY(), 0);
    }

    @Test
    public void theBackButtonWalksThePanelsBack() throws Exception {
        // An empty Hearts folder on storage gives the theme list a first item to open.
        new File(Environment.getExternalStorageDirectory(), "MagicEffect/Image/Hearts/pr").mkdirs();
        Editor editor = new Editor(Themes.picture(300, 200, Color.BLUE));
        editor.click(tab_theme);
        assertEquals(3, FilterEditorFragment.mode);
        ((RecyclerView) editor.view(list_theme)).getChildAt(0).findViewById(item_thumb).performClick();
        Editor.idle();
        assertEquals(4, FilterEditorFragment.mode);
        assertTrue(editor.shown(list_sub));

        editor.back();
        // Back steps one panel at a time: 4 to 3, then 3 to 0.
        assertEquals(3, FilterEditorFragment.mode);
        assertTrue(editor.shown(panel_theme));
        editor.back();
        assertEquals(0, FilterEditorFragment.mode);
        assertTrue(editor.shown(tabs_main));

        editor.click(tab_color);
        editor.click(tab_opacity);
        assertEquals(7, FilterEditorFragment.mode);
        editor.back();
        // Opacity, mode 7, backs out to the text panel, mode 5, and only then to the main tabs.
        assertEquals(5, FilterEditorFragment.mode);
        assertTrue(editor.shown(slider_panel));
        editor.back();
        assertEquals(0, FilterEditorFragment.mode);

        editor.back();
        // Back on the main tabs asks before leaving; confirming finishes the activity.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Editor.idle();
        assertTrue(editor.activity.isFinishing());
    }

    @Test
    public void saveWritesThePictureToTheGalleryAndShowsIt() throws Exception {
        Editor editor = new Editor(Themes.picture(300, 200, Color.BLUE));
        File gallery = new File(Environment.getExternalStorageDirectory(), "MagicEffect/Gallery");
        MediaStoreRecorder mediaStore = new MediaStoreRecorder();
        // The save's media store insert now lands in the recorder.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, mediaStore);
        editor.click(header_back_button);
        // The activity finishes only after the save, so waiting for that means the file is
        // written.
        Content.await(() -> editor.activity.isFinishing());
        File saved = gallery.listFiles()[0];
        // The gallery file is named photox_, then digits, then .jpg.
        assertTrue(saved.getName().matches("photox_\\d+\\.jpg"));

        Intent shown = shadowOf(editor.activity).getNextStartedActivity();
        assertEquals(FinalImageActivity.class.getName(), shown.getComponent().getClassName());
        // The final screen is opened with the saved file's path in FinalURI.
        assertEquals(saved.getPath(), shown.getStringExtra("FinalURI"));
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, mediaStore.uri);
        // The legacy _data column carries the file's path, the display name its file name.
        assertEquals(saved.getPath(), mediaStore.values.getAsString("_data"));
        assertEquals(saved.getName(), mediaStore.values.getAsString(MediaStore.Images.Media.DISPLAY_NAME));
        // dated now: added and modified in seconds, taken in milliseconds
        long now = System.currentTimeMillis();
        // The tolerances, 60 seconds and 60000 ms, cover the time between the save and this check.
        assertEquals(now / 1000, mediaStore.values.getAsLong(MediaStore.Images.Media.DATE_ADDED), 60d);
        assertEquals(now / 1000, mediaStore.values.getAsLong(MediaStore.Images.Media.DATE_MODIFIED), 60d);
        assertEquals(now, mediaStore.values.getAsLong(MediaStore.Images.Media.DATE_TAKEN), 60000d);
        assertTrue(editor.activity.isFinishing());

        FinalImageActivity finalImage = Robolectric.buildActivity(FinalImageActivity.class, shown).setup().get();
        // The final screen's image is the first child of its content view.
        ImageView image = (ImageView) ((android.view.ViewGroup) finalImage.findViewById(android.R.id.content)).getChildAt(0);
        Bitmap picture = ((BitmapDrawable) image.getDrawable()).getBitmap();
        // the picture as the editor shows it, so the text and stickers over it keep their places
        View frame = editor.view(capture_frame);
        // The saved picture has the on-screen frame's size, which is smaller than the composed
        // bitmap.
        assertTrue(frame.getWidth() < editor.captured.getWidth());
        assertEquals(frame.getWidth(), picture.getWidth());
        assertEquals(frame.getHeight(), picture.getHeight());
        // the photo shows through the theme's left mask
        int pixel = picture.getPixel(picture.getWidth() / 4, picture.getHeight() / 2);
        // A quarter across and halfway down lies in mask1's left half, where the photo shows
        // plain; the bounds leave room for JPEG error around pure blue.
        assertTrue(Color.blue(pixel) > 240 && Color.red(pixel) < 16);
    }

    @Test
    public void aSaveThatCannotWriteItsFileEndsTheWaitAndSaysSo() throws Exception {
        Editor editor = new Editor(Themes.picture(300, 200, Color.BLUE));
        // the gallery can't be written: a file stands where its folder goes
        File gallery = new File(Environment.getExternalStorageDirectory(), "MagicEffect/Gallery");
        gallery.getParentFile().mkdirs();
        // createNewFile returns true only when nothing stood there before.
        assertTrue(gallery.createNewFile());
        editor.click(header_back_button);
        // The save ends its wait dialog even when it fails, so the test waits for that rather than
        // for finishing.
        Content.await(() -> !editor.fragment.loadingDialog.isShowing());
        assertEquals("Cannot save the picture", ShadowToast.getTextOfLatestToast());
        // A failed save keeps the editor open and starts no final screen.
        assertFalse(editor.activity.isFinishing());
        assertNull(shadowOf(editor.activity).getNextStartedActivity());
    }
}
