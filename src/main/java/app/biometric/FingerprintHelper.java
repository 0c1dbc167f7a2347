/*
 * Only the context is stored; kind is accepted but never kept, so every instance behaves the same
 * whatever its caller.
 */
package app.biometric;

import android.content.Context;

/** Holds the context whose fingerprint service the lock screen checks and scans with. */
public final class FingerprintHelper {
    public final Context context;

    /** kind tags the caller; the lock screen is the only one. */
    public FingerprintHelper(Context context, int kind) {
        this.context = context;
    }
}
