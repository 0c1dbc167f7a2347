/*
 * Runnable that, when run, reports a work item back to its WorkProcessor by calling onFinished
 * with the stored item and retry, which the constructor always sets to false.
 */
package app.work2;

import app.dispatch.ConfirmListener;

public final class EnqueueRunnable implements Runnable {
    public final WorkProcessor owner;
    public final boolean retry;
    public final ConfirmListener workSpec;

    public EnqueueRunnable(WorkProcessor processor, ConfirmListener enqueuedWork) {
        this.owner = processor;
        this.workSpec = enqueuedWork;
        this.retry = false;
    }

    @Override
    public final void run() {
        this.owner.onFinished(this.workSpec, this.retry);
    }
}
