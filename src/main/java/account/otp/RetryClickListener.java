/*
 * A click listener that passes the retry flag fixed at construction to Boot.retryOrLaunchLogin;
 * the clicked view is ignored.
 */
package account.otp;

import android.view.View;

import melnoria.gstbillingapp.account.Boot;

/**
 * Language choice on Boot's first start: once a language is picked, Boot goes on to the silent
 * retry or to phone entry.
 */
public final class RetryClickListener implements View.OnClickListener {

    public final Boot boot;
    /**
     * Fixed when the listener is built, so every click passes the same value.
     */
    public final boolean retry;

    public RetryClickListener(Boot boot, boolean retry) {
        this.boot = boot;
        this.retry = retry;
    }

    @Override
    public void onClick(View view) {
        boot.retryOrLaunchLogin(retry);
    }
}
