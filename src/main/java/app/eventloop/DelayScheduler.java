/*
 * One process-wide single-thread timer, so every continuation runs in turn on the same daemon
 * thread and a slow one holds up those due after it.
 */
package app.eventloop;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/** Shared timer that resumes delayed work on its own background thread once the delay is over. */
public final class DelayScheduler {
    public static final DelayScheduler instance = new DelayScheduler();

    /**
     * Daemon, so the JVM does not wait for this thread to end.
     */
    private final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor(task -> {
        Thread thread = new Thread(task, "DelayScheduler");
        thread.setDaemon(true);
        return thread;
    });

    public void schedule(long timeMillis, DelayedContinuation continuation) {
        // A negative delay is clamped to 0; e.g. -50 runs as soon as the thread is free.
        timer.schedule(continuation, Math.max(0L, timeMillis), TimeUnit.MILLISECONDS);
    }
}
