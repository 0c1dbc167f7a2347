/*
 * Keeps a CancellationSignal so the work can be cancelled later through it.
 */
package holders;

import android.os.CancellationSignal;

/** Holds the signal that cancels a piece of pending work. */
public final class CancelHolder {
    public final CancellationSignal cancellable;

    public CancelHolder(CancellationSignal cancellable) {
        this.cancellable = cancellable;
    }
}
