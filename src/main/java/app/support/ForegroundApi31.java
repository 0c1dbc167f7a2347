/*
 * The same foreground start as on API 29, but it catches
 * ForegroundServiceStartNotAllowedException, a class added in API 31, so callers must only reach
 * this class on 31 or later.
 */
package app.support;

import android.app.ForegroundServiceStartNotAllowedException;
import android.app.Notification;
import android.app.Service;
import android.util.Log;

/**
 * Foreground start from API 31 on: the system may refuse a start from the background, which is
 * logged instead of crashing the service.
 */
public final class ForegroundApi31 {
    private ForegroundApi31() {
    }

    public static void start(Service service, int id, Notification notification, int foregroundServiceType) {
        try {
            service.startForeground(id, notification, foregroundServiceType);
        } catch (ForegroundServiceStartNotAllowedException e) {
            Log.w("SystemFgService", "Unable to start foreground service", e);
        }
    }
}
