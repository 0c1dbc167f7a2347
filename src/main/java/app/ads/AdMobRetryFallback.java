/*
 * Falls back from a failed AdMob load to a Facebook native banner, up to the failure limit in
 * SplashAdController.fbAdsLimit. It passes mode 1 to FacebookBannerListener. In that mode the
 * listener does not call onAdReady on load and does not report errors; it only calls
 * manager.onAdFinished() on the Facebook impression.
 */
package app.ads;

import android.text.TextUtils;
import android.util.Log;

import com.facebook.ads.NativeBannerAd;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

import app.splash.SplashAdController;

public final class AdMobRetryFallback extends AdListener
{
    public final AdManager manager;

    public AdMobRetryFallback(AdManager manager)
    {
        this.manager = manager;
    }

    @Override
    public final void onAdFailedToLoad(LoadAdError loadErrorCode)
    {
        Log.e("load_Nb ", "ggl =========fail " + loadErrorCode.getMessage());
        // Shares the static counter with the other fallback listener. An empty limit turns off the
        // cap, so each failure starts a Facebook load.
        AdManager.failCount++;
        // Stop falling back to Facebook once the configured failure count is exceeded
        if (!TextUtils.isEmpty(SplashAdController.fbAdsLimit) && AdManager.failCount > Integer.parseInt(SplashAdController.fbAdsLimit))
        {
            Log.e("load_Nb ", "FB ========= adRequest limit extended");
            return;
        }

        AdManager.fbBannerAd = new NativeBannerAd(manager.context, SplashAdController.fbBannerId);
        NativeBannerAd nativeBannerAd = AdManager.fbBannerAd;
        FacebookBannerListener nativeAdListener = new FacebookBannerListener(this, 1);
        nativeBannerAd.loadAd(nativeBannerAd.buildLoadAdConfig().withAdListener(nativeAdListener).build());
    }

    @Override
    public final void onAdImpression()
    {
        super.onAdImpression();
        Log.e("load_Nb  ", "ggl=========impression");
        AdManager.nativeLoaded = false;
        manager.onAdFinished();
    }
}
