/*
 * Handles a tap on one answer of the OTP screen's "already registered" dialog. The owner's second
 * slot gives the OTP activity. The dialog is closed first, answer 1 also opens AboutHome, and the
 * activity then finishes.
 */
package app.listeners;

import android.content.Intent;

import app.dialog.ActionCallback;
import app.dispatch.ClickDebouncer;

import melnoria.gstbillingapp.account.OtpFire;
import melnoria.gstbillingapp.utility.aboutus.AboutHome;

/**
 * Answer to "this device is already registered with another number; contact support?". Both
 * answers end the OTP screen; yes (1) first opens the About screen with the support contacts.
 */
public final class ButtonHandler implements ActionCallback {
    public final ClickDebouncer owner;
    public final int answer;

    /** owner holds the OTP screen in its second slot. */
    public ButtonHandler(ClickDebouncer owner, int answer) {
        this.owner = owner;
        this.answer = answer;
    }

    @Override
    public void refresh() {
        OtpFire activity = (OtpFire) owner.second;
        // The dialog is closed before the activity finishes, so it is not left attached to a
        // finished window.
        activity.apiClient.dismiss();
        if (answer == 1) {
            activity.startActivity(new Intent(activity, AboutHome.class));
        }
        // This runs after startActivity, so for answer 1 the About screen opens on top and the OTP
        // screen never returns.
        activity.finish();
    }
}
