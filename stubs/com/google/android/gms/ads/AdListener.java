// Stand-in for the Google Mobile Ads SDK (com.google.android.gms:play-services-ads), which is not
// rebuilt: no ad ever loads here.
package com.google.android.gms.ads;

/** Callbacks of an ad load; subclasses override the ones they need. */
public abstract class AdListener
{
    public void onAdFailedToLoad(LoadAdError error)
    {
    }

    public void onAdImpression()
    {
    }
}
