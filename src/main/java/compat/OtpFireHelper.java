/*
 * Closes the given activity together with the activities below it in its task that share its
 * affinity.
 */
package compat;

import android.app.Activity;

import androidx.core.app.ActivityCompat;

/**
 * Clears the sign-in screens once the screen after them is up: the OTP screen and the phone entry
 * below it close, so back does not return to them.
 */
public final class OtpFireHelper {

    private OtpFireHelper() {
    }

    public static void clearFire(Activity activity) {
        ActivityCompat.finishAffinity(activity);
    }
}
