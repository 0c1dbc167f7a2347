/*
 * Watches a Facebook native banner that has no further fallback, with behaviour chosen by variant.
 * Variant 0 only logs loads and errors. Any other variant calls manager.onAdReady() when the
 * banner in AdManager.fbBannerAd loads, and manager.onAdFinished() on error. In every variant, a
 * logged impression destroys and clears the shared banner slot and then calls
 * manager.onAdFinished().
 */
package app.ads;

import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;

public final class FacebookRetryListener implements NativeAdListener
{
    /**
     * Only 0 is handled specially; every other value takes the default branches.
     */
    public final int variant;
    public final AdManager manager;

    public FacebookRetryListener(AdManager manager, int variant)
    {
        this.variant = variant;
        this.manager = manager;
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
                Log.d("load_Nb", "fb loaded");
                NativeBannerAd nativeBannerAd = AdManager.fbBannerAd;
                break;

            default:
                Log.d("load_Nb", "fb loaded");
                NativeBannerAd nativeBannerAd2 = AdManager.fbBannerAd;
                // The identity check skips callbacks for a banner that has been replaced in, or
                // cleared from, the shared slot.
                if (nativeBannerAd2 != null && nativeBannerAd2 == ad)
                    manager.onAdReady();
                break;
        }
    }

    @Override
    public final void onAdClicked(Ad ad)
    {
        switch (variant)
        {
            case 0:
                Log.d("load_Nb ", "Native ad clicked!");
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
                Log.d("load_Nb ", "fb impression ");
                NativeAdBase ad2 = AdManager.fbBannerAd;
                if (ad2 != null)
                {
                    // The banner is released once its impression is logged. Because the slot is
                    // static, nulling it clears the banner for every listener.
                    AdManager.fbBannerAd.destroy();
                    AdManager.fbBannerAd = null;
                }

                manager.onAdFinished();
                break;

            default:
                Log.d("load_Nb ", "fb impression ");
                NativeAdBase ad3 = AdManager.fbBannerAd;
                if (ad3 != null)
                {
                    AdManager.fbBannerAd.destroy();
                    AdManager.fbBannerAd = null;
                }

                manager.onAdFinished();
                break;
        }
    }

    @Override
    public final void onError(Ad ad, AdError adError)
    {
        // Only the default branch passes the error on to the manager, through onAdFinished().
        switch (variant)
        {
            case 0:
                Log.e("load_Nb ", "fb failed to load: " + adError.getErrorMessage());
                break;

            default:
                Log.e("load_Nb ", "fb failed to load: " + adError.getErrorMessage());
                manager.onAdFinished();
                break;
        }
    }
}
