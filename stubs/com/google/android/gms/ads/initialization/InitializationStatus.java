// Stand-in for the Google Mobile Ads SDK (com.google.android.gms:play-services-ads), which is not
// rebuilt: no ad ever loads here.
package com.google.android.gms.ads.initialization;

import java.util.Map;

/** The start-up state of every mediation adapter, by adapter class name. */
public interface InitializationStatus
{
    Map<String, AdapterStatus> getAdapterStatusMap();
}
