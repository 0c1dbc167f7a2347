/*
 * Static wrappers only; the private constructor prevents instances. cancel calls the signal
 * directly, so passing null throws NullPointerException.
 */
package app.cancel;

import android.os.CancellationSignal;

/** Creates and cancels the platform cancellation signals handed to fingerprint scans. */
public final class CancellationHelper {
    private CancellationHelper() {
    }

    public static CancellationSignal create() {
        return new CancellationSignal();
    }

    public static void cancel(CancellationSignal signal) {
        signal.cancel();
    }
}
