/*
 * Puts a loaded AdMob native ad in the static AdManager.nativeAd slot and sets nativeLoaded, and
 * notifies no manager.
 */
package app.ads;

import android.util.Log;

import com.google.android.gms.ads.nativead.NativeAd;

public final class NativeAdSaverC implements NativeAd.OnNativeAdLoadedListener
{
    @Override
    public final void onNativeAdLoaded(NativeAd nativeAd)
    {
        AdManager.nativeAd = nativeAd;
        AdManager.nativeLoaded = true;
        Log.e("load_Nb  ", "ggl=========loded");
    }
}
