/*
 * Deferred close of a GoogleCapture screen, chosen by the kind given when it is posted.
 */
package app.ui.listeners;

import melnoria.gstbillingapp.utility.GoogleCapture;

/**
 * Finishes the capture activity for every kind except 0, which does nothing.
 */
public final class FinishRunnable implements Runnable {

    public final GoogleCapture capture;
    public final int kind;

    public FinishRunnable(GoogleCapture capture, int kind) {
        super();
        this.kind = kind;
        this.capture = capture;
    }

    @Override
    public void run() {
        // CaptureProcessTask posts kind 1; kind 0 does nothing and any other value finishes.
        switch (kind) {
            case 0:
                return;
            default:
                capture.finish();
        }
    }
}
