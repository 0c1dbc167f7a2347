/*
 * State holder for moving a worker into the foreground. It keeps the context, work spec, worker
 * and foreground updater together with one raw future for the outcome. Nothing in this class runs
 * the step itself.
 */
package app.workutil;

import android.content.Context;

import androidx.work.ForegroundUpdater;
import androidx.work.ListenableWorker;

import app.dispatch.WorkSpecRecord;
import app.futures.SettableFuture;

/**
 * Puts a worker that asked to run in the foreground there before it starts: once the worker hands
 * over its ForegroundInfo, the foreground updater shows its notification, and future completes
 * when that is done (or with the error that stopped it).
 */
public final class NotificationUpdater {
    public static final String TAG = "WorkForegroundRunnable";

    /**
     * Created eagerly, so listeners can attach before the foreground step runs. Whoever runs that
     * step completes the future.
     */
    public final SettableFuture future = new SettableFuture();
    public final Context context;
    public final WorkSpecRecord workSpec;
    public final ListenableWorker worker;
    public final ForegroundUpdater foregroundUpdater;

    public NotificationUpdater(Context context, WorkSpecRecord workSpec, ListenableWorker worker, ForegroundUpdater foregroundUpdater) {
        this.context = context;
        this.workSpec = workSpec;
        this.worker = worker;
        this.foregroundUpdater = foregroundUpdater;
    }
}
