package app.lockscreen;

import android.util.Log;

import androidx.lifecycle.Observer;

import app.code.CodeObserver;
import app.result.ResultWrapper;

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
        ResultWrapper result = (ResultWrapper) value;
        // Logs only when a result with data arrives. A null result or a result without data is
        // ignored.
        if (result != null && result.data != null) {
            Log.d(LockScreenFragment.TAG, "Can not delete the alias");
        }
    }

    public AliasDeleteObserver(LockScreenFragment fragment, int kind) {
        this.fragment = fragment;
    }
}
