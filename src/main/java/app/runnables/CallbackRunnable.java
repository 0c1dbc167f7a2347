/*
 * Delivers a font request failure. run reads the callback out of the CallbackHolder and passes the
 * stored status to onFontRetrievalFailed, and does nothing when the holder has no callback set.
 */
package app.runnables;

import callbacks.CallbackHolder;
import resources.FontCallback;

/** Posted to the caller's thread to tell its font callback that the request failed with status. */
public final class CallbackRunnable implements Runnable {
    public final Object requester;
    public final Object holder;
    public final int status;

    /** requester is the request that failed, holder the CallbackHolder to tell; kind tags the caller. */
    public CallbackRunnable(Object requester, Object holder, int status, int kind) {
        this.requester = requester;
        this.holder = holder;
        this.status = status;
    }

    @Override
    public void run() {
        // holder must be a CallbackHolder; any other object makes this cast throw
        // ClassCastException.
        FontCallback callback = ((CallbackHolder) holder).callback;
        // A holder whose callback was never set or was cleared is skipped silently.
        if (callback != null) {
            callback.onFontRetrievalFailed(status);
        }
    }
}
