package melnoria.gstbillingapp.testing;

import android.app.Activity;
import android.view.View;

import org.robolectric.shadows.ShadowLog;

import java.util.List;

import app.config.InvoiceHelper;
import melnoria.gstbillingapp.App;
import melnoria.gstbillingapp.R;

/** Steps of the account jobs: the lock-screen keypad (PIN and OTP) and the code the phone sign-in logged. */
public final class AccountSteps {

    private static final int[] DIGITS = {R.id.button_0, R.id.button_1, R.id.button_2, R.id.button_3, R.id.button_4,
            R.id.button_5, R.id.button_6, R.id.button_7, R.id.button_8, R.id.button_9};

    private AccountSteps() {
    }

    /**
     * A new app process: Robolectric gives each test a new Application but keeps static fields, so
     * the preferences and company database that App holds from an earlier test are dropped.
     */
    public static void newProcess() {
        App.prefs = null;
        App.database = null;
        InvoiceHelper.pendingIntent = null;
        InvoiceHelper.activeDialog = null;
    }

    /** Taps the digits on the keypad that the screen shows. */
    public static void type(Activity screen, String digits) {
        for (char c : digits.toCharArray()) {
            View key = screen.findViewById(DIGITS[c - '0']);
            key.performClick();
            Host.idle();
        }
    }

    /** The last verification code that the phone sign-in wrote to the log in place of an SMS. */
    public static String loggedOtp() {
        List<ShadowLog.LogItem> items = ShadowLog.getLogsForTag("PhoneAuthProvider");
        String line = items.get(items.size() - 1).msg;
        return line.substring(line.length() - 6);
    }
}
