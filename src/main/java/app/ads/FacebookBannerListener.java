/*
 * Relays Facebook native banner events for a banner started by an AdMob fallback listener, with
 * behaviour chosen by variant. Mode 0 serves AdMobFailoverListener: it calls that manager's
 * onAdReady() when the current banner loads, and onAdFinished() on impression or error. Mode 1
 * serves AdMobRetryFallback and reports only impressions. Both modes destroy the banner in the
 * shared AdManager.fbBannerAd slot once its impression is logged.
 */
package app.ads;

import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.google.android.gms.ads.AdListener;

public final class FacebookBannerListener implements NativeAdListener
{
    // 0: target is an AdMobFailoverListener, otherwise an AdMobRetryFallback
    public final int variant;
    /**
     * Held as the common AdListener type and cast according to the variant. A target whose class
     * does not match the variant causes a ClassCastException.
     */
    public final AdListener target;

    public FacebookBannerListener(AdListener target, int variant)
    {
        this.variant = variant;
        this.target = target;
    }

    @Override
    public final void onMediaDownloaded(Ad ad)
    {

    }

    @Override
    public final void onAdLoaded(Ad ad)
    {
        switch (variant)
        {
            case 0:
                Log.d("loadNshow_Nb", "fb loaded");
                NativeBannerAd nativeBannerAd2 = AdManager.fbBannerAd;
                // The identity check ignores a callback for a banner that has since been replaced
                // in the shared slot, or that arrives after the slot was cleared.
                if (nativeBannerAd2 != null && nativeBannerAd2 == ad)
                    ((AdMobFailoverListener)target).manager.onAdReady();
                break;

            default:
                Log.d("load_Nb", "fb loaded");
                NativeBannerAd nativeBannerAd = AdManager.fbBannerAd;
                break;
        }
    }

    @Override
    public final void onAdClicked(Ad ad)
    {
        switch (variant)
        {
            case 0:
                Log.d("loadNshow_Nb ", "Native ad clicked!");
                break;

            default:
                Log.d("load_Nb ", "Native ad clicked!");
                break;
        }
    }

    @Override
    public final void onLoggingImpression(Ad ad)
    {
        switch (variant)
        {
            case 0:
                Log.d("loadNshow_Nb ", "fb impression ");
                NativeAdBase ad2 = AdManager.fbBannerAd;
                if (ad2 != null)
                {
                    // Destroying the banner and nulling the slot means a later load callback for
                    // this banner fails the identity check. The null check skips a slot that is
                    // already cleared.
                    AdManager.fbBannerAd.destroy();
                    AdManager.fbBannerAd = null;
                }

                ((AdMobFailoverListener)target).manager.onAdFinished();
                break;

            default:
                Log.d("load_Nb ", "fb impression ");
                NativeAdBase ad3 = AdManager.fbBannerAd;
                if (ad3 != null)
                {
                    AdManager.fbBannerAd.destroy();
                    AdManager.fbBannerAd = null;
                }

                ((AdMobRetryFallback)target).manager.onAdFinished();
                break;
        }
    }

    @Override
    public final void onError(Ad ad, AdError adError)
    {
        switch (variant)
        {
            case 0:
                Log.e("loadNshow_Nb ", "fb failed to load: " + adError.getErrorMessage());
                ((AdMobFailoverListener)target).manager.onAdFinished();
                break;

            default:
                Log.e("load_Nb ", "fb failed to load: " + adError.getErrorMessage());
                break;
        }
    }
}
