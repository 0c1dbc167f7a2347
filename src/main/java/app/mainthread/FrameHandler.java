/*
 * Holds the main-thread Handler that frame and UI work is posted through.
 */
package app.mainthread;

import android.os.Handler;

/** Dispatcher that runs work on the main thread through its handler. */
public final class FrameHandler {
    public final Handler handler;

    public FrameHandler(Handler handler) {
        this.handler = handler;
    }
}
