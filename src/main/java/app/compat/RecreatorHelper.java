/*
 * Both fields are filled once, when the class loads. find looks up
 * ActivityThread.performStopActivity with the given parameter list and makes it accessible. Any
 * failure, including a missing class, a missing method or a refused lookup, gives null, so callers
 * must check a field before invoking it.
 */
package app.compat;

import android.os.IBinder;

import java.lang.reflect.Method;

/**
 * The activity-thread stop methods used when an activity is recreated, looked up once by
 * reflection. Each is null when the platform has no such method.
 */
public final class RecreatorHelper {
    /** performStopActivity(IBinder token, boolean saveState). */
    public static final Method performStop = find(IBinder.class, boolean.class);
    /** performStopActivity(IBinder token, boolean saveState, String reason). */
    public static final Method performStopWithReason = find(IBinder.class, boolean.class, String.class);

    private RecreatorHelper() {
    }

    private static Method find(Class<?>... parameterTypes) {
        try {
            Class<?> activityThread = Class.forName("android.app.ActivityThread");
            Method method = activityThread.getDeclaredMethod("performStopActivity", parameterTypes);
            method.setAccessible(true);
            return method;
        } catch (Throwable e) {
            return null;
        }
    }
}
