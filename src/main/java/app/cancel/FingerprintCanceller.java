/*
 * cancel acts only once: the first call sets cancelled, and every later call returns at once.
 */
package app.cancel;

import android.os.CancellationSignal;

/**
 * Stops one fingerprint scan. The platform signal is made only when the scan starts; a cancel that
 * comes first is remembered in cancelled, so the signal is cancelled as soon as it exists.
 */
public final class FingerprintCanceller {
    public CancellationSignal signal;
    public boolean cancelled;

    public final void cancel() {
        CancellationSignal current;
        synchronized (this) {
            if (cancelled) {
                return;
            }
            cancelled = true;
            current = signal;
        }
        // The platform cancel runs outside the lock, so threads waiting on this object are not
        // held up. A null signal means the scan has not started yet.
        if (current != null) {
            CancellationHelper.cancel(current);
        }
    }
}
