// Stand-in for Google data transport (com.google.android.datatransport:transport-runtime), which is
// not rebuilt: it stores and sends no events.
package com.google.android.datatransport.runtime.synchronization;

/** Runs a piece of work while holding the event store's lock. */
public interface SynchronizationGuard
{
    /** Work run under the lock. */
    interface CriticalSection<T>
    {
        T execute();
    }
}
