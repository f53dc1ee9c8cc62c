package standin;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * Not a stand-in itself: the dragging that the list stand-ins (RecyclerView, HListView) share. A move along
 * the list's orientation past the touch slop is a drag, not a tap: the list takes the touch from its items
 * and scrolls by the finger's movement within its items' extent; a move across it is left to the parent.
 */
public class DragScroll {
    // the touch: where it went down, where it last moved the list, and whether it drags the list
    private float downX, downY, last;
    private boolean dragging;

    /** Follows a touch on the list; true once the touch is a drag. */
    public boolean follow(ViewGroup list, boolean vertical, MotionEvent event) {
        float along = vertical ? event.getY() : event.getX();
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
            last = along;
            dragging = false;
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            float dx = Math.abs(event.getX() - downX), dy = Math.abs(event.getY() - downY);
            if (!dragging && (vertical ? dy > dx : dx > dy) && Math.max(dx, dy) > ViewConfiguration.get(list.getContext()).getScaledTouchSlop()) {
                dragging = true;
                list.getParent().requestDisallowInterceptTouchEvent(true);
            }
            if (dragging) {
                int extent = 0;
                for (int i = 0; i < list.getChildCount(); i++) {
                    View child = list.getChildAt(i);
                    extent = Math.max(extent, vertical ? child.getBottom() - list.getHeight() : child.getRight() - list.getWidth());
                }
                int to = Math.max(0, Math.min(extent, Math.round((vertical ? list.getScrollY() : list.getScrollX()) + last - along)));
                list.scrollTo(vertical ? 0 : to, vertical ? to : 0);
                last = along;
            }
        }
        return dragging;
    }
}
