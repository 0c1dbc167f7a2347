/*
 * Alpha fade helper for one view. Two 200 ms ObjectAnimators are built once, and a listener on the
 * fade-out hides the view only when that animation ends without being cancelled.
 */
package app.visibility;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.View;

/**
 * Fades one view in and out. prepare() sets the view fully transparent before showAnimation
 * fades it in; hideAnimation fades it out and leaves it INVISIBLE.
 */
public final class ViewRevealer {
    private static final long DURATION_MS = 200;

    public final View view;
    public final ObjectAnimator showAnimation;
    public final ObjectAnimator hideAnimation;

    public ViewRevealer(View view) {
        this.view = view;
        this.showAnimation = ObjectAnimator.ofFloat(view, View.ALPHA, 0f, 1f).setDuration(DURATION_MS);
        this.hideAnimation = ObjectAnimator.ofFloat(view, View.ALPHA, 1f, 0f).setDuration(DURATION_MS);
        this.hideAnimation.addListener(new AnimatorListenerAdapter() {
            // Reset on each start, so a cancel from an earlier run does not stop the view from
            // being hidden this time.
            private boolean cancelled;

            @Override
            public void onAnimationStart(Animator animation) {
                this.cancelled = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                this.cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // A cancelled fade-out leaves the view visible. A normal end sets it INVISIBLE,
                // which keeps its space in the layout.
                if (!this.cancelled) {
                    view.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    /**
     * Call this before starting showAnimation. A view left INVISIBLE by the hide listener must
     * become VISIBLE again, and starting from alpha 0 avoids a flash at full opacity.
     */
    public void prepare() {
        this.view.setAlpha(0f);
        this.view.setVisibility(View.VISIBLE);
    }
}
