package unnamed;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.FrameLayout;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** Opens the photo editor on a picture, as the app does, and works its buttons. */
class Editor {
    final FragmentActivity activity;
    final FilterEditorFragment fragment;

    Editor(Bitmap picture) {
        FilterEditorFragment.mode = 0;
        FilterEditorFragment.category = "theme";
        StoragePaths.currentBitmap = picture;
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class);
        activity = controller.create().get();
        FrameLayout content = new FrameLayout(activity);
        content.setId(View.generateViewId());
        activity.setContentView(content);
        fragment = new FilterEditorFragment();
        activity.getSupportFragmentManager().beginTransaction().replace(content.getId(), fragment).commit();
        controller.start().resume().visible();
        idle();
    }

    static Bitmap picture(int width, int height, int color) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    <T extends View> T view(int id) {
        return activity.findViewById(id);
    }

    boolean shown(int id) {
        return view(id).getVisibility() == View.VISIBLE;
    }

    void click(int id) {
        view(id).performClick();
        idle();
    }

    // the editor's header back button
    void back() {
        click(com.bravevan.potoeditor.magic.effect.photolab.magicphotoeffect.R.id.header_back_button);
    }
}
