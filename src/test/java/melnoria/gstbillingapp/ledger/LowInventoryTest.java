/*
 * Tests LowInventory in two roles: the low-stock list reached from the control panel, and the
 * credit book reached from the home screen. The first test builds a small catalogue, sets alert
 * levels through alertAt and expects a single listed item whose row opens its Ledger. The second
 * sorts the credit book, records a payment in for one party through its Ledger and PaymentInOut,
 * and checks that on return the party keeps its row with the new balance.
 */
package melnoria.gstbillingapp.ledger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.config.InvoiceHelper;
import app.ledger.DatabaseHelper;
import melnoria.gstbillingapp.Dashboard;
import melnoria.gstbillingapp.R;
import melnoria.gstbillingapp.settings.QConsole;
import melnoria.gstbillingapp.testing.BackupSteps;
import melnoria.gstbillingapp.testing.CatalogueSteps;
import melnoria.gstbillingapp.testing.DashSteps;
import melnoria.gstbillingapp.testing.Host;
import melnoria.gstbillingapp.testing.LedgerSteps;
import melnoria.gstbillingapp.testing.PanelSteps;
import melnoria.gstbillingapp.testing.Shop;
import melnoria.gstbillingapp.testing.TxnSteps;
import melnoria.gstbillingapp.transaction.PaymentInOut;
import model.BalanceRow;

/** The low-stock list (control panel ▸ Item ▸ Low Stock) and its way to an item's ledger. */
@RunWith(RobolectricTestRunner.class)
public class LowInventoryTest {

    private Shop shop;

    @Before
    public void setUp() throws Exception {
        shop = CatalogueSteps.shop();
    }

    @After
    public void tearDown() {
        if (shop != null) {
            shop.close();
        }
    }

    /**
     * Writes STOCK_ALERT_AT and is_service straight into product_list for the item with that SNO,
     * so it must run after addItem has created the row; run before, the UPDATE matches nothing.
     */
    private static void alertAt(String sno, String level, int service) {
        DatabaseHelper.database.execSQL("UPDATE product_list SET STOCK_ALERT_AT=?, is_service=? WHERE SNO=?",
                new Object[]{level, service, sno});
    }

    @Test
    public void listsTheItemsAtOrBelowTheirAlertLevel() throws Exception {
        CatalogueSteps.addItem("1", "Apple", 50, 2, 0);
        alertAt("1", "5", 0);
        CatalogueSteps.addItem("2", "Banana", 20, 10, 0);
        alertAt("2", "5", 0);
        CatalogueSteps.addItem("3", "Cherry", 80, 0, 0);
        CatalogueSteps.addItem("4", "Repair", 80, 0, 0);
        // Repair gets an alert level but is flagged as a service with 1, and Cherry gets no alert
        // level at all, so neither is expected in the list.
        alertAt("4", "5", 1);
        QConsole panel = PanelSteps.openPanel();
        // Index 3 of the ITEM section is the Low Stock entry.
        LowInventory list = PanelSteps.open(panel, PanelSteps.ITEM, 3);
        // Only Apple is listed, and the title carries the same count in brackets.
        assertEquals(1, list.recycler.getAdapter().getItemCount());
        assertTrue(String.valueOf(list.getSupportActionBar().getTitle()).contains("(1)"));

        CatalogueSteps.tapRow(list.recycler, 0);
        Activity ledger = CatalogueSteps.next();
        assertTrue(ledger instanceof Ledger);
        // The item's SNO reaches the Ledger through the static InvoiceHelper.pendingReference, not
        // through the intent.
        assertEquals("1", InvoiceHelper.pendingReference);
    }

    @Test
    public void aPartyStaysInTheCreditBookWithItsNewBalanceAfterItsLedger() throws Exception {
        String ravi = LedgerSteps.addParty("Ravi Traders", "9000000001", "250", true);
        LedgerSteps.addParty("Sita Stores", "9000000002", "100", true);
        LedgerSteps.addParty("Anil Stores", "9000000003", "50", true);
        BackupSteps.startWorkManager();
        Dashboard home = DashSteps.openHome();
        home.creditbook(null);
        // Started through an ActivityController so that LedgerSteps.comeBack can resume this same
        // book after the payment.
        ActivityController<LowInventory> list = LedgerSteps.start(shadowOf(home).getNextStartedActivity());
        LowInventory book = list.get();
        // Each sort entry sorts as its title says: positions 2-3 by balance, 0-1 by name.
        book.onOptionsItemSelected(book.ascendingItem);
        Host.idle();
        assertTrue(((BalanceRow) book.items.get(0)).amount <= ((BalanceRow) book.items.get(1)).amount
                && ((BalanceRow) book.items.get(1)).amount <= ((BalanceRow) book.items.get(2)).amount);
        book.onOptionsItemSelected(book.firstItem);
        Host.idle();
        assertEquals("Anil Stores", ((BalanceRow) book.items.get(0)).title);
        assertEquals("Sita Stores", ((BalanceRow) book.items.get(2)).title);
        // After the name sort Anil Stores is first, so Ravi Traders is expected at row 1; the
        // check still finds it if it sits at 0.
        int row = "Ravi Traders".equals(((BalanceRow) book.items.get(0)).title) ? 0 : 1;
        double before = ((BalanceRow) book.items.get(row)).amount;
        CatalogueSteps.tapRow(book.recycler, row);
        Ledger ledger = (Ledger) Host.follow(book);

        ledger.rec(null);
        PaymentInOut pay = (PaymentInOut) Host.follow(ledger);
        pay.save(null);
        Host.idle();
        // Saving with no total is refused with the Total cannot be zero toast, and the screen
        // stays for a second try.
        assertEquals(pay.getString(R.string.Total_cannot_be_zero), LedgerSteps.lastToast());
        pay.totalsEdit.setText("100");
        Host.idle();
        pay.save(null);
        Host.idle();
        // TxnSteps.confirm accepts the confirmation after the second save; the Ledger is then
        // finished so the book returns to the front.
        TxnSteps.confirm();
        ledger.finish();
        LedgerSteps.comeBack(list);

        assertEquals(3, book.items.size());
        BalanceRow party = (BalanceRow) book.items.get(row);
        assertEquals("Ravi Traders", party.title);
        // The row shows the balance after the payment (its sign is the business of the booking).
        assertEquals(Double.parseDouble(LedgerSteps.value("SELECT CURRENTBALANCE FROM party_list WHERE PHONE=?", ravi)), party.amount, 0.001);
        // A payment of 100 moves the balance by exactly 100 whichever sign the booking uses, e.g.
        // 250 to 150 or -250 to -150.
        assertEquals(100.0, Math.abs(party.amount - before), 0.001);
    }
}
