package app.lockscreen;

import android.util.Log;

import androidx.lifecycle.Observer;

import app.code.CodeObserver;
import app.security.PinResult;

/**
 * Used both as the code view's completion observer and as a live-data observer owned by the
 * fragment.
 */
public final class AliasDeleteObserver implements CodeObserver, Observer {
    public final LockScreenFragment fragment;

    public AliasDeleteObserver(LockScreenFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object value) {
        PinResult result = (PinResult) value;
        // Logs only when a result with an error arrives. A null result or a result without an
        // error is ignored.
        if (result != null && result.error != null) {
            Log.d(LockScreenFragment.TAG, "Can not delete the alias");
        }
    }

    public AliasDeleteObserver(LockScreenFragment fragment, int kind) {
        this.fragment = fragment;
    }
}
