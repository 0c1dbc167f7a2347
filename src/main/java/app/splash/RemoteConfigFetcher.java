/*
 * Runnable that configures Firebase Remote Config and starts a fetch-and-activate, whose
 * completion goes to a PendingRequest bound to the controller's activity.
 */
package app.splash;

import app.ui2.PendingRequest;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

public final class RemoteConfigFetcher implements Runnable {
   public final SplashAdController controller;

   public RemoteConfigFetcher(SplashAdController controller) {
      this.controller = controller;
   }

   @Override
   public final void run() {
      FirebaseRemoteConfig config = FirebaseRemoteConfig.getInstance();
      // 21600 seconds is six hours, so cached values within that window are reused rather than
      // fetched again.
      config.setConfigSettingsAsync((new FirebaseRemoteConfigSettings.Builder()).setMinimumFetchIntervalInSeconds(21600).build());
      config.fetchAndActivate().addOnCompleteListener(this.controller.activity, new PendingRequest(this, 22));
   }
}
