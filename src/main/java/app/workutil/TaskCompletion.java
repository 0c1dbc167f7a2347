/*
 * Serial executor: tasks queue in arrival order, and one at a time is handed to the wrapped
 * executor. The next is handed over only when finish runs again.
 */
package app.workutil;

import app.work.TaskRunnable;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;

/**
 * Runs tasks one after another on the given executor. Each task is wrapped so that, when it ends,
 * finish() is called under {@code lock} and starts the next one.
 */
public final class TaskCompletion implements Executor {
    public final Object lock = new Object();
    private final Executor executor;
    private final ArrayDeque<Runnable> tasks = new ArrayDeque<>();
    private Runnable active;

    public TaskCompletion(Executor executor) {
        this.executor = executor;
    }

    @Override
    public void execute(Runnable command) {
        synchronized (this.lock) {
            // The TaskRunnable wrapper receives this executor so that it can call finish when the
            // command ends.
            this.tasks.add(new TaskRunnable(command, this, 10));
            // Start directly only when idle; otherwise the running task's finish picks up the new
            // task.
            if (this.active == null) {
                finish();
            }
        }
    }

    /** Starts the next queued task, if any. Called with {@code lock} held. */
    public void finish() {
        // active becomes null when the queue is empty, which lets the next execute start at once.
        this.active = this.tasks.poll();
        if (this.active != null) {
            this.executor.execute(this.active);
        }
    }
}
