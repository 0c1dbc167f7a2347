/*
 * Queue contract for background jobs; enqueue takes one job per call.
 */
package app.tasks;

/** Runs the jobs of background work on its task thread, one after another. */
public interface TaskExecutor {
    void enqueue(Runnable runnable);
}
