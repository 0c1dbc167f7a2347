/*
 * Drives the account screens from tests and resets what the app keeps in static fields, so each
 * test starts like a new app process. The step methods work on the activity-start queue, the
 * lock-screen keypad and the log. Keypad steps idle the main looper after every digit and call
 * Host.idle at the end, so the screen has reacted before the test reads it. loggedOtp works only
 * after the phone sign-in has written its message under its log tag. startWorkManager can be
 * called any number of times in one JVM.
 */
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

    /**
     * Indexed by digit value, so DIGITS[c - '0'] turns the character '7' (55 − 48 = 7) into
     * R.id.button_7.
     */
    private static final int[] DIGITS = {R.id.button_0, R.id.button_1, R.id.button_2, R.id.button_3, R.id.button_4,
            R.id.button_5, R.id.button_6, R.id.button_7, R.id.button_8, R.id.button_9};

    private AccountSteps() {
    }

    /**
     * A new app process: Robolectric gives each test a new Application and new folders but keeps
     * static fields, so what the app holds from an earlier test (preferences, company database,
     * folder paths, pending screen, clock dialog) is dropped.
     */
    public static void newProcess() {
        App.prefs = null;
        App.database = null;
        InvoiceHelper.pendingIntent = null;
        InvoiceHelper.activeDialog = null;
        InvoiceHelper.pendingName = "";
        // Tests begin in an app that its launcher screen has started (Boot sets this).
        InvoiceHelper.bootState = "YES";
        // These two folder paths are cleared along with the other statics, so nothing from an
        // earlier test's Application carries into this one.
        com.bumptech.glide.e_2.externalFilesPath = "";
        com.bumptech.glide.e_2.databasesPath = "";
    }

    /**
     * WorkManager as the start-up provider sets it up when the process starts (the home screen
     * schedules its work there); its initializer runs only once in a test JVM.
     */
    public static void startWorkManager() {
        try {
            // WorkManager.initialize throws IllegalStateException once it has been set up in this
            // JVM, so later calls fall to the catch and keep the first instance.
            androidx.work.WorkManager.initialize(Host.app(), new androidx.work.Configuration.Builder().build());
        } catch (IllegalStateException alreadyStarted) {
            // this process has it
        }
    }

    /** Forgets the screens that earlier steps asked the system to start. */
    public static void forgetStarted() {
        // Each call takes one intent off the application's queue, so the loop ends only when that
        // queue is empty.
        while (org.robolectric.Shadows.shadowOf(Host.app()).getNextStartedActivity() != null) {
            // drop it
        }
    }

    /**
     * The intent of the last screen of that class that the app asked the system to start since the
     * last look, or null; every started intent is taken off the list.
     */
    public static android.content.Intent started(Class<? extends Activity> screen) {
        android.content.Intent found = null;
        android.content.Intent next;
        // The loop drains the whole queue even after a match, so later lookups see only intents
        // started after this call; the first match the loop takes is the one kept.
        while ((next = org.robolectric.Shadows.shadowOf(Host.app()).getNextStartedActivity()) != null) {
            // Implicit intents have no component and are skipped; the class is matched by its full
            // name.
            if (found == null && next.getComponent() != null && next.getComponent().getClassName().equals(screen.getName())) {
                found = next;
            }
        }
        return found;
    }

    /** Taps the digits on the keypad that the screen shows. */
    public static void type(Activity screen, String digits) {
        type(screen.findViewById(android.R.id.content), digits);
    }

    /** Taps the digits on the keypad under root (the keypad on top when several are stacked). */
    public static void type(View root, String digits) {
        for (char c : digits.toCharArray()) {
            // A character outside '0'–'9' gives an index outside 0–9 and throws
            // ArrayIndexOutOfBoundsException; each digit's view is looked up afresh under root.
            root.findViewById(DIGITS[c - '0']).performClick();
            // Idling after every tap lets each digit's click handler finish before the next digit
            // is tapped.
            org.robolectric.shadows.ShadowLooper.idleMainLooper();
        }
        Host.idle();
    }

    /** Deletes what was typed on the keypad of the screen. */
    public static void clear(Activity screen) {
        View delete = screen.findViewById(R.id.button_delete);
        // Eight taps of delete, so at most eight typed digits are removed; on an empty entry the
        // extra taps reach the handler with nothing to delete.
        for (int i = 0; i < 8; i++) {
            delete.performClick();
        }
        Host.idle();
    }

    /** The last verification code that the phone sign-in wrote to the log in place of an SMS. */
    public static String loggedOtp() {
        // With no message under this tag, get(size - 1) becomes get(-1) and throws, so the sign-in
        // must have logged first.
        List<ShadowLog.LogItem> items = ShadowLog.getLogsForTag("PhoneAuthProvider");
        String line = items.get(items.size() - 1).msg;
        // The code is the last six characters of the newest message: a line ending in "code
        // 123456" gives "123456". A message shorter than six characters throws.
        return line.substring(line.length() - 6);
    }
}
