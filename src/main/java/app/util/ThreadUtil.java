/*
 * Static thread check that compares the caller's Looper with the main Looper; a thread without a
 * Looper counts as background.
 */
package app.util;

import android.os.Looper;

/** Thread checks. */
public final class ThreadUtil {

    private ThreadUtil() {
    }

    /** True when not called on the main thread. */
    public static boolean isOnBackgroundThread() {
        return Looper.myLooper() != Looper.getMainLooper();
    }
}
