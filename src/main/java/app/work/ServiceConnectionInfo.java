/*
 * Base holder that pairs a service binding with its component name; both are fixed at construction
 * and exposed as final fields.
 */
package app.work;

import android.content.ComponentName;

import app.service.ServiceBinding;

public abstract class ServiceConnectionInfo {

    public final ServiceBinding connection;

    public final ComponentName componentName;

    public ServiceConnectionInfo(ServiceBinding connection, ComponentName componentName) {
        this.connection = connection;
        this.componentName = componentName;
    }
}
