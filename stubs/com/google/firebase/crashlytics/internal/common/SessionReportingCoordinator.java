// Stand-in for Firebase Crashlytics (com.google.firebase:firebase-crashlytics), which is not
// rebuilt: it records nothing.
package com.google.firebase.crashlytics.internal.common;

import com.google.android.gms.tasks.Task;

/** Sends stored crash reports; the stand-in has none to send. */
public final class SessionReportingCoordinator
{
    /** Internal continuation run when a report send ends: true when it succeeded. */
    public static boolean a(SessionReportingCoordinator coordinator, Task<?> task)
    {
        return task.isSuccessful();
    }
}
