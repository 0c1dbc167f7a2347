// Stand-in for the Google Mobile Ads SDK (com.google.android.gms:play-services-ads), which is not
// rebuilt: no ad ever loads here.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

/** Delivers a stand-in ad callback later on the main thread, as the SDK does. */
public final class NoFill
{
    private NoFill()
    {
    }

    /** Posts the callback to the main thread. */
    public static void post(Runnable callback)
    {
        new Handler(Looper.getMainLooper()).post(callback);
    }

    /** The error every stand-in load reports. */
    public static LoadAdError error()
    {
        return LoadAdError.noFill();
    }
}
