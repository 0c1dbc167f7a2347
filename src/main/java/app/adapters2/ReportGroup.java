/*
 * An immutable bundle of activity, context and database, passed as one argument to the bulk price
 * change code.
 */
package app.adapters2;

import android.app.Activity;
import android.content.Context;

import app.ledger.DatabaseHelper;

/** The screen, context and company database a bulk price change works on. */
public final class ReportGroup {
    public final Activity activity;
    public final Context context;
    public final DatabaseHelper database;

    public ReportGroup(Activity activity, Context context, DatabaseHelper database) {
        this.activity = activity;
        this.context = context;
        this.database = database;
    }
}
