// Stand-in for the Google Mobile Ads SDK (com.google.android.gms:play-services-ads), which is not
// rebuilt: no ad ever loads here.
package com.google.android.gms.ads;

/** Callbacks of a full-screen ad being shown; subclasses override the ones they need. */
public abstract class FullScreenContentCallback
{
    public void onAdDismissedFullScreenContent()
    {
    }

    public void onAdFailedToShowFullScreenContent(AdError error)
    {
    }

    public void onAdShowedFullScreenContent()
    {
    }

    public void onAdImpression()
    {
    }
}
