// Stand-in for the Meta Audience Network SDK (com.facebook.android:audience-network-sdk), which is
// not rebuilt: no ad ever loads here.
package com.facebook.ads;

import android.content.Context;

/** A native banner ad for one placement. */
public class NativeBannerAd extends NativeAdBase
{
    public NativeBannerAd(Context context, String placementId)
    {
        super(context, placementId);
    }
}
