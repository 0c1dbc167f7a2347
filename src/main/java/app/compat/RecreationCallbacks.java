/*
 * Once registered, the callbacks see every activity of the app. Each handler compares with watched
 * by identity, so events from other screens change nothing. destroyed is set at the watched
 * activity's destroy, and the token is dropped at the next pause of any activity if the watched
 * instance never started.
 */
package app.compat;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Watches one activity while it is recreated. {@code activity} holds the token of the activity
 * being recreated; it is dropped once the watched activity was destroyed without being started
 * again, as no stop is needed for it then.
 */
public final class RecreationCallbacks implements Application.ActivityLifecycleCallbacks {
    public Object activity;
    private Activity watched;
    private boolean started;
    private boolean destroyed;

    public RecreationCallbacks(Activity watched) {
        this.watched = watched;
    }

    @Override
    public void onActivityCreated(Activity created, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity started) {
        if (this.watched == started) {
            // Records that this exact instance reached onStart, which rules out dropping the token
            // later.
            this.started = true;
        }
    }

    @Override
    public void onActivityResumed(Activity resumed) {
    }

    @Override
    public void onActivityPaused(Activity paused) {
        // The check runs on any activity's pause, not only the watched one's.
        if (this.destroyed && !this.started) {
            this.activity = null;
        }
    }

    @Override
    public void onActivityStopped(Activity stopped) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity saved, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity destroyedActivity) {
        if (this.watched == destroyedActivity) {
            // Clearing watched releases the destroyed activity and makes later identity checks
            // fail.
            this.watched = null;
            this.destroyed = true;
        }
    }
}
