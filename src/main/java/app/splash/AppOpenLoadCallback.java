/*
 * Receives the result of an app-open ad load started by SplashAdController. A loaded ad is stored
 * in the controller's one-slot array and shown at once on its activity. A failure is logged and
 * reported back through proceedAfterFailure.
 */
package app.splash;

import android.util.Log;

import app.ads.AdContentCallback;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

public final class AppOpenLoadCallback extends AppOpenAd.AppOpenAdLoadCallback {
   public final SplashAdController controller;

   public AppOpenLoadCallback(SplashAdController controller) {
      this.controller = controller;
   }

   @Override
   public final void onAdLoaded(AppOpenAd ad) {
      // loadAd allocates appOpenAds before loading, so slot 0 exists here.
      this.controller.appOpenAds[0] = ad;
      this.controller.appOpenAds[0].setFullScreenContentCallback(new AdContentCallback(this, 6));
      this.controller.appOpenAds[0].show(this.controller.activity);
      Log.e("Splash  LoadOpen ===", " loaded");
   }

   @Override
   public final void onAdFailedToLoad(LoadAdError error) {
      Log.e("Splash  LoadOpen ===", " failed " + error.getMessage());
      this.controller.proceedAfterFailure();
   }
}
