/*
 * Stores a loaded AdMob native ad and sets AdManager.nativeLoaded. It then reaches the manager
 * through its owning FacebookFallbackListener and calls onAdReady() once both static fields are
 * set.
 */
package app.ads;

import android.util.Log;

import com.google.android.gms.ads.nativead.NativeAd;

public final class NativeAdLoadedRelay implements NativeAd.OnNativeAdLoadedListener
{
    public final FacebookFallbackListener owner;

    public NativeAdLoadedRelay(FacebookFallbackListener owner)
    {
        this.owner = owner;
    }

    @Override
    public final void onNativeAdLoaded(NativeAd nativeAd)
    {
        AdManager.nativeAd = nativeAd;
        AdManager.nativeLoaded = true;
        owner.manager.onAdReady();
        Log.e("load_Nb  ", "ggl=========loded");
    }
}
