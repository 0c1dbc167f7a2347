// Stand-in for Google data transport (com.google.android.datatransport:transport-runtime), which is
// not rebuilt: it stores and sends no events.
package com.google.android.datatransport.runtime.scheduling.jobscheduling;

/** Reschedules pending uploads at start-up; the stand-in has none. */
public class WorkInitializer
{
    /** Internal critical section that would reschedule pending uploads: nothing to do. */
    public static Object a(WorkInitializer initializer)
    {
        return null;
    }
}
