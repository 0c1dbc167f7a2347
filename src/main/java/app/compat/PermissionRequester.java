/*
 * Requests runtime permissions and answers rationale queries, treating POST_NOTIFICATIONS as not
 * to be asked about while BuildVersions.isAtLeastTiramisu() is false. requestPermissions first
 * checks every entry, then collects the notification entries and builds an order-preserving array
 * without them. It then lets a validating activity check the request code and finally calls
 * PermissionDelegate.
 */
package app.compat;

import android.app.Activity;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;

import app.compat.ActivityLauncher;
import app.version.BuildVersions;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public abstract class PermissionRequester extends ActivityLauncher {
    public static final int defaultValue;

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        // Holds the positions of POST_NOTIFICATIONS entries on pre-Tiramisu builds; despite the
        // name, null or empty entries never get here because they throw first.
        Set<Integer> indicesOfNullsThatCanIgnore = new HashSet<>();

        for (int i = 0; i < permissions.length; i++) {
            String perm = permissions[i];
            // A null or empty entry aborts the whole call with IllegalArgumentException before
            // anything is requested.
            if (TextUtils.isEmpty(perm)) {
                throw new IllegalArgumentException(com.google.android.gms.measurement.internal.a_2.k(new StringBuilder("Permission request for permissions "), Arrays.toString(permissions), " must not contain null or empty values"));
            }
            if (!BuildVersions.isAtLeastTiramisu() && TextUtils.equals(perm, "android.permission.POST_NOTIFICATIONS")) {
                indicesOfNullsThatCanIgnore.add(i);
            }
        }

        final int totalNullsThatCanIgnore = indicesOfNullsThatCanIgnore.size();
        String[] temp = totalNullsThatCanIgnore > 0 ? new String[permissions.length - totalNullsThatCanIgnore] : permissions;

        if (totalNullsThatCanIgnore > 0) {
            // shortcut: nothing to ask for after filtering
            if (totalNullsThatCanIgnore == permissions.length) {
                // Example: [POST_NOTIFICATIONS] on an older build gives one ignorable index out of
                // one, so the method returns without any request.
                return;
            }

            // add rest of permissions in right order
            for (int j = 0, k = 0; j < permissions.length; j++) {
                if (!indicesOfNullsThatCanIgnore.contains(j)) {
                    temp[k] = permissions[j];
                    k++;
                }
            }
        }

        if (activity instanceof ActivityCompat.RequestPermissionsRequestCodeValidator) {
            ((ActivityCompat.RequestPermissionsRequestCodeValidator) activity).validateRequestPermissionsRequestCode(requestCode);
        }

        PermissionDelegate.requestPermissions(activity, permissions, requestCode);
    }

    public static boolean shouldShowRationale(Activity activity, String perm) {
        boolean shouldShow;

        // Below Tiramisu the notification permission answers false without consulting the
        // delegate.
        if (!BuildVersions.isAtLeastTiramisu() && TextUtils.equals("android.permission.POST_NOTIFICATIONS", perm)) {
            shouldShow = false;
        } else {
            shouldShow = PermissionDelegate.shouldShowRequestPermissionRationale(activity, perm);
        }

        return shouldShow;
    }

    static {
        defaultValue = 0;
    }
}
