/*
 * Static SDK-level check against Build.VERSION.SDK_INT; the class cannot be instantiated.
 */
package app.version;

import android.os.Build;

/** Checks of the running Android version. */
public final class BuildVersions {
    private BuildVersions() {
    }

    /** Whether the device runs Android 13 (API 33, Tiramisu) or later. */
    public static boolean isAtLeastTiramisu() {
        return Build.VERSION.SDK_INT >= 33;
    }
}
