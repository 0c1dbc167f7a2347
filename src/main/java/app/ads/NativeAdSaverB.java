/*
 * Saves a loaded AdMob native ad into the static AdManager.nativeAd slot and marks nativeLoaded,
 * with no manager callback.
 */
package app.ads;

import android.util.Log;

import com.google.android.gms.ads.nativead.NativeAd;

public final class NativeAdSaverB implements NativeAd.OnNativeAdLoadedListener
{
    @Override
    public final void onNativeAdLoaded(NativeAd nativeAd)
    {
        AdManager.nativeAd = nativeAd;
        AdManager.nativeLoaded = true;
        Log.e("load_Nb  ", "ggl=========loded");
    }
}
