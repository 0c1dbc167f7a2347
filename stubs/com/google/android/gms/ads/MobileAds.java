// Stand-in for the Google Mobile Ads SDK (com.google.android.gms:play-services-ads), which is not
// rebuilt: no ad ever loads here.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.Collections;
import java.util.Map;

/** Entry point of the ads SDK. */
public class MobileAds
{
    private MobileAds()
    {
    }

    /** Completes at once on the main thread with no mediation adapters. */
    public static void initialize(Context context, OnInitializationCompleteListener listener)
    {
        InitializationStatus status = new InitializationStatus()
        {
            @Override
            public Map<String, AdapterStatus> getAdapterStatusMap()
            {
                return Collections.emptyMap();
            }
        };
        if (listener != null)
            NoFill.post(() -> listener.onInitializationComplete(status));
    }
}
