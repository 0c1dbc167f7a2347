// Stand-in for Google data transport (com.google.android.datatransport:transport-runtime), which is
// not rebuilt: it stores and sends no events.
package com.google.android.datatransport.runtime;

/** Where an event goes: a backend name. */
public abstract class TransportContext
{
}
