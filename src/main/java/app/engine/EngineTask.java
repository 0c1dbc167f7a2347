/*
 * Bundles everything one image load starts with into final fields that the constructor sets once,
 * so each step of the load reads its executor from here, while the two listeners and the pool are
 * kept as plain objects.
 */
package app.engine;

import java.util.concurrent.Executor;

/**
 * One image load in the engine: the executors its steps run on (disk cache, source, unlimited
 * source, animation) and who hears about it when it completes or its resource is released.
 */
public final class EngineTask {
    public final Executor diskCacheExecutor;
    public final Executor sourceExecutor;
    public final Executor sourceUnlimitedExecutor;
    public final Executor animationExecutor;
    public final Object taskListener;
    public final Object resourceListener;
    public final Object pool;

    /**
     * Each argument goes to the field of the same name; the three Object values are stored as
     * given, with no null check.
     */
    public EngineTask(Executor diskCacheExecutor, Executor sourceExecutor, Executor sourceUnlimitedExecutor, Executor animationExecutor,
            Object taskListener, Object resourceListener, Object pool) {
        this.diskCacheExecutor = diskCacheExecutor;
        this.sourceExecutor = sourceExecutor;
        this.sourceUnlimitedExecutor = sourceUnlimitedExecutor;
        this.animationExecutor = animationExecutor;
        this.taskListener = taskListener;
        this.resourceListener = resourceListener;
        this.pool = pool;
    }
}
