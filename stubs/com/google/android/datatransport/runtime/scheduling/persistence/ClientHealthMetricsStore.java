// Stand-in for Google data transport (com.google.android.datatransport:transport-runtime), which is
// not rebuilt: it stores and sends no events.
package com.google.android.datatransport.runtime.scheduling.persistence;

/** Stores counts about the transport client's own health. */
public interface ClientHealthMetricsStore
{
    Object loadClientMetrics();
}
