/*
 * Drives the Prefix screen, the ninth Invoicing row of the control panel, through its add dialog,
 * its spinner and each row's delete icon. It then checks the prefixes table directly and the
 * default prefix that SpinnerHelper returns for each document type. The invoice is type 0, and the
 * count helper counts only its prefix rows.
 */
package melnoria.gstbillingapp.settings;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.adapters2.SpinnerHelper;
import app.ledger.DatabaseHelper;
import melnoria.gstbillingapp.R;
import melnoria.gstbillingapp.testing.Host;
import melnoria.gstbillingapp.testing.PanelSteps;
import melnoria.gstbillingapp.testing.Shop;

/** Transaction number prefixes: add one, make it the invoice prefix, refuse a repeat, delete. */
@RunWith(RobolectricTestRunner.class)
public class PrefixTest {

    private Shop shop;
    private Prefix screen;

    @Before
    public void setUp() throws Exception {
        shop = PanelSteps.shop();
        screen = PanelSteps.open(PanelSteps.openPanel(), PanelSteps.INVOICING, 8);
        // Each step that changes prefixes is followed by a 600 ms wait before the spinner or the
        // table is read.
        PanelSteps.wait(600);
    }

    @After
    public void tearDown() {
        if (shop != null) {
            shop.close();
        }
    }

    private void addInvoicePrefix(String prefix) {
        // The "+" button is found by its text among the siblings of the invoice button, so the new
        // prefix goes to invoices and not to another type.
        PanelSteps.click(PanelSteps.withText((android.view.View) screen.invoiceButton.getParent(), "+"));
        ((EditText) PanelSteps.dialog().findViewById(R.id.message)).setText(prefix);
        PanelSteps.clickInDialog(R.id.positiveBtn);
        PanelSteps.wait(600);
    }

    private static int count(String where, String value) {
        // Counts invoice prefix rows that match a one-parameter condition; the value is bound to
        // its single ?, so callers pass clauses such as "prefix=?".
        try (Cursor c = DatabaseHelper.database.rawQuery("SELECT COUNT(*) FROM prefixes WHERE type=0 AND " + where, new String[]{value})) {
            c.moveToFirst();
            return c.getInt(0);
        }
    }

    @Test
    public void newPrefixBecomesTheInvoicePrefix() {
        // With no prefix chosen, the label shows None.
        assertEquals(screen.getString(R.string.None), screen.invoiceText.getText().toString());
        addInvoicePrefix("INV-");
        assertEquals(1, count("prefix=?", "INV-"));
        // The spinner holds the empty-prefix entry at position 0 and the new prefix at 1.
        assertEquals(2, screen.invoiceSpinner.getAdapter().getCount());

        // Choosing position 1 makes INV- the invoice default; Host.idle lets the selection
        // listener run.
        screen.invoiceSpinner.setSelection(1);
        Host.idle();
        assertEquals("INV-", screen.invoiceText.getText().toString());
        assertEquals("INV-", SpinnerHelper.getDefaultPrefix(0, false));
        // the other documents keep theirs
        assertEquals("", SpinnerHelper.getDefaultPrefix(1, false));
    }

    @Test
    public void repeatedPrefixIsRefusedAndOnlyAnUnusedOneDeleted() {
        addInvoicePrefix("INV-");
        addInvoicePrefix("INV-");
        // Adding the same text a second time shows core_prefix_exists and leaves a single row.
        assertEquals(screen.getString(R.string.core_prefix_exists), PanelSteps.toast());
        assertEquals(1, count("prefix=?", "INV-"));
        screen.invoiceSpinner.setSelection(1);
        Host.idle();

        // the delete icon of the prefix's row in the drop-down: refused while a bill uses it
        DatabaseHelper.database.execSQL("INSERT INTO transaction_list (POSITION, prefix_id) VALUES (0, 'INV-')");
        // The row view is taken straight from the adapter, built as the drop-down would build it,
        // so its delete icon can be clicked without opening the spinner.
        android.view.View row = screen.invoiceSpinner.getAdapter().getView(1, null, screen.invoiceSpinner);
        PanelSteps.click(row.findViewById(R.id.delicon));
        // The delete is refused while a transaction's prefix_id matches the prefix.
        assertEquals(screen.getString(R.string.Non_Delete_msg), PanelSteps.toast());
        assertEquals(1, count("prefix=?", "INV-"));

        DatabaseHelper.database.execSQL("DELETE FROM transaction_list");
        // With no transactions left, the delete goes through once confirmed. The invoice default
        // then falls back to the empty prefix row marked is_default=1.
        PanelSteps.click(row.findViewById(R.id.delicon));
        PanelSteps.clickInDialog(R.id.positiveBtn);
        assertEquals(0, count("prefix=?", "INV-"));
        assertEquals("", SpinnerHelper.getDefaultPrefix(0, false));
        assertEquals(1, count("is_default=? AND prefix=''", "1"));
    }
}
