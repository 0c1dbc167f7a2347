/*
 * Exercises one item's stock ledger, opened from the dashboard's item list in LEDGER mode, and the
 * item form the ledger leads to. setUp stores Apple as item 1 with a stock of 10. The helpers open
 * the ledger, answer the quantity dialog and read stock straight from product_list. The tests
 * check that add and less entries move the stock and are logged in product_ledger. They also check
 * that editing an item rejects a taken serial and replaces the opening stock without losing later
 * sales.
 */
package melnoria.gstbillingapp.ledger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import melnoria.gstbillingapp.Dashboard;
import melnoria.gstbillingapp.R;
import melnoria.gstbillingapp.products.AddProductPro;
import melnoria.gstbillingapp.products.Products;
import melnoria.gstbillingapp.testing.CatalogueSteps;
import melnoria.gstbillingapp.testing.Host;
import melnoria.gstbillingapp.testing.LedgerSteps;
import melnoria.gstbillingapp.testing.Shop;
import melnoria.gstbillingapp.testing.TxnSteps;

/** An item's stock ledger (add and less stock) and its change screen; the low-stock list. */
@RunWith(RobolectricTestRunner.class)
public class StockLedgerTest {

    private Shop shop;

    @Before
    public void setUp() throws Exception {
        shop = CatalogueSteps.shop();
        CatalogueSteps.addItem("1", "Apple", 50, 10, 0);
    }

    @After
    public void tearDown() {
        if (shop != null) {
            shop.close();
        }
    }

    /**
     * Taps the first row of the item list, which is Apple, and returns the Ledger screen it
     * starts.
     */
    private Ledger openLedger() throws Exception {
        Dashboard.openItemList(Host.app(), "LEDGER");
        Products list = (Products) CatalogueSteps.next();
        CatalogueSteps.tapRow(list.recyclerView, 0);
        return (Ledger) CatalogueSteps.next();
    }

    /**
     * Fills and confirms the quantity dialog opened by rec or send; idling lets the write finish
     * before stock() reads.
     */
    private static void enterStock(String quantity) {
        Dialog dialog = Host.topDialog();
        ((EditText) dialog.findViewById(R.id.etInput)).setText(quantity);
        dialog.findViewById(R.id.positiveBtn).performClick();
        Host.idle();
    }

    private static double stock() {
        return Double.parseDouble(CatalogueSteps.value("SELECT STOCK FROM product_list WHERE SNO='1'"));
    }

    @Test
    public void addAndLessStockMoveTheItemsStock() throws Exception {
        Ledger ledger = openLedger();
        // rec opens the add-stock dialog, so 10 + 4 gives 14; send then takes 3 off, leaving 11.
        ledger.rec(null);
        enterStock("4");
        assertEquals(14.0, stock(), 0.001);
        ledger.send(null);
        enterStock("3");
        assertEquals(11.0, stock(), 0.001);
        // Each entry leaves exactly one product_ledger row, the add under POSITION 23 and the less
        // under 24, and both show in the ledger list.
        assertEquals("1", CatalogueSteps.value("SELECT COUNT(*) FROM product_ledger WHERE SNO='1' AND POSITION=23"));
        assertEquals("1", CatalogueSteps.value("SELECT COUNT(*) FROM product_ledger WHERE SNO='1' AND POSITION=24"));
        assertEquals(2, ledger.mRecyclerView.getAdapter().getItemCount());
    }

    @Test
    public void changeOpensTheItemForEditing() throws Exception {
        Ledger ledger = openLedger();
        // The change menu item opens AddProductPro filled with Apple; the new price reaches
        // product_list once the form finishes.
        shadowOf(ledger).clickMenuItem(R.id.change);
        AddProductPro form = (AddProductPro) CatalogueSteps.next();
        assertEquals("Apple", form.nameField.getText().toString());
        form.priceField.setText("60");
        shadowOf(form).clickMenuItem(R.id.mybutton);
        assertTrue(Host.idleUntil(form::isFinishing, 5000));
        assertEquals(60.0, Double.parseDouble(CatalogueSteps.value("SELECT PRICE FROM product_list WHERE SNO='1'")), 0.001);
    }

    /** Change on the item's ledger: the item form it opens, past screens started before it. */
    private static AddProductPro change(Ledger ledger) throws Exception {
        shadowOf(ledger).clickMenuItem(R.id.change);
        assertTrue(LedgerSteps.opened(ledger, AddProductPro.class));
        return (AddProductPro) CatalogueSteps.next();
    }

    /**
     * Waits up to five seconds for the form to finish, which happens only when the save is
     * accepted.
     */
    private static void save(AddProductPro form) {
        shadowOf(form).clickMenuItem(R.id.mybutton);
        assertTrue(Host.idleUntil(form::isFinishing, 5000));
    }

    @Test
    public void changeReplacesTheOpeningStock() throws Exception {
        AddProductPro form = CatalogueSteps.newItemForm();
        String serial = form.serialField.getText().toString();
        form.nameField.setText("Pen");
        form.priceField.setText("10");
        form.openingStockField.setText("50");
        save(form);
        Dashboard.openItemList(Host.app(), "LEDGER");
        Products list = (Products) CatalogueSteps.next();
        // Pen is the second row of the list, after Apple.
        CatalogueSteps.tapRow(list.recyclerView, 1);
        Ledger ledger = (Ledger) CatalogueSteps.next();

        form = change(ledger);
        // Serial 1 belongs to Apple, so this save is refused and the form stays open.
        form.serialField.setText("1");
        shadowOf(form).clickMenuItem(R.id.mybutton);
        Host.idle();
        assertFalse(form.isFinishing());
        form.serialField.setText(serial);
        save(form);
        String stock = "SELECT STOCK FROM product_list WHERE SNO=?";
        assertEquals(50.0, Double.parseDouble(CatalogueSteps.value(stock, serial)), 0.001);

        TxnSteps.sell("Pen", "4");
        form = change(ledger);
        assertEquals(46.0, Double.parseDouble(CatalogueSteps.value(stock, serial)), 0.001);
        // After selling 4 the stock is 46; an opening stock of 30 replaces the old 50, so 46 − 50
        // + 30 = 26.
        form.openingStockField.setText("30");
        save(form);
        assertEquals(26.0, Double.parseDouble(CatalogueSteps.value(stock, serial)), 0.001);
        // Apple's stock of 10 is untouched by the edits to Pen.
        assertEquals(10.0, stock(), 0.001);
    }
}
