/*
 * Keeps the latest value of a constraint and a set of listeners, with one lock object guarding
 * both. setState stores a new value only when it differs from the old one, then hands a
 * notification task to the executor inside the given InAppUpdateController. removeListener calls
 * stopTracking once the last listener is removed. Subclasses supply getCurrentState and the start
 * and stop hooks.
 */
package app.constraints;

import android.content.Context;

import app.dispatch.InAppUpdateController;
import app.listener.ConstraintListener;
import app.runtime.ListUpdater;
import app.util.ReflectUtils;
import app.tasks.TaskExecutor;

import melnoria.gstbillingapp.callbacks.ListenerNotifier;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.concurrent.Executor;

public abstract class ConstraintTracker {
    public final Context appContext;
    public Object currentState;
    public final Object lock;
    /**
     * Keeps listeners in insertion order, and adding a listener that is already present leaves the
     * set unchanged.
     */
    public final LinkedHashSet listeners;
    public final TaskExecutor taskExecutor;

    public ConstraintTracker(Context context, InAppUpdateController executor) {
        this.taskExecutor = executor;
        // The application context is kept instead of the context passed in, so the tracker does
        // not hold on to an Activity or another short-lived context.
        Context applicationContext = context.getApplicationContext();
        ReflectUtils.checkNotNullExpressionValue(applicationContext, "context.applicationContext");
        this.appContext = applicationContext;
        this.lock = new Object();
        this.listeners = new LinkedHashSet();
    }

    public abstract Object getCurrentState();

    public final void removeListener(ConstraintListener listener) {
        ReflectUtils.checkNotNullParameter(listener, "listener");
        synchronized (this.lock) {
            // remove returns false for a listener that was never added, so stopTracking runs only
            // on the step from one listener to none and not on repeated removals.
            if (this.listeners.remove(listener) && this.listeners.isEmpty()) {
                this.stopTracking();
            }
        }
    }

    public final void setState(Object state) {
        synchronized (this.lock) {
            Object previous = this.currentState;
            // Listeners are only notified when the state actually changes.
            if (previous == null || !ReflectUtils.areEqual(previous, state)) {
                this.currentState = state;
                List snapshot = ListUpdater.toList(this.listeners);
                ((Executor) ((InAppUpdateController) this.taskExecutor).executor).execute(new ListenerNotifier(snapshot, this, 5));
                return;
            }
        }
    }

    public abstract void startTracking();

    public abstract void stopTracking();
}
