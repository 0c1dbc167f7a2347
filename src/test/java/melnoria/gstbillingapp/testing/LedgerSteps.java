/*
 * Party, ledger and dues tests use these steps. freshProcess resets the app's statics, start and
 * comeBack drive an activity's lifecycle through its controller, and addParty fills and saves the
 * add-party form. Other steps read the database, the last toast and the start queue. Database
 * reads go through DatabaseHelper.database, so they need a business database the app has opened.
 * addParty waits until the form finishes before it reads back the saved row.
 */
package melnoria.gstbillingapp.testing;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import app.ledger.DatabaseHelper;
import melnoria.gstbillingapp.R;
import melnoria.gstbillingapp.ledger.AddContactPro;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Shared steps for the party, ledger and dues tests (section E). */
public final class LedgerSteps {

    private LedgerSteps() {
    }

    /**
     * What a new process starts with: the app's cached paths, settings and database handles of an
     * earlier test are dropped, so each test's business lives in its own files.
     */
    public static void freshProcess() {
        // App logs go to standard output, which makes test output show what the app logged.
        org.robolectric.shadows.ShadowLog.stream = System.out;
        com.bumptech.glide.e_2.externalFilesPath = "";
        com.bumptech.glide.e_2.databasesPath = "";
        melnoria.gstbillingapp.App.prefs = null;
        melnoria.gstbillingapp.App.database = null;
        // Both values are reset to what this step expects a fresh process to hold.
        app.config.InvoiceHelper.pendingPath = "ALL";
        app.config.InvoiceHelper.pendingSubtitle = "";
    }

    /** Starts an activity through its whole start and keeps its controller, to resume it later. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> ActivityController<T> start(Intent intent) throws Exception {
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        // The controller is returned rather than the activity, so comeBack can drive its lifecycle
        // later.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        Host.idle();
        return controller;
    }

    /** Brings a started activity back to the front, the way returning from another screen does. */
    public static void comeBack(ActivityController<?> controller) {
        // The order that takes a paused activity back to resumed; each call needs the state that
        // the one before it leaves.
        controller.pause().stop().restart().start().resume();
        Host.idle();
    }

    /** The first column of the first row of a query on the company database, as text. */
    public static String value(String sql, Object... args) {
        // Every argument is bound as text through String.valueOf, so 5 binds as "5" and null as
        // "null".
        String[] params = new String[args.length];
        for (int i = 0; i < args.length; i++) {
            params[i] = String.valueOf(args[i]);
        }
        try (Cursor c = DatabaseHelper.database.rawQuery(sql, params)) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    /**
     * Adds a party on the add-party form, as the party list's button opens it; receive marks an
     * opening balance that the party owes. Returns the party's key.
     */
    public static String addParty(String name, String phone, String balance, boolean receive) throws Exception {
        // The extras are the ones the party list passes when it opens the form for a new party.
        AddContactPro form = Host.launch(new Intent(Host.app(), AddContactPro.class)
                .putExtra("act_type", "CONTACTSELECT").putExtra("act_header", "Contacts").putExtra("isOld", false));
        form.nameInput.setText(name);
        form.phoneInput.setText(phone);
        form.openingBalanceInput.setText(balance);
        (receive ? form.receiveButton : form.giveButton).performClick();
        // Tapping R.id.mybutton on the menu saves the party.
        shadowOf(form).clickMenuItem(R.id.mybutton);
        // Saving finishes the form, so the step waits up to 10 s for isFinishing and fails
        // otherwise.
        assertTrue("party saved", Host.idleUntil(form::isFinishing, 10000));
        // Looked up by name, so with two parties of that name the first row's PHONE is returned.
        return value("SELECT PHONE FROM party_list WHERE NAME=?", name);
    }

    /** The text of the last toast the app showed (its toasts carry their own view), or null. */
    public static String lastToast() {
        android.widget.Toast toast = org.robolectric.shadows.ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        // A toast with no custom view is read through Robolectric's stored text; a custom view is
        // read from its R.id.toast_text.
        if (toast.getView() == null) {
            return org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
        }
        return ((android.widget.TextView) toast.getView().findViewById(R.id.toast_text)).getText().toString();
    }

    /** Whether the activity has asked to start the given screen; other requests are passed over. */
    public static boolean opened(Activity from, Class<?> screen) {
        Intent next;
        // Only non-matching intents are taken off the queue; a match is left in place for later
        // steps.
        while ((next = shadowOf(from).peekNextStartedActivity()) != null) {
            if (next.getComponent() != null && screen.getName().equals(next.getComponent().getClassName())) {
                return true;
            }
            shadowOf(from).getNextStartedActivity();
        }
        return false;
    }

    /** Clicks the dialog's button with the given id. */
    public static void press(android.app.Dialog dialog, int id) {
        // Host.idle runs what the click posted before returning.
        dialog.findViewById(id).performClick();
        Host.idle();
    }
}
