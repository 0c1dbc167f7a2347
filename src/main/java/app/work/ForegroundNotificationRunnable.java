/*
 * Puts a SystemForegroundService into the foreground with a notification, choosing the call by
 * platform level. API 31 and up, and API 29 and up, go through version helpers that also take the
 * service type. Older levels call the two-argument startForeground, which has no type parameter,
 * so the type is dropped there.
 */
package app.work;

import android.app.Notification;
import android.os.Build;
import android.os.Parcelable;

import androidx.work.impl.foreground.SystemForegroundService;

import app.support.ForegroundApi29;
import app.support.ForegroundApi31;

public final class ForegroundNotificationRunnable implements Runnable {

    /**
     * Held as Object and cast back to SystemForegroundService in run(); the constructor accepts
     * only that type, so the cast holds.
     */
    public final Object service;

    public final int startId;
    public final int foregroundServiceType;

    public final Parcelable notification;

    public ForegroundNotificationRunnable(SystemForegroundService systemForegroundService, int startId, Notification notification, int foregroundServiceType) {
        this.service = systemForegroundService;
        this.startId = startId;
        this.notification = notification;
        this.foregroundServiceType = foregroundServiceType;
    }

    @Override
    public final void run() {
        if (Build.VERSION.SDK_INT >= 31) {
            ForegroundApi31.start((SystemForegroundService) this.service, this.startId, (Notification) this.notification, this.foregroundServiceType);
            return;
        }
        if (Build.VERSION.SDK_INT >= 29) {
            ForegroundApi29.start((SystemForegroundService) this.service, this.startId, (Notification) this.notification, this.foregroundServiceType);
        } else {
            ((SystemForegroundService) this.service).startForeground(this.startId, (Notification) this.notification);
        }
    }
}
