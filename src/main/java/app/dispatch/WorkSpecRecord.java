/*
 * Plain record that the constraint trackers read; isEligible decides whether a spec needs watching
 * at all.
 */
package app.dispatch;

import androidx.work.Constraints;

/**
 * A scheduled piece of background work as the work trackers see it: its id, the worker class
 * that runs it and the constraints it waits for.
 */
public class WorkSpecRecord {
    public final String id;
    public final String workerClassName;
    public final Constraints constraints;

    public WorkSpecRecord(String id, String workerClassName, Constraints constraints) {
        this.id = id;
        this.workerClassName = workerClassName;
        this.constraints = constraints;
    }

    /** True when the work waits for some constraint, so a constraint tracker must watch it. */
    public boolean isEligible() {
        // Compared with equals rather than identity, so only a constraints value equal to NONE
        // counts as waiting for nothing.
        return !Constraints.NONE.equals(constraints);
    }
}
