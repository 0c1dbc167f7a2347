/*
 * Holds the settings that an AnimatorBuilder reads, and offers several factories that behave alike
 * and each return a new builder. The builder calls finished when its animation ends.
 */
package animation;

import android.view.View;

/**
 * The settings of a view animation (its duration and who is told when it ends) and the entry
 * points that start one on a view.
 */
public final class AnimatorHelper {
    /** Length of the animation in milliseconds. */
    public long duration = 300L;
    /** Told when the animation has ended (either name). */
    public p8.b_2 endListener;
    public p8.b_2 listener;
    /** Run when the animation has ended. */
    public Runnable endAction;

    public static AnimatorBuilder animate(View view) {
        return new AnimatorBuilder(view);
    }

    public static AnimatorBuilder forView(View view) {
        return animate(view);
    }

    public static AnimatorBuilder create(View view) {
        return animate(view);
    }

    public static AnimatorBuilder with(View view) {
        return animate(view);
    }

    /** Tells everyone waiting that the animation ended. */
    void finished() {
        // The order is endListener, then listener, then endAction, and each one is skipped when
        // null. One object set in both listener fields gets onStop twice.
        if (endListener != null) {
            endListener.onStop();
        }
        if (listener != null) {
            listener.onStop();
        }
        if (endAction != null) {
            endAction.run();
        }
    }
}
