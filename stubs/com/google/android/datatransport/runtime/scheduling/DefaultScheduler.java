// Stand-in for Google data transport (com.google.android.datatransport:transport-runtime), which is
// not rebuilt: it stores and sends no events.
package com.google.android.datatransport.runtime.scheduling;

import com.google.android.datatransport.runtime.EventInternal;
import com.google.android.datatransport.runtime.TransportContext;

/** Schedules events for sending; the stand-in drops them. */
public class DefaultScheduler
{
    /** Internal critical section that would persist the event: nothing is stored. */
    public static Object b(DefaultScheduler scheduler, TransportContext context, EventInternal event)
    {
        return null;
    }
}
