/*
 * Stores a loaded AdMob native ad in the static AdManager.nativeAd slot and sets nativeLoaded,
 * without notifying any manager.
 */
package app.ads;

import android.util.Log;

import com.google.android.gms.ads.nativead.NativeAd;

public final class NativeAdSaverA implements NativeAd.OnNativeAdLoadedListener
{
    @Override
    public final void onNativeAdLoaded(NativeAd nativeAd)
    {
        AdManager.nativeAd = nativeAd;
        AdManager.nativeLoaded = true;
        Log.e("load_Nb  ", "ggl=========loded");
    }
}
