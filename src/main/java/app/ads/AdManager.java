/*
 * Binds one screen's ad holder view to the process-wide ad state, and the constructor decides
 * once. When ads are stopped it hides the holder, and when an ad is already loaded it shows it at
 * once. Otherwise it starts an AdMob native load, whose loaded notifier and failure listener call
 * back into this manager. Because the ad fields are static, an ad loaded for one screen is reused
 * by the next without a new request.
 */
package app.ads;

import android.content.Context;
import android.view.View;

import com.facebook.ads.NativeBannerAd;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAd;

import app.splash.SplashAdController;

import melnoria.gstbillingapp.R;

/**
 * Native ad slot of one screen. The loaded ads are shared by the whole process in the static
 * fields, which the AdMob and Facebook listeners fill and clear. A new manager shows an ad that is
 * already loaded, or loads one from AdMob, falling back to a Facebook banner on failure.
 */
public final class AdManager {
    public static NativeAd nativeAd;
    public static boolean nativeLoaded;
    public static NativeBannerAd fbBannerAd;
    /** Failed AdMob loads that fell back to Facebook, checked against SplashAdController.fbAdsLimit. */
    public static int failCount;

    public final Context context;
    public final View adHolder;

    public AdManager(Context context, View rootView) {
        this.context = context;
        // The layout must contain adholder, or the visibility calls below throw.
        this.adHolder = rootView.findViewById(R.id.adholder);
        if (SplashAdController.stopAds) {
            adHolder.setVisibility(View.GONE);
        } else if ((nativeLoaded && nativeAd != null) || fbBannerAd != null) {
            onAdReady();
        } else {
            new AdLoader.Builder(context, SplashAdController.nativeAdId)
                    .forNativeAd(new NativeAdLoadedNotifier(this))
                    .withAdListener(new AdMobFailoverListener(this))
                    .withNativeAdOptions(new NativeAdOptions.Builder().build())
                    .build()
                    .loadAd(new AdRequest.Builder().build());
        }
    }

    /** An ad is loaded: the slot is shown. */
    public final void onAdReady() {
        adHolder.setVisibility(View.VISIBLE);
    }

    /** The load cycle is over; a slot with no ad left to show is hidden. */
    public final void onAdFinished() {
        // Hides the holder only when neither the AdMob loaded flag nor a Facebook banner remains;
        // either one keeps it visible.
        if (!nativeLoaded && fbBannerAd == null) {
            adHolder.setVisibility(View.GONE);
        }
    }
}
