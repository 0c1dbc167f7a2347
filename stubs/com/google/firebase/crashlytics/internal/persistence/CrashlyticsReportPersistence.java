// Stand-in for Firebase Crashlytics (com.google.firebase:firebase-crashlytics), which is not
// rebuilt: it records nothing.
package com.google.firebase.crashlytics.internal.persistence;

import java.io.File;

/** Orders and picks the stored report files; the stand-in writes none. */
public final class CrashlyticsReportPersistence
{
    private static final String EVENT_PREFIX = "event";

    private CrashlyticsReportPersistence()
    {
    }

    /** Newest file first. */
    public static int a(File first, File second)
    {
        return Long.compare(second.lastModified(), first.lastModified());
    }

    /** Event files. */
    public static boolean b(File dir, String name)
    {
        return name.startsWith(EVENT_PREFIX);
    }

    /** By file name. */
    public static int c(File first, File second)
    {
        return first.getName().compareTo(second.getName());
    }

    /** Everything but event files. */
    public static boolean d(File dir, String name)
    {
        return !name.startsWith(EVENT_PREFIX);
    }
}
