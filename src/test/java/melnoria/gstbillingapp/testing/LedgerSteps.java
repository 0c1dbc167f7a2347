package melnoria.gstbillingapp.testing;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import app.ledger.DatabaseHelper;

/** Shared steps for the party, ledger and dues tests (section E). */
public final class LedgerSteps {

    private LedgerSteps() {
    }

    /** Starts an activity through its whole start and keeps its controller, to resume it later. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> ActivityController<T> start(Intent intent) throws Exception {
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        Host.idle();
        return controller;
    }

    /** Brings a started activity back to the front, the way returning from another screen does. */
    public static void comeBack(ActivityController<?> controller) {
        controller.pause().stop().restart().start().resume();
        Host.idle();
    }

    /** The first column of the first row of a query on the company database, as text. */
    public static String value(String sql, Object... args) {
        String[] params = new String[args.length];
        for (int i = 0; i < args.length; i++) {
            params[i] = String.valueOf(args[i]);
        }
        try (Cursor c = DatabaseHelper.database.rawQuery(sql, params)) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }
}
