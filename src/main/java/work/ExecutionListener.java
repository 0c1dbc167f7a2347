/*
 * One callback per finished unit, given its WorkKey and a reschedule flag.
 */
package work;

import dispatch.WorkKey;

/** Told when a unit of background work has finished, and whether it should be rescheduled. */
public interface ExecutionListener {
    void onExecuted(WorkKey key, boolean needsReschedule);
}
