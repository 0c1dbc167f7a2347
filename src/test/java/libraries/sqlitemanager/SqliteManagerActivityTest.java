/*
 * Robolectric tests of the SQLite manager screen on a signed-in shop with one business.
 * selectTable picks a spinner entry by name and lets queued work run. count reads a single integer
 * straight from DatabaseHelper.database, so the tests compare the screen's adapter with the real
 * table. One test shows a table and adds a row through the add dialog; the other runs a typed
 * SELECT and checks the custom query display.
 */
package libraries.sqlitemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.ledger.DatabaseHelper;
import melnoria.gstbillingapp.App;
import melnoria.gstbillingapp.R;
import melnoria.gstbillingapp.testing.BackupSteps;
import melnoria.gstbillingapp.testing.Host;
import melnoria.gstbillingapp.testing.PanelSteps;
import melnoria.gstbillingapp.testing.Shop;

/** Any table of the business read, a row added, and a query of one's own run. */
@RunWith(RobolectricTestRunner.class)
public class SqliteManagerActivityTest {

    private Shop shop;
    private SqliteManagerActivity manager;

    @Before
    public void setUp() throws Exception {
        shop = BackupSteps.signedInShop();
        shop.addBusiness(Shop.BUSINESS);
        // Developer Options ▸ SQLite manager starts it so
        manager = Host.launch(new Intent(Host.app(), SqliteManagerActivity.class));
    }

    @After
    public void tearDown() {
        if (shop != null) {
            shop.close();
        }
    }

    private void selectTable(String name) {
        // Linear search by item text. Host.idle after setSelection lets the table load before the
        // caller reads the adapter.
        for (int i = 0; i < manager.tableSpinner.getCount(); i++) {
            if (name.equals(manager.tableSpinner.getItemAtPosition(i))) {
                manager.tableSpinner.setSelection(i);
                Host.idle();
                return;
            }
        }
        // Reached only when no entry matches, naming the table that was asked for.
        throw new AssertionError("no table " + name);
    }

    private static int count(String sql) {
        // COUNT(*) always returns exactly one row, so the first column of the first row is the
        // count; try-with-resources closes the cursor.
        try (Cursor c = DatabaseHelper.database.rawQuery(sql, null)) {
            c.moveToFirst();
            return c.getInt(0);
        }
    }

    @Test
    public void aTableIsShownAndARowAdded() {
        // Position 0 is a prompt, not a table.
        assertEquals("Select Table", manager.tableSpinner.getItemAtPosition(0));
        selectTable("category_list");
        App.getDatabase();
        assertEquals(count("SELECT COUNT(*) FROM category_list"), manager.adapter.getItemCount());

        PanelSteps.click(manager.addFab);
        Dialog dialog = ShadowDialog.getLatestDialog();
        LinearLayout fields = dialog.findViewById(R.id.sqlite_manager_add_edit_dialog_container);
        String[] columns = manager.columnHeader.getTableColumnNames();
        // Dialog field rows line up with the column names by index, so child i edits columns[i].
        // Only CATEGORYNAME is filled, and the other columns are left blank.
        for (int i = 0; i < columns.length; i++) {
            if (columns[i].equals("CATEGORYNAME")) {
                ((EditText) fields.getChildAt(i).findViewById(R.id.sqlite_manager_add_edit_dialog_edit_text)).setText("Toys");
            }
        }
        PanelSteps.click(dialog.findViewById(R.id.sqlite_manager_add_edit_dialog_update));
        // Exactly one Toys row shows that the insert ran once. The next check shows that the list
        // was refreshed to the table's new size.
        assertEquals(1, count("SELECT COUNT(*) FROM category_list WHERE CATEGORYNAME='Toys'"));
        assertEquals(count("SELECT COUNT(*) FROM category_list"), manager.adapter.getItemCount());
    }

    @Test
    public void aQueryOfOnesOwnIsRun() {
        selectTable("category_list");
        PanelSteps.click(manager.customQueryButton);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.sqlite_manager_custom_query_edit_text))
                .setText("SELECT CATEGORYNAME FROM category_list WHERE category_id=2");
        // The query expects category_id 2 to match exactly one row, so the adapter must then hold
        // that single result.
        PanelSteps.click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals(1, manager.adapter.getItemCount());
        // After a custom query, its container is visible and shows the SQL text that was run.
        assertEquals(View.VISIBLE, manager.customQueryContainer.getVisibility());
        assertTrue(manager.customQueryText.getText().toString().contains("category_id=2"));
    }
}
