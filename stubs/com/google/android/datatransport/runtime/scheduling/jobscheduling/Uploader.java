// Stand-in for Google data transport (com.google.android.datatransport:transport-runtime), which is
// not rebuilt: it stores and sends no events.
package com.google.android.datatransport.runtime.scheduling.jobscheduling;

/** Sends stored events; the stand-in has none. */
public class Uploader
{
    /** Internal critical section that would count pending events: there are none. */
    public static Object i(Uploader uploader)
    {
        return 0;
    }
}
