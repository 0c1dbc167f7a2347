// Stand-in for Firebase Crashlytics (com.google.firebase:firebase-crashlytics), which is not
// rebuilt: it records nothing.
package com.google.firebase.crashlytics;

/** Crash reporting; the stand-in records nothing, whatever the collection switch says. */
public class FirebaseCrashlytics
{
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    private FirebaseCrashlytics()
    {
    }

    public static FirebaseCrashlytics getInstance()
    {
        return INSTANCE;
    }

    /** Nothing is collected either way. */
    public void setCrashlyticsCollectionEnabled(boolean enabled)
    {
    }
}
