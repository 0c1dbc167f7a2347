/*
 * Pairs a worker callback with the component it belongs to; the pending intent is always null
 * because the only constructor sets it so.
 */
package app.work;

import android.app.PendingIntent;
import android.content.ComponentName;

import app.service.ServiceCallback;

public final class ForegroundServiceInfo {

    public final ComponentName componentName;

    public final ServiceCallback callback;
    public final PendingIntent pendingIntent;

    public ForegroundServiceInfo(WorkerCallbackStub callback, ComponentName componentName) {
        this.callback = callback;
        this.componentName = componentName;
        this.pendingIntent = null;
    }
}
