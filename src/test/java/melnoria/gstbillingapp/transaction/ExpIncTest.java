package melnoria.gstbillingapp.transaction;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import melnoria.gstbillingapp.ledger.Ledger;
import melnoria.gstbillingapp.ledger.MultiList;
import melnoria.gstbillingapp.testing.CatalogueSteps;
import melnoria.gstbillingapp.testing.Host;
import melnoria.gstbillingapp.testing.LedgerSteps;
import melnoria.gstbillingapp.testing.ReportSteps;
import melnoria.gstbillingapp.testing.Shop;
import melnoria.gstbillingapp.testing.TxnSteps;

/** D8: expense and income vouchers from their carts, with their heads, saved to the books and the cash account. */
@RunWith(RobolectricTestRunner.class)
public class ExpIncTest {

    private Shop shop;

    @Before
    public void setUp() throws Exception {
        shop = TxnSteps.shop();
    }

    @After
    public void tearDown() {
        shop.close();
    }

    /** Head button, the first head, back; Next, Save, YES. */
    private static void save(ActivityController<ExpInc> screen) throws Exception {
        ExpInc voucher = screen.get();
        voucher.opencat(null);
        MultiList heads = (MultiList) Host.follow(voucher);
        CatalogueSteps.tapRow(heads.recyclerView, 0);
        LedgerSteps.comeBack(screen);
        voucher.dnoteButton.performClick();
        Host.idle();
        voucher.submitButton.performClick();
        Host.idle();
        TxnSteps.confirm();
    }

    /** The expense cart as the dashboard tile opens it; the head is picked; stored as money out. */
    @Test
    public void expenseIsSavedNegativeWithItsHeadAndCashPayment() throws Exception {
        int rent = ReportSteps.category(1, "Rent");
        CatalogueSteps.addItem("E1", "Shop Rent", 1500, 0, 1);
        ActivityController<Cart> cart = TxnSteps.openCart(15);
        TxnSteps.addFromCatalogue(cart, "Shop Rent", "1");
        save(TxnSteps.proceedTo(cart.get()));

        assertEquals("-1500", TxnSteps.value("SELECT CAST(TOTAL AS INTEGER) FROM transaction_list WHERE POSITION=15"));
        assertEquals(String.valueOf(rent), TxnSteps.value("SELECT expense_id FROM transaction_list WHERE POSITION=15"));
        assertEquals("-1500", TxnSteps.value("SELECT CAST(SUM(AMOUNT) AS INTEGER) FROM payment_ledger WHERE keyid=1 AND POSITION=15"));
    }

    /** Income takes the book's Receive button, carries a number of its series and is money in. */
    @Test
    public void incomeFromTheBookIsSavedPositiveUnderItsNumber() throws Exception {
        int commission = ReportSteps.category(0, "Commission");
        CatalogueSteps.addItem("I1", "Agent Commission", 700, 0, 2);
        Ledger book = Host.launch(new Intent(Host.app(), Ledger.class).putExtra("editable", true).putExtra("fun", "expinc"));
        book.rec(null);
        ActivityController<Cart> cart = LedgerSteps.start(shadowOf(book).getNextStartedActivity());
        TxnSteps.addFromCatalogue(cart, "Agent Commission", "1");
        save(TxnSteps.proceedTo(cart.get()));

        assertEquals("700", TxnSteps.value("SELECT CAST(TOTAL AS INTEGER) FROM transaction_list WHERE POSITION=14"));
        assertEquals(String.valueOf(commission), TxnSteps.value("SELECT expense_id FROM transaction_list WHERE POSITION=14"));
        assertEquals("700", TxnSteps.value("SELECT CAST(SUM(AMOUNT) AS INTEGER) FROM payment_ledger WHERE keyid=1 AND POSITION=14"));
        assertEquals("1", TxnSteps.value("SELECT reference_id FROM payment_ledger WHERE POSITION=14"));
    }
}
