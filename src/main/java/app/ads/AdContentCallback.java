/*
 * Treats both ways an app-open ad leaves the screen, closed or failed to show, the same way. It
 * logs, clears the stored ad, then asks the boot flow to open the dashboard.
 */
package app.ads;

import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

import app.splash.AppOpenLoadCallback;

/**
 * Watches the splash app-open ad while it is on screen: once it is closed, or cannot be shown,
 * the ad is dropped and the app moves on to the dashboard. kind tags the caller.
 */
public final class AdContentCallback extends FullScreenContentCallback {
    public final AppOpenLoadCallback loader;

    public AdContentCallback(AppOpenLoadCallback loader, int kind) {
        this.loader = loader;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        Log.e("Splash  LoadOpen ===", " dismissed");
        proceed();
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError error) {
        Log.e("Splash  LoadOpen ===", " failed to show " + error.getMessage());
        proceed();
    }

    private void proceed() {
        // The slot is cleared before the dashboard call, so the finished ad cannot be shown again.
        loader.controller.appOpenAds[0] = null;
        loader.controller.callback.boot.launchDashboardIfReady(true);
    }
}
