package melnoria.gstbillingapp.transaction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.SwitchCompat;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import melnoria.gstbillingapp.R;
import melnoria.gstbillingapp.testing.CatalogueSteps;
import melnoria.gstbillingapp.testing.Host;
import melnoria.gstbillingapp.testing.LedgerSteps;
import melnoria.gstbillingapp.testing.PanelSteps;
import melnoria.gstbillingapp.testing.Shop;
import melnoria.gstbillingapp.testing.TxnSteps;

/** D9: a payment received from a party is booked to cash and to the party's ledger. */
@RunWith(RobolectricTestRunner.class)
public class PaymentInOutTest {

    private Shop shop;

    @Before
    public void setUp() throws Exception {
        shop = TxnSteps.shop();
    }

    @After
    public void tearDown() {
        shop.close();
    }

    /** The dashboard's payment in / out tile. */
    static ActivityController<PaymentInOut> open(boolean out) throws Exception {
        Intent intent = new Intent(Host.app(), PaymentInOut.class).putExtra("isOut", out).putExtra("isOld", false)
                .putExtra("due", false).putExtra("from", "normal");
        return LedgerSteps.start(intent);
    }

    @Test
    public void paymentInIsBookedToCashAndParty() throws Exception {
        String phone = TxnSteps.party("Ravi");
        ActivityController<PaymentInOut> screen = open(false);
        screen.get().opencon(null);
        TxnSteps.pickParty(screen, "Ravi");
        screen.get().totalsEdit.setText("500");
        Host.idle();
        screen.get().save(null);
        Host.idle();
        TxnSteps.confirm();

        assertEquals("1", TxnSteps.value("SELECT COUNT(*) FROM transaction_list WHERE POSITION=17"));
        assertEquals("500", TxnSteps.value("SELECT CAST(SUM(AMOUNT) AS INTEGER) FROM payment_ledger WHERE keyid=1"));
        assertEquals("-500", TxnSteps.value("SELECT CAST(SUM(AMOUNT) AS INTEGER) FROM contact_ledger WHERE PHONE=?", phone));
    }

    @Test
    public void paymentNeedsAnAmountAndAParty() throws Exception {
        ActivityController<PaymentInOut> screen = open(true);
        screen.get().save(null);
        Host.idle();
        screen.get().totalsEdit.setText("200");
        Host.idle();
        screen.get().save(null);
        Host.idle();
        assertEquals(Host.app().getString(melnoria.gstbillingapp.R.string.Select_Contact), TxnSteps.lastToast());
        assertEquals("0", TxnSteps.value("SELECT COUNT(*) FROM transaction_list"));
    }

    /**
     * Linking switched on in the control panel; a credit sale of 945 (two items) to Ravi; Payment
     * In: the link switch tried before the party (refused), Ravi, the sale ticked, 500 typed in its
     * received box and as the total.
     */
    @Test
    public void paymentLinkedToACreditSaleLeavesTheRestDue() throws Exception {
        ((SwitchCompat) PanelSteps.open(PanelSteps.openPanel(), PanelSteps.INVOICING, 10).findViewById(R.id.due_link_switch)).performClick();
        String phone = TxnSteps.party("Ravi");
        TxnSteps.product("P1", "Soap", 500, 300, "18", 10);
        TxnSteps.product("P2", "Comb", 355, 200, "0", 10);
        ActivityController<Cart> cart = TxnSteps.openCart(0);
        TxnSteps.addFromCatalogue(cart, "Soap", "1");
        TxnSteps.addFromCatalogue(cart, "Comb", "1");
        ActivityController<Sale> sale = TxnSteps.proceedTo(cart.get());
        sale.get().opencon(null);
        TxnSteps.pickParty(sale, "Ravi");
        sale.get().paymentSpinner.setSelection(sale.get().paymentSpinner.getCount() - 1);
        TxnSteps.saveSale(sale.get());
        TxnSteps.advance(300);
        String bill = TxnSteps.value("SELECT TIMESTAMP FROM transaction_list WHERE POSITION=0");

        ActivityController<PaymentInOut> screen = open(false);
        PaymentInOut payment = screen.get();
        payment.linkSwitch.performClick();
        assertEquals(Host.app().getString(R.string.Select_Contact), TxnSteps.lastToast());
        assertFalse(payment.linkSwitch.isChecked());
        payment.opencon(null);
        TxnSteps.pickParty(screen, "Ravi");
        payment.linkSwitch.performClick();
        TxnSteps.advance(300);
        View row = CatalogueSteps.row(payment.recyclerView, 0);
        assertTrue(Host.visibleTexts(row).toString(), Host.visibleTexts(row).containsAll(java.util.Arrays.asList("Sale #1", "945.00")));
        row.findViewById(R.id.check).performClick();
        EditText received = row.findViewById(R.id.rec);
        received.requestFocus();
        received.setText("500");
        payment.totalsEdit.setText("500");
        Host.idle();
        payment.save(null);
        Host.idle();
        TxnSteps.confirm();

        assertEquals("500", TxnSteps.value("SELECT CAST(amount_received AS INTEGER) FROM linked_transactions WHERE trasnsaction_stamp=?", bill));
        assertEquals("445", TxnSteps.value("SELECT CAST(credit_remaining AS INTEGER) FROM transaction_list WHERE TIMESTAMP=?", bill));
        // what Ravi still owes (its sign is the credit book's)
        assertEquals("445", TxnSteps.value("SELECT ABS(CAST(CURRENTBALANCE AS INTEGER)) FROM party_list WHERE PHONE=?", phone));
    }
}
