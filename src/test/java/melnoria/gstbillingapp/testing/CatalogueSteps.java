/*
 * Catalogue tests use these steps to seed items and categories straight into the company database
 * and read single values back. They also open the item screens and work lists and dialogs as a
 * user would. Database steps call App.getDatabase first, so DatabaseHelper.database is open before
 * they use it. Dialog steps act on whatever Host.topDialog returns and end with Host.idle, so
 * click handlers have run before the next check.
 */
package melnoria.gstbillingapp.testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.util.ReflectionHelpers;

import app.ledger.DatabaseHelper;
import melnoria.gstbillingapp.App;
import melnoria.gstbillingapp.R;

/** Shared steps of the catalogue jobs (section C): items in the company database, list rows. */
public final class CatalogueSteps {

    private CatalogueSteps() {
    }

    /**
     * PanelSteps.shop (a new app process with one business), also dropping the share roots that
     * FileProvider keeps in a static cache, which would still name an earlier test's folders.
     */
    public static Shop shop() throws Exception {
        ((java.util.Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
        // FileProvider's static cache is cleared before the process reset, so its share roots are
        // rebuilt from this test's folders.
        return PanelSteps.shop();
    }

    /** An item row as an import or an earlier session leaves it. */
    public static void addItem(String sno, String name, double price, double stock, int category) {
        // Called only for its effect, since its result is dropped; the insert below goes through
        // DatabaseHelper.database.
        App.getDatabase();
        ContentValues values = new ContentValues();
        values.put("SNO", sno);
        values.put("NAME", name);
        values.put("PRICE", price);
        values.put("STOCK", stock);
        values.put("category_id", category);
        // The row goes straight into product_list without the app's screens; the returned row id
        // is not checked.
        DatabaseHelper.database.insert("product_list", null, values);
    }

    /** A single value from the company database, or null. */
    public static String value(String sql, String... args) {
        // try-with-resources closes the cursor; only the first column of the first row is read,
        // and no rows gives null.
        try (Cursor c = DatabaseHelper.database.rawQuery(sql, args)) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    /** The activity the app asked the system to start last (from any context), started. */
    /** Dashboard's Items list (NOADMIN), then its add button: the new item form. */
    public static melnoria.gstbillingapp.products.AddProductPro newItemForm() throws Exception {
        // Each next() takes the pending started intent and runs it: first the Items list, then the
        // add form that addprod(null) asked for.
        melnoria.gstbillingapp.Dashboard.openProducts(Host.app(), "NOADMIN");
        ((melnoria.gstbillingapp.products.Products) next()).addprod(null);
        return (melnoria.gstbillingapp.products.AddProductPro) next();
    }

    public static Activity next() throws Exception {
        // Taking the intent removes it from the application's queue, so each call returns a new
        // screen or null.
        Intent intent = shadowOf(Host.app()).getNextStartedActivity();
        return intent == null ? null : Host.launch(intent);
    }

    /** The list laid out tall enough for its rows, and its row at position. */
    public static View row(RecyclerView list, int position) {
        // Measured exactly at 1080×4000 and laid out, so the RecyclerView binds enough rows; a
        // position that still isn't bound gives a null holder and throws.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Lays the list out and taps its row at position. */
    public static void tapRow(RecyclerView list, int position) {
        // row lays the list out first, so the tapped view has its bounds.
        row(list, position).performClick();
        Host.idle();
    }

    /** A category row as the category screen saves it. */
    public static void addCategory(int id, String name) {
        // Opens the database as addItem does, then writes the row straight into category_list.
        App.getDatabase();
        ContentValues values = new ContentValues();
        values.put("category_id", id);
        values.put("CATEGORYNAME", name);
        DatabaseHelper.database.insert("category_list", null, values);
    }

    /** Taps a button (R.id.positiveBtn, R.id.negativeBtn ...) of the dialog on top. */
    public static void press(int button) {
        // With no dialog showing, topDialog returns null and the lookup throws.
        Dialog dialog = Host.topDialog();
        dialog.findViewById(button).performClick();
        Host.idle();
    }

    /** Types into the input dialog on top and taps its positive button. */
    public static void enter(String text) {
        Dialog dialog = Host.topDialog();
        ((EditText) dialog.findViewById(R.id.message)).setText(text);
        // press idles after the tap, so the dialog's save has run on return.
        press(R.id.positiveBtn);
    }

    /** Picks the entry at position of the list dialog on top. */
    public static void pick(int position) {
        ListView list = Host.topDialog().findViewById(R.id.listView);
        // The width is exact and the height AT_MOST, so the ListView creates children only after
        // this layout.
        list.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 800, 1600);
        // getChildAt counts the children that are laid out, so it matches the adapter position
        // only while the list shows its top rows.
        list.performItemClick(list.getChildAt(position), position, list.getItemIdAtPosition(position));
        Host.idle();
    }
}
