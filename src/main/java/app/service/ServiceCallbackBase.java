/*
 * asBinder returns this object, so the callback and the binder that carries it are the same
 * instance.
 */
package app.service;

import android.os.Binder;
import android.os.IBinder;

/** Local side of a service callback: a Binder that is its own callback. */
public abstract class ServiceCallbackBase extends Binder implements ServiceCallback {
    @Override
    public IBinder asBinder() {
        return this;
    }
}
