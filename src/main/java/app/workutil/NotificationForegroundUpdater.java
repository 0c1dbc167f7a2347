/*
 * ForegroundUpdater that queues each request on an InAppUpdateController as a NotificationUpdate.
 * It returns at once a future that is still unfinished and is handed to the queued task.
 */
package app.workutil;

import android.content.Context;

import androidx.core.view.NotificationUpdate;
import androidx.work.ForegroundInfo;
import androidx.work.ForegroundUpdater;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.UUID;

import app.dispatch.InAppUpdateController;
import app.futures.SettableFuture;

/**
 * Shows the notification of a foreground worker: the update runs on the task executor, and the
 * returned future completes once the notification is posted.
 */
public final class NotificationForegroundUpdater implements ForegroundUpdater {
    /**
     * Stored as Object but cast to InAppUpdateController on every call; the constructor accepts
     * only that type.
     */
    public final Object taskExecutor;

    public NotificationForegroundUpdater(InAppUpdateController taskExecutor) {
        this.taskExecutor = taskExecutor;
    }

    @Override
    public ListenableFuture<Void> setForegroundAsync(Context context, UUID id, ForegroundInfo foregroundInfo) {
        SettableFuture<Void> future = new SettableFuture<>();
        ((InAppUpdateController) taskExecutor).enqueue(new NotificationUpdate(1, this, future, id, foregroundInfo, context));
        return future;
    }
}
