// Stand-in for Google data transport (com.google.android.datatransport:transport-runtime), which is
// not rebuilt: it stores and sends no events.
package com.google.android.datatransport.runtime.scheduling.persistence;

/** Stores events until they are sent. */
public interface EventStore
{
    /** Drops expired events and says how many went. */
    int cleanUp();
}
