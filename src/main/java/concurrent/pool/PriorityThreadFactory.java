/*
 * Creates one unstarted thread per task, and each task runs inside a TaskRunnable that gets this
 * factory and kind 12.
 */
package concurrent.pool;

import app.work.TaskRunnable;

import java.util.concurrent.ThreadFactory;

/** Makes threads whose tasks run at background priority (see TaskRunnable kind 12). */
public final class PriorityThreadFactory implements ThreadFactory {
    @Override
    public Thread newThread(Runnable runnable) {
        return new Thread(new TaskRunnable(this, runnable, 12));
    }
}
