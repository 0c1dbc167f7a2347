/*
 * A Runnable that posts a ForegroundInfo's notification, tagged with the work id's string, and
 * reports the outcome through the future. run reads only the context, id, foregroundInfo and
 * future.
 */
package androidx.core.view;

import android.app.NotificationManager;
import android.content.Context;

import androidx.work.ForegroundInfo;

import java.util.UUID;

import app.futures.SettableFuture;

/**
 * Shows the notification of a worker that runs in the foreground (work {@code id}), then
 * completes {@code future}; a failure completes it exceptionally.
 */
public final class NotificationUpdate implements Runnable {
    public final int kind;
    public final Object updater;
    public final SettableFuture future;
    public final UUID id;
    public final ForegroundInfo foregroundInfo;
    public final Context context;

    public NotificationUpdate(int kind, Object updater, SettableFuture future, UUID id,
            ForegroundInfo foregroundInfo, Context context) {
        this.kind = kind;
        this.updater = updater;
        this.future = future;
        this.id = id;
        this.foregroundInfo = foregroundInfo;
        this.context = context;
    }

    @Override
    public void run() {
        try {
            NotificationManager manager =
                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Tag and id together identify the notification, so posting again for the same work
            // and notification id replaces the earlier one instead of adding another.
            manager.notify(id.toString(), foregroundInfo.getNotificationId(), foregroundInfo.getNotification());
            future.set(null);
        } catch (Throwable error) {
            future.setException(error);
        }
    }
}
