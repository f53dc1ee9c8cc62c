/*
 * Drives the app's own screens under Robolectric to reach the photo editor. magicEffect installs
 * theme Love1 on this test's storage, records it as the chosen theme, hands the photo over through
 * StoragePaths' static fields, starts MagicEffectFrameActivity and waits until its masks are laid.
 * The constructor then clicks Photo Frames and keeps the editor fragment and the composed bitmap.
 * Each helper that acts on the screen ends by idling the main looper, so posted work has run
 * before the test checks.
 */
package unnamed;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.bravevan.potoeditor.magic.effect.photolab.magicphotoeffect.MagicEffect.activity.MagicEffectFrameActivity;
import com.bravevan.potoeditor.magic.effect.photolab.magicphotoeffect.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import testsupport.Content;
import testsupport.Themes;

/** Opens the photo editor as the app does: a theme laid over the photo, then Photo Frames. */
class Editor {
    final MagicEffectFrameActivity activity;
    final FilterEditorFragment fragment;
    // the composed theme picture that Photo Frames handed to the editor
    final Bitmap captured;

    /** The magic-effect screen of theme Love1 (category Love Frames) on the photo. */
    static MagicEffectFrameActivity magicEffect(Bitmap photo) throws Exception {
        // The screens read the storage root from static fields, so these must point at this test's
        // storage before any screen starts.
        Themes.useThisTestsStorage();
        // mode and category are static and outlive a test in the same process, so each editor
        // starts them afresh.
        FilterEditorFragment.mode = 0;
        FilterEditorFragment.category = "theme";
        Themes.install("Love Frames", "Love1", true);
        ContextHelper chosen = new ContextHelper(RuntimeEnvironment.getApplication());
        chosen.setThemeFolder("Love Frames");
        chosen.setThemeFileName("Love1.zip");
        StoragePaths.frameBitmap = photo;
        // The thumbnail is a tenth of each side, by integer division: a 300x200 photo gives 30x20.
        StoragePaths.thumbnail = Bitmap.createScaledBitmap(photo, photo.getWidth() / 10, photo.getHeight() / 10, false);
        MagicEffectFrameActivity activity = Robolectric.buildActivity(MagicEffectFrameActivity.class).setup().get();
        masksLaid(2);
        return activity;
    }

    static void masksLaid(int masks) {
        // Two masks match the two MaskName entries in the installed pdef.json; the wait also needs
        // the first mask to be current.
        Content.await(() -> ThemeFragment.previewLayout.getChildCount() == masks && ThemeFragment.currentMaskIndex == 0);
        idle();
    }

    Editor(Bitmap photo) throws Exception {
        activity = magicEffect(photo);
        click(R.id.option_button_4);
        fragment = (FilterEditorFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_content);
        // Read straight after the click, before later steps can replace
        // StoragePaths.currentBitmap.
        captured = StoragePaths.currentBitmap;
    }

    static void idle() {
        // Advances the main looper's clock by 1.2 seconds, running what is due within it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1200));
    }

    // a finger on the screen: down at the view's centre, moved by (dx, dy) in steps, then lifted
    static void drag(View view, int dx, int dy) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // The centre in window coordinates, because the events go to the root view and must find
        // their way down to this one.
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        View screen = view.getRootView();
        screen.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int step = 1; step <= 10; step++) {
            // Ten moves 10 ms apart, each a tenth further: with dx = -150 the finger passes x-15,
            // x-30 and so on to x-150, and the lift at 110 ms lands on the full offset.
            screen.dispatchTouchEvent(MotionEvent.obtain(t, t + step * 10, MotionEvent.ACTION_MOVE, x + dx * step / 10f, y + dy * step / 10f, 0));
        }
        screen.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
        idle();
    }

    static void tap(View view) {
        // A drag of zero length is a tap: down and up at one point.
        drag(view, 0, 0);
    }

    <T extends View> T view(int id) {
        // The result is cast to whatever type the caller asks for, so a wrong type fails at the
        // call site.
        return activity.findViewById(id);
    }

    boolean shown(int id) {
        return view(id).getVisibility() == View.VISIBLE;
    }

    void click(int id) {
        view(id).performClick();
        idle();
    }

    // the back key
    void back() {
        activity.onBackPressed();
        idle();
    }
}
