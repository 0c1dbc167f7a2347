/*
 * Holds ad unit ids and ad behavior flags as static fields filled from a remote-config JSON
 * string, and decides whether to load an app-open ad before launching the dashboard. parseConfig
 * or resetDefaults must run before loadAd, because adsSequence starts null. loadAd either skips
 * ads for the paid version, starts an app-open load handled by AppOpenLoadCallback, or goes
 * straight to proceedAfterFailure. The dashboard is launched through the callback's boot object.
 */
package app.splash;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.appopen.AppOpenAd;

import app.config.AppSettings;
import app.config.InvoiceHelper;
import account.otp.BootLoginCallback;

import org.json.JSONObject;

public final class SplashAdController {
    /**
     * One-slot array allocated by loadAd and filled by AppOpenLoadCallback when the ad loads.
     */
    public AppOpenAd[] appOpenAds;
    public BootLoginCallback callback;
    public AppSettings config;
    public Activity activity;
    public boolean loading;
    /**
     * Counts proceedAfterFailure calls; it is never reset here, so it only grows for the life of
     * this instance.
     */
    public int failCount;

    public static String bannerAdId;
    public static String nativeAdId;
    public static String interstitialAdId;
    public static String openAdId;
    public static String fbBannerId;
    public static String fbNativeId;
    public static String fbInterstitialId;
    public static String fbInterstitial2Id;
    public static String fbInterstitial3Id;
    public static String openAd1Id;
    public static String openAd2Id;
    public static String openAd3Id;
    public static String openAd4Id;
    public static String openAd5Id = "01";
    public static String adsSequence;
    public static String adsStatus;
    public static String infoScreenRepeat;
    public static String monetizeUrl;
    public static String intInterval;
    public static String fbNative2Id;
    public static String fbAdsLimit;

    public static int adsApproachLimit;
    public static int adApproachGap;
    public static boolean preloadAd;
    public static boolean stopAds;
    public static boolean openAdsShow;

    /**
     * bannerAdId, fbNative2Id, fbInterstitial2Id, fbInterstitial3Id and openAd1Id through
     * openAd5Id are not touched, so they keep their current values.
     */
    public static void resetDefaults() {
        nativeAdId = "0";
        interstitialAdId = "0";
        openAdId = "0";
        fbInterstitialId = "0";
        fbBannerId = "0";
        fbNativeId = "0";
        adsStatus = "1";
        adsSequence = "1";
        infoScreenRepeat = "2";
        monetizeUrl = "http://1413.go.qureka.com/";
        intInterval = "3";
        fbAdsLimit = "10";
        preloadAd = true;
        adsApproachLimit = 0;
        adApproachGap = 0;
        stopAds = false;
        openAdsShow = false;
    }

