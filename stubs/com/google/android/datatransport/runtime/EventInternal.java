// Stand-in for Google data transport (com.google.android.datatransport:transport-runtime), which is
// not rebuilt: it stores and sends no events.
package com.google.android.datatransport.runtime;

/** One event to send. */
public abstract class EventInternal
{
}
