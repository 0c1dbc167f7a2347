// Stand-in for the Google Mobile Ads SDK (com.google.android.gms:play-services-ads), which is not
// rebuilt: no ad ever loads here, so no AppOpenAd is ever made.
package com.google.android.gms.ads.appopen;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.NoFill;

/** An app-open ad shown over the app while it starts. */
public abstract class AppOpenAd
{
    public static final int APP_OPEN_AD_ORIENTATION_PORTRAIT = 1;

    /** Reports "no fill" to the callback on the main thread; nothing is fetched. */
    public static void load(Context context, String adUnitId, AdRequest request, int orientation, AppOpenAdLoadCallback callback)
    {
        // The ad unit id, request and orientation are ignored, unlike the SDK, which requests an
        // ad for that unit.
        NoFill.post(() -> callback.onAdFailedToLoad(NoFill.error()));
    }

    public abstract void setFullScreenContentCallback(FullScreenContentCallback callback);

    public abstract void show(Activity activity);

    /** Told how an app-open ad load ended. */
    public abstract static class AppOpenAdLoadCallback
    {
        public void onAdLoaded(AppOpenAd ad)
        {
        }

        public void onAdFailedToLoad(LoadAdError error)
        {
        }
    }
}
