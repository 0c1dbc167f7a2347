/*
 * Empty final subclass of ServiceCallbackBase; ForegroundServiceInfo's constructor takes it as its
 * callback.
 */
package app.work;

import app.service.ServiceCallbackBase;

public final class WorkerCallbackStub extends ServiceCallbackBase {
}
