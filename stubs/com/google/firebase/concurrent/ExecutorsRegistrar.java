// Stand-in for Firebase (com.google.firebase:firebase-common), which is not rebuilt.
package com.google.firebase.concurrent;

import android.os.Handler;
import android.os.Looper;

import com.google.firebase.components.ComponentContainer;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Makes the shared executors that the components run on. */
public final class ExecutorsRegistrar
{
    private static final ExecutorService BACKGROUND = Executors.newFixedThreadPool(4);
    private static final ExecutorService BLOCKING = Executors.newCachedThreadPool();
    private static final ExecutorService LITE = Executors.newSingleThreadExecutor();

    private ExecutorsRegistrar()
    {
    }

    /** The background executor. */
    public static ExecutorService a(ComponentContainer container)
    {
        return BACKGROUND;
    }

    /** The blocking (I/O) executor. */
    public static ExecutorService e(ComponentContainer container)
    {
        return BLOCKING;
    }

    /** The lightweight executor. */
    public static ExecutorService f(ComponentContainer container)
    {
        return LITE;
    }

    /** The main-thread executor. */
    public static Executor h(ComponentContainer container)
    {
        Handler main = new Handler(Looper.getMainLooper());
        return main::post;
    }
}
