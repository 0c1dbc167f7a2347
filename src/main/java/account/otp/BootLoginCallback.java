/*
 * Keeps a reference to the Boot screen for the launcher's login and ad callbacks to report to; the
 * class holds no logic of its own.
 */
package account.otp;

import melnoria.gstbillingapp.account.Boot;

/**
 * The launcher's side of its two background steps: the silent re-login ({@code DataHelper.login},
 * whose answer {@code FileTarget} mode 26 hands back here) and the splash ad
 * ({@code SplashAdController}). Both report to the Boot screen it holds, which opens the dashboard
 * once both are done.
 */
public final class BootLoginCallback {

    public final Boot boot;

    public BootLoginCallback(Boot boot) {
        this.boot = boot;
    }
}
