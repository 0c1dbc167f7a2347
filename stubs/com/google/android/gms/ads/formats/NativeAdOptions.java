// Stand-in for the Google Mobile Ads SDK (com.google.android.gms:play-services-ads), which is not
// rebuilt: no ad ever loads here.
package com.google.android.gms.ads.formats;

/** Options of a native ad request; none are used by the stand-in. */
public class NativeAdOptions
{
    private NativeAdOptions()
    {
    }

    /** Builds NativeAdOptions. */
    public static class Builder
    {
        public NativeAdOptions build()
        {
            return new NativeAdOptions();
        }
    }
}
