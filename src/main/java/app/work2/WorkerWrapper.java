/*
 * Holder that pairs a work spec with its worker, plus one future for the worker's result and one
 * for the final retry decision.
 */
package app.work2;

import androidx.work.ListenableWorker;

import app.dispatch.WorkSpecRecord;
import app.futures.SettableFuture;

/**
 * Runs one worker for one work spec. resultFuture receives the worker's result; cleanUp completes
 * finishedFuture with whether the work asked to be retried.
 */
public final class WorkerWrapper {
    public static final String TAG = "WorkerWrapper";

    public final WorkSpecRecord workSpec;
    public final ListenableWorker worker;
    public final SettableFuture<ListenableWorker.Result> resultFuture = new SettableFuture<>();
    public final SettableFuture<Boolean> finishedFuture = new SettableFuture<>();
    /**
     * Must be set before cleanUp; if it is still null, finishedFuture receives false.
     */
    public ListenableWorker.Result result;

    public WorkerWrapper(WorkSpecRecord workSpec, ListenableWorker worker) {
        this.workSpec = workSpec;
        this.worker = worker;
    }

    public void cleanUp() {
        // Only a Retry result gives true. Success, failure or no result give false.
        this.finishedFuture.set(this.result instanceof ListenableWorker.Result.Retry);
    }
}
