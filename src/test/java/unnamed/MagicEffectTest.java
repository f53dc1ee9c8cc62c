package unnamed;

import static com.bravevan.potoeditor.magic.effect.photolab.magicphotoeffect.R.id.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bravevan.potoeditor.magic.effect.photolab.magicphotoeffect.MagicEffect.activity.MagicEffectFrameActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import testsupport.Content;
import testsupport.Themes;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MagicEffectTest {
    private Content content;

    @Before
    public void setUp() throws Exception {
        content = new Content();
        // A catalogue of six Love Frames themes is served locally and synced before each test.
        // Love2 is already on storage.
        Themes.catalogue(content, "Love Frames", 6);
        content.serve();
        Content.sync();
        Themes.install("Love Frames", "Love2", false);
    }

    @After
    public void tearDown() {
        content.stop();
    }

    private static Bitmap drawn(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        // The view must already be laid out, since the bitmap takes its current size.
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    @Test
    public void theThemeLaysThePhotoUnderEachMaskOverItsBackgroundWithTheMasksEffects() throws Exception {
        MagicEffectFrameActivity activity = Editor.magicEffect(Themes.picture(300, 300, Color.BLUE));
        View theme = activity.findViewById(layout_theme);
        // The theme takes the full display width.
        int width = activity.getWindowManager().getDefaultDisplay().getWidth();
        assertEquals(width, theme.getWidth());
        assertEquals(2, ThemeFragment.previewLayout.getChildCount());
        assertEquals(View.VISIBLE, activity.findViewById(toggle_size).getVisibility());

        // the photo shows where a mask is opaque (left half, top half), the background elsewhere
        Bitmap picture = drawn(ThemeFragment.previewLayout);
        int h = ThemeFragment.previewLayout.getHeight();
        // The first sample falls inside the first mask (left half), the second inside the second
        // mask (top half).
        assertEquals(Color.BLUE, picture.getPixel(width / 4, h * 3 / 4));
        assertEquals(Color.BLUE, picture.getPixel(width * 3 / 4, h / 4));
        // The lower right is clear in the preview. The background behind it shows there.
        assertEquals(Color.TRANSPARENT, picture.getPixel(width * 3 / 4, h * 3 / 4));
        assertEquals(Color.YELLOW, drawn(activity.findViewById(image_frame)).getPixel(width * 3 / 4, h * 3 / 4));

        // the second mask's effects, in the chain's order
        assertEquals(3, ThemeFragment.filterChain.filters.size());
        // Saturation 0 leaves the picture grey.
        assertEquals(0f, ((ShadowFilter) ThemeFragment.filterChain.filters.get(0)).saturation, 0);
        assertEquals(4, ((BlurFilter) ThemeFragment.filterChain.filters.get(1)).size);
        assertTrue(ThemeFragment.filterChain.filters.get(2) instanceof ScreenFilter);

        activity.findViewById(toggle_size).performClick();
        Editor.masksLaid(1);
        // The size toggle makes the theme square and lays a single mask.
        assertEquals(activity.findViewById(layout_theme).getLayoutParams().width, activity.findViewById(layout_theme).getLayoutParams().height);
    }

    @Test
    public void theThemeStripSwitchesToADownloadedThemeAndDownloadsAnother() throws Exception {
        Themes.install("Love Frames", "Love6", true);
        MagicEffectFrameActivity activity = Editor.magicEffect(Themes.picture(300, 300, Color.BLUE));
        RecyclerView strip = activity.findViewById(recycler_view);
        // One item per catalogue theme. Installed themes show no loading image, while Love3 is not
        // yet downloaded.
        assertEquals(6, strip.getChildCount());
        assertEquals(View.GONE, strip.getChildAt(1).findViewById(loading_image).getVisibility());
        assertEquals(View.VISIBLE, strip.getChildAt(2).findViewById(loading_image).getVisibility());

        strip.getChildAt(1).findViewById(theme_button_2).performClick();
        Editor.masksLaid(1);
        assertEquals("Love2.zip", new ContextHelper(activity).getThemeFileName());
        assertEquals(View.GONE, activity.findViewById(toggle_size).getVisibility());

        strip.getChildAt(2).findViewById(theme_button_2).performClick();
        File love3 = new File(Environment.getExternalStorageDirectory(), "MagicEffect/themes/LoveFrames/Love3/pdef.json");
        // The download runs in the background. The theme counts as installed once its unzipped
        // definition exists.
        Content.await(love3::isFile);
        // The request line keeps the space in the category name. The folder on storage drops it.
        assertTrue(content.backend.requests.contains("GET /appAdmin/themes/Love Frames/Love3.zip "));
        // rebound at the strip's next layout, once the theme is unzipped
        Editor.idle();
        assertEquals(View.GONE, strip.getChildAt(2).findViewById(loading_image).getVisibility());

        // the last theme lies past the screen's edge: a drag brings it in, and a tap switches to it
        View love6 = strip.getChildAt(5);
        assertTrue(love6.getLeft() >= strip.getWidth());
        Editor.drag(strip, -strip.getWidth() / 2, 0);
        // Half a width is more than is left to scroll, so scrolling stops at the strip's end,
        // which is Love6's right edge.
        assertEquals(love6.getRight() - strip.getWidth(), strip.getScrollX());
        // Dragging chooses no theme.
        assertEquals("Love2.zip", new ContextHelper(activity).getThemeFileName());
        Editor.tap(love6.findViewById(theme_button_2));
        Editor.masksLaid(2);
        assertEquals("Love6.zip", new ContextHelper(activity).getThemeFileName());
    }

    @Test
    public void aThemeThatFailsToDownloadIsNotReportedDoneAndTheNextStillDownloads() throws Exception {
        // Love3's zip is gone from the backend
        new File(content.root, "themes/Love Frames/Love3.zip").delete();
        MagicEffectFrameActivity activity = Editor.magicEffect(Themes.picture(300, 300, Color.BLUE));
        RecyclerView strip = activity.findViewById(recycler_view);
        strip.getChildAt(2).findViewById(theme_button_2).performClick();
        // After the failed download the progress is hidden and no notification is posted.
        Content.await(() -> strip.getChildAt(2).findViewById(download_progress).getVisibility() == View.GONE);
        NotificationManager notifications = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());

        strip.getChildAt(3).findViewById(theme_button_2).performClick();
        // The failure does not block the next download.
        Content.await(new File(Environment.getExternalStorageDirectory(), "MagicEffect/themes/LoveFrames/Love4/pdef.json")::isFile);
    }

    @Test
    public void aThemeWithoutItsDefinitionFileLeavesNoWaitingDialog() throws Exception {
        MagicEffectFrameActivity activity = Editor.magicEffect(Themes.picture(300, 300, Color.BLUE));
        // Love2 keeps its preview but loses its only definition file
        new File(Environment.getExternalStorageDirectory(), "MagicEffect/themes/LoveFrames/Love2/sdef.json").delete();
        ((RecyclerView) activity.findViewById(recycler_view)).getChildAt(1).findViewById(theme_button_2).performClick();
        Dialog wait = ShadowDialog.getLatestDialog();
        assertTrue(wait.isShowing());
        Editor.idle();
        // The wait dialog closes even though the theme cannot be laid.
        assertFalse(wait.isShowing());
    }

    @Test
    public void theBackKeyAsksBeforeLeavingAndPhotoFramesOpensTheEditorOnTheComposedPicture() throws Exception {
        MagicEffectFrameActivity activity = Editor.magicEffect(Themes.picture(300, 300, Color.BLUE));
        activity.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        Editor.idle();
        // Declining keeps the screen open.
        assertFalse(activity.isFinishing());

        View theme = activity.findViewById(layout_theme);
        activity.findViewById(option_button_4).performClick();
        Editor.idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(fragment_content) instanceof FilterEditorFragment);
        assertNotNull(StoragePaths.currentBitmap);
        // The composed picture has the theme layout's size. That layout is gone once the editor
        // replaces it.
        assertEquals(theme.getWidth(), StoragePaths.currentBitmap.getWidth());
        assertEquals(theme.getHeight(), StoragePaths.currentBitmap.getHeight());
        assertSame(null, activity.findViewById(layout_theme));
    }
}
