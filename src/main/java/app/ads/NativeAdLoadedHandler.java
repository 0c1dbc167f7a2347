/*
 * Receives a loaded AdMob native ad, stores it in the static AdManager.nativeAd slot and sets
 * nativeLoaded. It then calls manager.onAdReady(), so the manager finds both values already set
 * when notified.
 */
package app.ads;

import android.util.Log;

import com.google.android.gms.ads.nativead.NativeAd;

public final class NativeAdLoadedHandler implements NativeAd.OnNativeAdLoadedListener
{
    public final AdManager manager;

    public NativeAdLoadedHandler(AdManager manager)
    {
        this.manager = manager;
    }

    @Override
    public final void onNativeAdLoaded(NativeAd nativeAd)
    {
        AdManager.nativeAd = nativeAd;
        AdManager.nativeLoaded = true;
        manager.onAdReady();
        Log.e("loadNshow_Nb  ", "ggl=========loded");
    }
}
