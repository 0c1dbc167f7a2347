/*
 * Judges each fling by its direction, distance and speed, and calls navigate on the touch
 * listener's owner when the fling is a clear horizontal swipe.
 */
package gesture;

import android.view.GestureDetector;
import android.view.MotionEvent;

import onboarding.SwipeTouchListener;

/**
 * Turns a horizontal fling on the onboarding screen into a page change: a swipe to the left shows
 * the next page, a swipe to the right the previous one.
 */
public final class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener {

    private static final int MIN_DISTANCE = 100;
    private static final int MIN_VELOCITY = 100;

    public final SwipeTouchListener listener;

    public SwipeGestureListener(SwipeTouchListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onDown(MotionEvent event) {
        // The detector only sees the rest of the gesture when the down event is taken.
        return true;
    }

    @Override
    public boolean onFling(MotionEvent start, MotionEvent end, float velocityX, float velocityY) {
        if (start == null) {
            return false;
        }
        float dx = end.getX() - start.getX();
        float dy = end.getY() - start.getY();
        // Distances are in pixels and speeds in pixels per second. For example, start x 300 and
        // end x 120 with dy 20 give dx -180, which is horizontal and over 100, so with enough
        // speed navigate(false) runs.
        if (Math.abs(dx) > Math.abs(dy) && Math.abs(dx) > MIN_DISTANCE && Math.abs(velocityX) > MIN_VELOCITY) {
            listener.owner.navigate(dx > 0);
            return true;
        }
        return false;
    }
}
