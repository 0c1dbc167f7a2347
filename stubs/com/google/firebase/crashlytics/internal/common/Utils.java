// Stand-in for Firebase Crashlytics (com.google.firebase:firebase-crashlytics), which is not
// rebuilt: it records nothing.
package com.google.firebase.crashlytics.internal.common;

import com.google.android.gms.tasks.Task;

import java.util.concurrent.CountDownLatch;

/** Small task helpers. */
public final class Utils
{
    private Utils()
    {
    }

    /** Internal continuation: releases the waiting thread once the task has ended. */
    public static Object c(CountDownLatch latch, Task<?> task)
    {
        latch.countDown();
        return null;
    }
}
