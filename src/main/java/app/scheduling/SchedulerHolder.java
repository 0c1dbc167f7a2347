/*
 * Wraps the Scheduler that delayed work is handed to. TAG is the log tag of that tracker, and the
 * nested interface takes any number of specs in one call.
 */
package app.scheduling;

import app.dispatch.WorkSpecRecord;

/** Holds the scheduler that delayed work is handed to once its delay has passed. */
public final class SchedulerHolder {
    public static final String TAG = "DelayedWorkTracker";

    public final Scheduler scheduler;

    public SchedulerHolder(Scheduler scheduler) {
        this.scheduler = scheduler;
    }

    /** Takes work specs and schedules them to run. */
    public interface Scheduler {
        void schedule(WorkSpecRecord... workSpecs);
    }
}
