/*
 * Watches a Facebook native banner and falls back to AdMob when it fails. When the banner
 * currently in AdManager.fbBannerAd loads, it calls manager.onAdReady(). When that banner's
 * impression is logged, it destroys and clears the slot before calling manager.onAdFinished().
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

public final class FacebookFallbackListener implements NativeAdListener
{
    public final AdManager manager;

    public FacebookFallbackListener(AdManager manager)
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
        // Comparing by identity ignores callbacks for a banner no longer held in the shared slot.
        if (nativeBannerAd != null && nativeBannerAd == ad) manager.onAdReady();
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
        NativeAdBase adBase = AdManager.fbBannerAd;
        if (adBase != null)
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
        // NativeAdLoadedRelay stores the AdMob ad and calls onAdReady(). FallbackAdListener in
        // mode 1 calls onAdFinished() on failure or impression, so the manager gets a result
        // either way. No failure limit is checked on this path.
        new AdLoader.Builder(manager.context, SplashAdController.nativeAdId).forNativeAd(new NativeAdLoadedRelay(this)).withAdListener(new FallbackAdListener(this, 1)).withNativeAdOptions(new NativeAdOptions.Builder().build()).build().loadAd(new AdRequest.Builder().build());
    }
}
