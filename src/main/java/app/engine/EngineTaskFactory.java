/*
 * Keeps the shared settings every engine task is made from: the executors and listeners are final
 * and set by the constructor, while pool is mutable and not a constructor argument, so it stays
 * null until something assigns it after construction.
 */
package app.engine;

import java.util.concurrent.Executor;

/** What every engine task is built with: the shared executors, listeners and the task pool. */
public final class EngineTaskFactory {
    public final Executor diskCacheExecutor;
    public final Executor sourceExecutor;
    public final Executor sourceUnlimitedExecutor;
    public final Executor animationExecutor;
    public final Object taskListener;
    public final Object resourceListener;
    public Object pool;

    public EngineTaskFactory(Executor diskCacheExecutor, Executor sourceExecutor, Executor sourceUnlimitedExecutor, Executor animationExecutor,
            Object taskListener, Object resourceListener) {
        this.diskCacheExecutor = diskCacheExecutor;
        this.sourceExecutor = sourceExecutor;
        this.sourceUnlimitedExecutor = sourceUnlimitedExecutor;
        this.animationExecutor = animationExecutor;
        this.taskListener = taskListener;
        this.resourceListener = resourceListener;
    }
}
