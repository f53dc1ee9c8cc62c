/*
 * Moves the touched view by changing its translation, so that the view keeps the same offset from
 * the finger for the whole gesture.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

// Drags the view it is set on with the finger.
public class FrameTouchListener implements View.OnTouchListener {
    private float startX;
    private float startY;

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Stores translation minus finger position. With translation 10 and the finger
                // down at raw x 100, startX is -90.
                startX = view.getTranslationX() - event.getRawX();
                startY = view.getTranslationY() - event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Continuing the example, a move to raw x 130 sets the translation to -90 + 130 =
                // 40, so the view follows the finger by 30.
                view.setTranslationX(startX + event.getRawX());
                view.setTranslationY(startY + event.getRawY());
                break;
        }
        // Returning true for ACTION_DOWN is what makes the view receive the later MOVE events.
        // Other actions, such as UP, leave the translation where it is.
        return true;
    }
}
