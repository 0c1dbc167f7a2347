package melnoria.gstbillingapp.transaction;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import melnoria.gstbillingapp.testing.Host;
import melnoria.gstbillingapp.testing.LedgerSteps;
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
}
