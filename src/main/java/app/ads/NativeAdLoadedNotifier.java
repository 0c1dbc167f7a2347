/*
 * Stores a loaded AdMob native ad in the static AdManager.nativeAd slot and sets nativeLoaded. It
 * then calls manager.onAdReady(), which runs with the new ad already in place.
 */
package app.ads;

import android.util.Log;

import com.google.android.gms.ads.nativead.NativeAd;

public final class NativeAdLoadedNotifier implements NativeAd.OnNativeAdLoadedListener
{
    public final AdManager manager;

    public NativeAdLoadedNotifier(AdManager manager)
    {
        this.manager = manager;
    }

    @Override
    public final void onNativeAdLoaded(NativeAd nativeAd)
    {
        AdManager.nativeAd = nativeAd;
        AdManager.nativeLoaded = true;
        manager.onAdReady();
        Log.e("load_Nb  ", "ggl=========loded");
    }
}
