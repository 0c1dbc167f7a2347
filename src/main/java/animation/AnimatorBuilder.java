/*
 * Collects property animators for one view, then plays them together once, using the duration and
 * end callbacks held in its AnimatorHelper. The slide and fade methods only queue animators;
 * nothing moves until start, play or apply, which all run the same once-only start. Settings must
 * be set on helper before start, because the duration is read there.
 */
package animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;

import java.util.ArrayList;

/**
 * One animation of a view: the properties to animate (translation, alpha, ...) and its settings
 * (helper, also named animator). Without properties it only waits its duration before telling the
 * listeners. The panels of the transaction screens slide up into view and slide down out of it.
 */
public final class AnimatorBuilder {
    public final View view;
    public final AnimatorHelper helper;
    /**
     * The same object as helper, reachable under either name.
     */
    public final AnimatorHelper animator;
    private final ArrayList<Animator> properties = new ArrayList<>();
    private boolean started;

    public AnimatorBuilder(View view) {
        this.view = view;
        this.helper = new AnimatorHelper();
        this.animator = this.helper;
    }

    /** Animates the named float property from one value to another. */
    public AnimatorBuilder addProperty(String property, float from, float to) {
        return ofFloat(property, from, to);
    }

    public AnimatorBuilder ofFloat(String property, float... values) {
        // Every call adds a new animator, so calling slideUp twice queues the same movement twice.
        properties.add(ObjectAnimator.ofFloat(view, property, values));
        return this;
    }

    private float height() {
        // Before layout the height is 0, so a third of the screen height is used instead; on a
        // screen 1920 pixels tall the slide distance is 640.
        return view.getHeight() > 0 ? view.getHeight() : view.getResources().getDisplayMetrics().heightPixels / 3f;
    }

    /** Slides the view up into place while it fades in. */
    public AnimatorBuilder slideUp() {
        ofFloat("translationY", height(), 0f);
        return ofFloat("alpha", 0f, 1f);
    }

    /** Slides the view down out of place while it fades out. */
    public AnimatorBuilder slideDown() {
        ofFloat("translationY", 0f, height());
        return ofFloat("alpha", 1f, 0f);
    }

    public AnimatorBuilder fadeIn() {
        return ofFloat("alpha", 0f, 1f);
    }

    public AnimatorBuilder fadeOut() {
        return ofFloat("alpha", 1f, 0f);
    }

    public AnimatorBuilder prepare() {
        return slideUp();
    }

    public AnimatorBuilder enter() {
        return slideUp();
    }

    public AnimatorBuilder exit() {
        return slideDown();
    }

    public AnimatorBuilder reverse() {
        return slideDown();
    }

    /** Runs the animation once; later calls do nothing. */
    public void start() {
        if (started) {
            return;
        }
        started = true;
        Animator run;
        // With no properties, a bare 0-to-1 animator only times the duration, so the end callbacks
        // still fire after it.
        if (properties.isEmpty()) {
            run = ValueAnimator.ofFloat(0f, 1f);
        } else {
            AnimatorSet set = new AnimatorSet();
            set.playTogether(properties);
            run = set;
        }
        run.setDuration(helper.duration);
        // Android also calls onAnimationEnd after a cancel, so the end callbacks run in that case
        // too.
        run.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                helper.finished();
            }
        });
        run.start();
    }

    public void play() {
        start();
    }

    public void apply() {
        start();
    }
}
