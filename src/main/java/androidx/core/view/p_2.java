package androidx.core.view;

import android.view.MotionEvent;

/** A gesture detector that a wrapper hands its touch events to. */
public interface p_2 {

    /** Handles {@code event}; true when it was consumed. */
    boolean handleTouchEvent(MotionEvent event);
}
