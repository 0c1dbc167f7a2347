/*
 * Creates threads through another factory, each wrapped in a TaskRunnable built with this factory
 * and 14. Threads are named "glide-" plus name plus "-thread-" and a counter. The AtomicInteger
 * gives each concurrent call its own number.
 */
package app.threading;

import androidx.fragment.app.y0_2;

import concurrent.pool.PriorityThreadFactory;
import app.work.TaskRunnable;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public final class NamedThreadFactory
implements ThreadFactory {
    public final ThreadFactory factory;
    public final ThreadDefaults defaults;
    public final String name;
    public final AtomicInteger threadCount;
    public final boolean daemon;

    public NamedThreadFactory(PriorityThreadFactory factory, String name, boolean daemon) {
        y0_2 defaults = ThreadDefaults.defaults;
        this.threadCount = new AtomicInteger();
        this.factory = factory;
        this.name = name;
        this.defaults = defaults;
        this.daemon = daemon;
    }

    @Override
    public final Thread newThread(Runnable runnable) {
        TaskRunnable taskRunnable = new TaskRunnable(this, runnable, 14);
        Thread t = this.factory.newThread(taskRunnable);
        // getAndIncrement starts at 0, so a factory named "disk" yields glide-disk-thread-0, then
        // glide-disk-thread-1.
        t.setName("glide-" + this.name + "-thread-" + this.threadCount.getAndIncrement());
        return t;
    }
}
