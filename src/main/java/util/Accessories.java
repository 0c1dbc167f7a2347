/*
 * Two static helpers: plain string concatenation, and error logging that passes the exception to
 * Log.e.
 */
package util;

import android.util.Log;

/** Small helpers of the background notification work. */
public final class Accessories {
    private Accessories() {
    }

    public static String concat(String prefix, Object value) {
        return prefix + value;
    }

    /** Logs a failed step under tag, with prefix before the error text. */
    public static void logError(String prefix, Exception error, String tag) {
        // The message is prefix followed by error's toString. The exception is also passed as the
        // third argument, so its stack trace is logged as well.
        Log.e(tag, prefix + error, error);
    }
}
