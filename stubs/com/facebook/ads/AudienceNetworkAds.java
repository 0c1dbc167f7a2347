// Stand-in for the Meta Audience Network SDK (com.facebook.android:audience-network-sdk), which is
// not rebuilt: no ad ever loads here.
package com.facebook.ads;

import android.content.Context;

/** Entry point of the SDK. */
public final class AudienceNetworkAds
{
    private AudienceNetworkAds()
    {
    }

    /** Nothing to start: the stand-in loads no ads. */
    public static void initialize(Context context)
    {
    }
}
