/*
 * Turns system network events into a single connected flag on the monitor, plus a listener call on
 * each change.
 */
package app.netstate;

import android.net.ConnectivityManager;
import android.net.Network;
import android.os.Handler;
import android.os.Looper;

import com.bumptech.glide.manager.ConnectivityMonitor.ConnectivityListener;

import app.math.CacheEditor;

/**
 * The system network callback of a mode-2 CacheEditor. It keeps the editor's "network active"
 * flag (done) and tells the editor's ConnectivityListener (cache) on the main thread whenever it
 * changes.
 */
public final class NetworkStateCallback extends ConnectivityManager.NetworkCallback {

    public final CacheEditor monitor;
    /**
     * Bound to the main looper, so the flag update and the listener call happen on the main
     * thread, whatever thread the system uses for callbacks.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /** kind is the role number its callers give; 1 is the only role there is. */
    public NetworkStateCallback(CacheEditor monitor, int kind) {
        this.monitor = monitor;
    }

    @Override
    public void onAvailable(Network network) {
        post(true);
    }

    @Override
    public void onLost(Network network) {
        post(false);
    }

    private void post(boolean connected) {
        mainHandler.post(() -> {
            boolean wasConnected = monitor.done;
            monitor.done = connected;
            // Notifies only on a change. Two onAvailable calls in a row set done twice but call
            // the listener once.
            if (wasConnected != connected) {
                ((ConnectivityListener) monitor.cache).onConnectivityChanged(connected);
            }
        });
    }
}
