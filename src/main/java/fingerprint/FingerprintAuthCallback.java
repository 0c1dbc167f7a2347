/*
 * Relays fingerprint authentication events from FingerprintManager to the lock screen reached
 * through the observer's fragment. Errors and help messages become short toasts, while failures
 * and successes go to the fragment's lockCallback when one is set.
 */
package fingerprint;

import android.hardware.fingerprint.FingerprintManager;
import android.widget.Toast;

import app.lockscreen.AliasDeleteObserver;
import app.lockscreen.LockScreenCallback;
import app.lockscreen.LockScreenFragment;

public final class FingerprintAuthCallback extends FingerprintManager.AuthenticationCallback {
    public final AliasDeleteObserver owner;

    public FingerprintAuthCallback(AliasDeleteObserver observer) {
        this.owner = observer;
    }

    @Override
    public final void onAuthenticationError(int errMsgId, CharSequence errString) {
        LockScreenFragment lockScreenFragment = this.owner.fragment;
        // Once the fragment is marked cancelled, errors that arrive afterwards show no toast.
        if (!lockScreenFragment.cancelled) {
            Toast.makeText(lockScreenFragment.getContext(), "" + errString, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public final void onAuthenticationFailed() {
        LockScreenCallback lockScreenCallback = this.owner.fragment.lockCallback;
        if (lockScreenCallback != null) {
            lockScreenCallback.onFingerprintRequested();
        }
    }

    @Override
    public final void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
        Toast.makeText(this.owner.fragment.getContext(), "" + helpString, Toast.LENGTH_SHORT).show();
    }

    @Override
    public final void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
        // The crypto object from the result is converted to a CryptoHolder, but the returned
        // holder is not kept.
        FingerprintCompat.wrapCryptoObject(FingerprintCompat.getCryptoObject2(result));
        LockScreenCallback lockScreenCallback = this.owner.fragment.lockCallback;
        if (lockScreenCallback != null) {
            lockScreenCallback.onPinCleared();
        }
    }
}
