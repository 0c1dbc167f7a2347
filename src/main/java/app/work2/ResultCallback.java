/*
 * Single-method callback that receives a work item together with a boolean flag.
 */
package app.work2;

import app.dispatch.ConfirmListener;

public interface ResultCallback {
    void onFinished(ConfirmListener enqueuedWork, boolean well);
}
