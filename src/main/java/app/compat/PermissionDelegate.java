/*
 * Both methods pass straight to Activity calls that exist from API 23, so they must not run on an
 * older platform. Results of a request still arrive through the activity's
 * onRequestPermissionsResult.
 */
package app.compat;

import android.app.Activity;

/** Hands permission requests and rationale checks on to the activity (API 23 and later). */
public final class PermissionDelegate {

    private PermissionDelegate() {
    }

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }

    public static boolean shouldShowRequestPermissionRationale(Activity activity, String permission) {
        return activity.shouldShowRequestPermissionRationale(permission);
    }
}
