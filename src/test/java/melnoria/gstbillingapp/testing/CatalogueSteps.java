package melnoria.gstbillingapp.testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.ledger.DatabaseHelper;
import melnoria.gstbillingapp.App;

/** Shared steps of the catalogue jobs (section C): items in the company database, list rows. */
public final class CatalogueSteps {

    private CatalogueSteps() {
    }

    /** An item row as an import or an earlier session leaves it. */
    public static void addItem(String sno, String name, double price, double stock, int category) {
        App.getDatabase();
        ContentValues values = new ContentValues();
        values.put("SNO", sno);
        values.put("NAME", name);
        values.put("PRICE", price);
        values.put("STOCK", stock);
        values.put("category_id", category);
        DatabaseHelper.database.insert("product_list", null, values);
    }

    /** A single value from the company database, or null. */
    public static String value(String sql, String... args) {
        try (Cursor c = DatabaseHelper.database.rawQuery(sql, args)) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    /** The activity the app asked the system to start last (from any context), started. */
    public static Activity next() throws Exception {
        Intent intent = shadowOf(Host.app()).getNextStartedActivity();
        return intent == null ? null : Host.launch(intent);
    }

    /** Lays the list out and taps its row at position. */
    public static void tapRow(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        holder.itemView.performClick();
        Host.idle();
    }
}
