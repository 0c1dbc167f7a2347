/*
 * Renames the gestures library's callback. Implementers write onPositionChanged, and the default
 * onPositionUpdate forwards both arguments unchanged, with isLeaving passed as exiting.
 */
package app.animation;

import com.alexvasilkov.gestures.animation.ViewPositionAnimator;

/**
 * Told how far an opening or closing image animation has got: position 0 is the thumbnail,
 * 1 the full-screen view; exiting is true while it closes.
 */
public interface PositionChangeListener extends ViewPositionAnimator.PositionUpdateListener {
    void onPositionChanged(float position, boolean exiting);

    @Override
    default void onPositionUpdate(float position, boolean isLeaving) {
        onPositionChanged(position, isLeaving);
    }
}
