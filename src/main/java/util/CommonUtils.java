/*
 * String concatenation and a case-insensitive check of an activity's intent extra.
 */
package util;

import android.app.Activity;
import android.os.Bundle;

/** Small helpers of the PDF tasks. */
public final class CommonUtils {
    private CommonUtils() {
    }

    public static String concat(String prefix, Object value) {
        return prefix + value;
    }

    /** Whether the activity was started with the extra key set to value (case ignored). */
    public static boolean getSelectedFilter(Activity activity, String key, String value) {
        // getExtras is null when the intent has no extras, which gives false, and a missing key
        // also gives false. value is the receiver of equalsIgnoreCase, so it must not be null.
        Bundle extras = activity.getIntent().getExtras();
        return extras != null && value.equalsIgnoreCase(extras.getString(key));
    }
}
