/*
 * Falls back from a failed AdMob load to a Facebook native banner, up to a configured failure
 * limit. The banner goes into the shared AdManager.fbBannerAd slot. A FacebookBannerListener in
 * mode 0 watches it and reports back to this object's manager. An AdMob impression clears
 * AdManager.nativeLoaded and ends with manager.onAdFinished().
 */
package app.ads;

import android.text.TextUtils;
import android.util.Log;

import com.facebook.ads.NativeBannerAd;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

import app.splash.SplashAdController;

public final class AdMobFailoverListener extends AdListener
{
    public final AdManager manager;

    public AdMobFailoverListener(AdManager manager)
    {
        this.manager = manager;
    }

    @Override
    public final void onAdFailedToLoad(LoadAdError loadErrorCode)
    {
        Log.e("loadNshow_Nb ", "ggl =========fail " + loadErrorCode.getMessage());
        // The count is static and shared across loads. With a limit of "3", the fourth failure (4
        // > 3) returns here. A non-numeric limit makes parseInt throw.
        AdManager.failCount++;
        // Stop falling back to Facebook once the configured failure count is exceeded
        if (!TextUtils.isEmpty(SplashAdController.fbAdsLimit) && AdManager.failCount > Integer.parseInt(SplashAdController.fbAdsLimit))
        {
            Log.e("load_Nb ", "FB ========= adRequest limit extended");
            return;
        }

        AdManager.fbBannerAd = new NativeBannerAd(manager.context, SplashAdController.fbBannerId);
        NativeBannerAd nativeBannerAd = AdManager.fbBannerAd;
        FacebookBannerListener nativeAdListener = new FacebookBannerListener(this, 0);
        nativeBannerAd.loadAd(nativeBannerAd.buildLoadAdConfig().withAdListener(nativeAdListener).build());
    }

    @Override
    public final void onAdImpression()
    {
        super.onAdImpression();
        Log.e("loadNshow_Nb  ", "ggl=========impression");
        AdManager.nativeLoaded = false;
        manager.onAdFinished();
    }
}
