// Stand-in for the Google Mobile Ads SDK (com.google.android.gms:play-services-ads), which is not
// rebuilt: no ad ever loads here.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAd;

/** Loads native ads; every load reports "no fill" to the listener. */
public class AdLoader
{
    private final AdListener listener;

    private AdLoader(AdListener listener)
    {
        this.listener = listener;
    }

    /** Reports "no fill" to the listener on the main thread; nothing is fetched. */
    public void loadAd(AdRequest request)
    {
        if (listener != null)
            NoFill.post(() -> listener.onAdFailedToLoad(NoFill.error()));
    }

    /** Builds an AdLoader for one ad unit. */
    public static class Builder
    {
        private AdListener listener;

        public Builder(Context context, String adUnitId)
        {
        }

        /**
         * The listener is dropped, so onNativeAdLoaded is never called, unlike the SDK, which
         * hands it each ad that loads.
         */
        public Builder forNativeAd(NativeAd.OnNativeAdLoadedListener onLoaded)
        {
            return this;
        }

        public Builder withAdListener(AdListener listener)
        {
            this.listener = listener;
            return this;
        }

        public Builder withNativeAdOptions(NativeAdOptions options)
        {
            return this;
        }

        public AdLoader build()
        {
            return new AdLoader(listener);
        }
    }
}
