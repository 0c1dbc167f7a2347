// Stand-in for the Google Mobile Ads SDK (com.google.android.gms:play-services-ads), which is not
// rebuilt: no ad ever loads here, so no NativeAd is ever made.
package com.google.android.gms.ads.nativead;

/** A loaded native ad. */
public abstract class NativeAd
{
    /** Told when a native ad has loaded. */
    public interface OnNativeAdLoadedListener
    {
        void onNativeAdLoaded(NativeAd nativeAd);
    }
}
