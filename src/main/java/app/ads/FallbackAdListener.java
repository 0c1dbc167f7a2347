/*
 * Watches the AdMob load that follows a failed Facebook banner and calls back into the owning
 * Facebook listener's manager. Both variants clear AdManager.nativeLoaded on failure and on
 * impression, and both call onAdFinished() after an impression. Only a non-zero variant also calls
 * it after a failure.
 */
package app.ads;

import android.util.Log;

import com.facebook.ads.NativeAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

public final class FallbackAdListener extends AdListener
{
    // 0: owner is a FacebookNativeAdListener, otherwise a FacebookFallbackListener
    public final int variant;
    public final NativeAdListener listener;

    public FallbackAdListener(NativeAdListener listener, int variant)
    {
        this.variant = variant;
        this.listener = listener;
    }

    @Override
    public final void onAdFailedToLoad(LoadAdError loadErrorCode)
    {
        // Variant 0 stops after clearing the flag. The other branch also calls onAdFinished(), so
        // its manager is told that the fallback failed.
        switch (variant)
        {
            case 0:
                Log.e("load_Nb  ", "ggl=========fail " + loadErrorCode.getMessage());
                AdManager.nativeLoaded = false;
                break;

            default:
                Log.e("load_Nb  ", "ggl=========error" + loadErrorCode.getMessage());
                AdManager.nativeLoaded = false;
                ((FacebookFallbackListener) listener).manager.onAdFinished();
                break;
        }
    }

    @Override
    public final void onAdImpression()
    {
        // The cast follows the variant, so a listener of the wrong class for its variant throws
        // ClassCastException here.
        switch (variant)
        {
            case 0:
                super.onAdImpression();
                Log.e("load_Nb  ", "ggl=========impression");
                AdManager.nativeLoaded = false;
                ((FacebookNativeAdListener) listener).manager.onAdFinished();
                break;

            default:
                super.onAdImpression();
                Log.e("load_Nb  ", "ggl=========impression");
                AdManager.nativeLoaded = false;
                ((FacebookFallbackListener) listener).manager.onAdFinished();
                break;
        }
    }
}
