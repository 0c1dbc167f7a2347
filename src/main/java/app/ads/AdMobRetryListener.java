/*
 * Watches an AdMob load whose failure does not fall back to another network. Both variants clear
 * AdManager.nativeLoaded on failure and on impression, and both call manager.onAdFinished() after
 * an impression.
 */
package app.ads;

import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

public final class AdMobRetryListener extends AdListener
{
    public final int variant;
    public final AdManager manager;

    public AdMobRetryListener(AdManager manager, int variant)
    {
        this.variant = variant;
        this.manager = manager;
    }

    @Override
    public final void onAdFailedToLoad(LoadAdError loadErrorCode)
    {
        // Variant 0 only clears the flag on failure. Any other value also calls
        // manager.onAdFinished(), so the manager learns of the failure.
        switch (variant)
        {
            case 0:
                Log.e("load_Nb  ", "ggl=========fail " + loadErrorCode.getMessage());
                AdManager.nativeLoaded = false;
                break;

            default:
                Log.e("load_Nb  ", "ggl=========error" + loadErrorCode.getMessage());
                AdManager.nativeLoaded = false;
                manager.onAdFinished();
                break;
        }
    }

    @Override
    public final void onAdImpression()
    {
        // Both branches do the same work, so the variant has no effect on impressions.
        switch (variant)
        {
            case 0:
                super.onAdImpression();
                Log.e("load_Nb  ", "ggl=========impression");
                AdManager.nativeLoaded = false;
                manager.onAdFinished();
                break;

            default:
                super.onAdImpression();
                Log.e("load_Nb  ", "ggl=========impression");
                AdManager.nativeLoaded = false;
                manager.onAdFinished();
                break;
        }
    }
}
