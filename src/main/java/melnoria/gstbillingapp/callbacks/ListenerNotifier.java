/*
 * A Runnable that calls onConstraintChanged on every listener in list order with the tracker's
 * currentState.
 */
package melnoria.gstbillingapp.callbacks;

import java.util.List;

import app.constraints.ConstraintTracker;
import app.listener.ConstraintListener;

/**
 * Tells each listener of a snapshot the tracker's current state; the tracker runs it on its
 * executor after a state change.
 */
public final class ListenerNotifier implements Runnable {

    public final List listeners;
    public final ConstraintTracker tracker;
    public final int mode;

    public ListenerNotifier(List listeners, ConstraintTracker tracker, int mode) {
        this.listeners = listeners;
        this.tracker = tracker;
        this.mode = mode;
    }

    @Override
    public void run() {
        // currentState is read again for each listener, so a change made while the loop runs
        // reaches only the listeners after it.
        for (Object listener : listeners) {
            ((ConstraintListener) listener).onConstraintChanged(tracker.currentState);
        }
    }
}
