/*
 * Adapts the androidx context-available callback: the default onContextAvailable forwards the
 * context, so implementers write only onContextReady.
 */
package listener;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

/**
 * Runs once an activity has its context, before onCreate: the place to restore state that must
 * exist early. It can be added to the activity's context-available listeners.
 */
public interface ContextReadyListener extends OnContextAvailableListener {
    void onContextReady(Context context);

    @Override
    default void onContextAvailable(Context context) {
        onContextReady(context);
    }
}
