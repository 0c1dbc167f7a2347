/*
 * Holds one process-wide cached pool: it starts a new daemon thread when none is idle and reuses
 * idle ones, so submitted work never waits for a fixed number of threads.
 */
package app.eventloop;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Where background work runs: background is a shared pool of worker threads. */
public final class Dispatchers {
    public static final ExecutorService background = Executors.newCachedThreadPool(task -> {
        Thread thread = new Thread(task, "background-worker");
        thread.setDaemon(true);
        return thread;
    });

    private Dispatchers() {
    }

    /** The pool as a plain executor. */
    public static Executor executor() {
        return background;
    }
}
