/*
 * Reads the API level once, when the class loads, and keeps it in apiLevel for every caller.
 */
package platform;

import android.os.Build;

/** The platform the code runs on: the Android API level, or null where it can't be read. */
public final class PlatformInfo {

    public static final Integer apiLevel = readApiLevel();

    private PlatformInfo() {
    }

    private static Integer readApiLevel() {
        try {
            return Build.VERSION.SDK_INT;
        } catch (Throwable t) {
            // Any failure, even an Error, yields null instead of stopping class initialization.
            return null;
        }
    }
}
