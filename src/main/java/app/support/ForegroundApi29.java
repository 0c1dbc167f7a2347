/*
 * Static wrapper around the three-argument startForeground, which exists from API 29 on; callers
 * must check the API level before calling it.
 */
package app.support;

import android.app.Notification;
import android.app.Service;

/** Foreground start from API 29 on, where the service type is passed along. */
public final class ForegroundApi29 {
    private ForegroundApi29() {
    }

    public static void start(Service service, int id, Notification notification, int foregroundServiceType) {
        service.startForeground(id, notification, foregroundServiceType);
    }
}
