/*
 * Concrete subclass of ServiceConnectionInfo that adds nothing and only forwards both values.
 */
package app.work;

import android.content.ComponentName;

import app.service.ServiceBinding;

public final class ServiceConnectionRecord extends ServiceConnectionInfo {
    public ServiceConnectionRecord(ServiceBinding connection, ComponentName componentName) {
        super(connection, componentName);
    }
}
