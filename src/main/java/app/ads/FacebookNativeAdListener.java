/*
 * Watches a Facebook native banner and falls back to AdMob when it fails, without ever calling
 * manager.onAdReady(). A Facebook load only logs. A logged impression destroys and clears
 * AdManager.fbBannerAd, then calls manager.onAdFinished().
 */
package app.ads;

import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.NativeAdOptions;

import app.splash.SplashAdController;

public final class FacebookNativeAdListener implements NativeAdListener
{
    public final AdManager manager;

    public FacebookNativeAdListener(AdManager manager)
    {
        this.manager = manager;
    }

    @Override
    public final void onMediaDownloaded(Ad ad)
    {

    }

    @Override
    public final void onAdLoaded(Ad ad)
    {
        Log.d("load_Nb", "fb loaded");
        NativeBannerAd nativeBannerAd = AdManager.fbBannerAd;
    }

    @Override
    public final void onAdClicked(Ad ad)
    {
        Log.d("load_Nb ", "Native ad clicked!");
    }

    @Override
    public final void onLoggingImpression(Ad ad)
    {
        Log.d("load_Nb ", "fb impression ");
        // Nulling the static slot after destroy lets later null checks see it as empty. The null
        // check handles a slot that was already cleared.
        NativeAdBase ad2 = AdManager.fbBannerAd;
        if (ad2 != null)
        {
            AdManager.fbBannerAd.destroy();
            AdManager.fbBannerAd = null;
        }

        manager.onAdFinished();
    }

    // Falls back to an AdMob native ad when the Facebook ad fails
    @Override
    public final void onError(Ad ad, AdError adError)
    {
        Log.e("load_Nb ", "fb failed to load: " + adError.getErrorMessage());
        // NativeAdSaverB only stores the AdMob ad and sets nativeLoaded. FallbackAdListener in
        // mode 0 clears the flag on failure without notifying the manager, and calls
        // onAdFinished() only after an impression.
        new AdLoader.Builder(manager.context, SplashAdController.nativeAdId).forNativeAd(new NativeAdSaverB()).withAdListener(new FallbackAdListener(this, 0)).withNativeAdOptions(new NativeAdOptions.Builder().build()).build().loadAd(new AdRequest.Builder().build());
    }
}