    /**
     * Only keys present in the JSON overwrite a field; absent keys leave earlier values in place,
     * so repeated calls merge.
     */
    public static void parseConfig(String remoteConfig) {
        try {
            JSONObject jsonObj = new JSONObject(remoteConfig);
            if (jsonObj.has("g_bnr")) {
                bannerAdId = jsonObj.getString("g_bnr");
            }
            if (jsonObj.has("g_ntv")) {
                nativeAdId = jsonObj.getString("g_ntv");
            }
            if (jsonObj.has("g_int")) {
                interstitialAdId = jsonObj.getString("g_int");
            }
            if (jsonObj.has("g_open")) {
                openAdId = jsonObj.getString("g_open");
            }
            if (jsonObj.has("fb_nb")) {
                fbBannerId = jsonObj.getString("fb_nb");
            }
            if (jsonObj.has("fb_ntv")) {
                fbNativeId = jsonObj.getString("fb_ntv");
            }
            if (jsonObj.has("fb_ntv2")) {
                fbNative2Id = jsonObj.getString("fb_ntv2");
            }
            if (jsonObj.has("fb_int")) {
                fbInterstitialId = jsonObj.getString("fb_int");
            }
            if (jsonObj.has("fb_int2")) {
                fbInterstitial2Id = jsonObj.getString("fb_int2");
            }
            if (jsonObj.has("fb_int3")) {
                fbInterstitial3Id = jsonObj.getString("fb_int3");
            }
            if (jsonObj.has("o_ad1")) {
                openAd1Id = jsonObj.getString("o_ad1");
            }
            if (jsonObj.has("o_ad2")) {
                openAd2Id = jsonObj.getString("o_ad2");
            }
            if (jsonObj.has("o_ad3")) {
                openAd3Id = jsonObj.getString("o_ad3");
            }
            if (jsonObj.has("o_ad4")) {
                openAd4Id = jsonObj.getString("o_ad4");
            }
            if (jsonObj.has("o_ad5")) {
                openAd5Id = jsonObj.getString("o_ad5");
            }
            if (jsonObj.has("Ads_sequence")) {
                adsSequence = jsonObj.getString("Ads_sequence");
            }
            if (jsonObj.has("Ads_Status")) {
                adsStatus = jsonObj.getString("Ads_Status");
            }
            if (jsonObj.has("ContactUs")) {
                jsonObj.getString("ContactUs");
            }
            if (jsonObj.has("AdApprochGap")) {
                // getInt throws if the value can't be read as an int, which sends control to the
                // catch block after every field assigned before this key has already changed.
                adApproachGap = jsonObj.getInt("AdApprochGap");
            }
            if (jsonObj.has("AdsApprochLimit")) {
                adsApproachLimit = jsonObj.getInt("AdsApprochLimit");
            }
            if (jsonObj.has("UrlMonetizeStatus")) {
                jsonObj.getBoolean("UrlMonetizeStatus");
            }
            if (jsonObj.has("PreloadAd")) {
                preloadAd = jsonObj.getBoolean("PreloadAd");
            }
            if (jsonObj.has("StopAds")) {
                stopAds = jsonObj.getBoolean("StopAds");
            }
            if (jsonObj.has("OpenAdsShow")) {
                openAdsShow = jsonObj.getBoolean("OpenAdsShow");
            }
            if (jsonObj.has("InfoSceenRepeat")) {
                infoScreenRepeat = jsonObj.getString("InfoSceenRepeat");
            }
            if (jsonObj.has("UrlMonetize")) {
                monetizeUrl = jsonObj.getString("UrlMonetize");
            }
            if (jsonObj.has("ListAdsInterval")) {
                jsonObj.getString("ListAdsInterval");
            }
            if (jsonObj.has("IntInterval")) {
                intInterval = jsonObj.getString("IntInterval");
            }
            if (jsonObj.has("FBAdsLimit")) {
                fbAdsLimit = jsonObj.getString("FBAdsLimit");
            }
            // Only the exact text {} triggers the reset; "{ }" parses to the same empty object but
            // keeps all previous values.
            if (remoteConfig.equals("{}")) {
                resetDefaults();
            }
        } catch (Exception e) {
            // Malformed JSON or a mistyped value resets the defaults, but the fields that
            // resetDefaults skips keep whatever this call assigned before it failed.
            resetDefaults();
        }
    }

    public final void loadAd(Context context) {
        // Paid builds skip every ad and launch the dashboard right away.
        if (InvoiceHelper.isPaidVersion()) {
            callback.boot.launchDashboardIfReady(true);
        } else {
            // Sequences "1" and "4" load an app-open ad; any other value falls through to
            // proceedAfterFailure.
            if (adsSequence.equals("1") || adsSequence.equals("4")) {
                // The array is allocated before the load so that AppOpenLoadCallback can store the
                // ad in slot 0.
                this.appOpenAds = new AppOpenAd[1];
                AppOpenLoadCallback callback = new AppOpenLoadCallback(this);
                // The ad unit is whatever openAdId holds at load time; the result arrives
                // asynchronously at AppOpenLoadCallback, which either shows the ad or calls
                // proceedAfterFailure.
                AppOpenAd.load(context, openAdId, new AdRequest.Builder().build(), AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, callback);
            } else {
                proceedAfterFailure();
            }
        }
    }

    /**
     * The dashboard launches only from the second call on. The first call moves failCount from 0
     * to 1 and does nothing else, the second reaches 2 and passes the check, and every later call
     * repeats the launch.
     */
    public final void proceedAfterFailure() {
        failCount++;
        if (failCount > 1) {
            StringBuilder s = new StringBuilder();
            // Dumps the current static ad configuration to the error log in one message before the
            // dashboard launch.
            s.append(adsSequence).append("  null ").append(bannerAdId).append(" ").append(nativeAdId).append(" ")
                    .append(interstitialAdId).append(" ").append(openAdId).append(" ")
                    .append(fbBannerId).append(" ").append(fbNativeId).append("  ")
                    .append(fbNative2Id).append(" ").append(fbInterstitialId).append(" ")
                    .append(fbInterstitial2Id).append(" ").append(fbInterstitial3Id).append(" ")
                    .append(openAd1Id).append(" ").append(openAd2Id).append(" ")
                    .append(openAd3Id).append(" ").append(openAd4Id).append(" ")
                    .append(openAd5Id).append(" null\n InfoSceenRepeat = ")
                    .append(infoScreenRepeat).append("\n UrlMonetize = ")
                    .append(monetizeUrl).append("\n AdsApprochLimit = ")
                    .append(adsApproachLimit).append("\n AdApprochGap = ")
                    .append(adApproachGap).append("\n IntInterval = ")
                    .append(intInterval).append("\nStopAds = ").append(stopAds);
            Log.e("======setUpParams=====", s.toString());
            // Requires callback to be set, since it is dereferenced without a check.
            this.callback.boot.launchDashboardIfReady(true);
        }
    }
}
