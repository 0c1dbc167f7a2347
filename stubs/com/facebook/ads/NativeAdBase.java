// Stand-in for the Meta Audience Network SDK (com.facebook.android:audience-network-sdk), which is
// not rebuilt: no ad ever loads here.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/** A native ad for one placement; every load reports "no fill" to its listener. */
public abstract class NativeAdBase implements Ad
{
    private final String placementId;
    private boolean destroyed;

    /**
     * The context and placement id are never used to fetch anything; they are only kept or
     * dropped.
     */
    protected NativeAdBase(Context context, String placementId)
    {
        this.placementId = placementId;
    }

    public NativeAdLoadConfigBuilder buildLoadAdConfig()
    {
        return new NativeAdLoadConfigBuilder();
    }

    /** Reports "no fill" to the config's listener on the main thread; nothing is fetched. */
    public void loadAd(NativeLoadAdConfig config)
    {
        NativeAdListener listener = config.listener;
        if (listener != null && !destroyed)
            new Handler(Looper.getMainLooper()).post(() -> listener.onError(this, AdError.NO_FILL));
    }

    @Override
    public void destroy()
    {
        destroyed = true;
    }

    /** The settings of one load. */
    public static final class NativeLoadAdConfig
    {
        final NativeAdListener listener;

        NativeLoadAdConfig(NativeAdListener listener)
        {
            this.listener = listener;
        }
    }

    /** Builds a NativeLoadAdConfig. */
    public static final class NativeAdLoadConfigBuilder
    {
        private NativeAdListener listener;

        public NativeAdLoadConfigBuilder withAdListener(NativeAdListener listener)
        {
            this.listener = listener;
            return this;
        }

        public NativeLoadAdConfig build()
        {
            return new NativeLoadAdConfig(listener);
        }
    }
}
