/*
 * Saves a purchase return and a sales return through the cart and checks stock, totals and
 * payments in the database. Each test runs on a fresh shop with one Soap (price 100, cost 60, tax
 * "18", stock 10), opens its own cart, and the shop is closed after each test.
 */
package melnoria.gstbillingapp.transaction;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import melnoria.gstbillingapp.testing.Host;
import melnoria.gstbillingapp.testing.Shop;
import melnoria.gstbillingapp.testing.TxnSteps;

/** Purchase return (debit note: stock goes out) and sales return (credit note: stock back). */
@RunWith(RobolectricTestRunner.class)
public class ReturnsTest {

    private Shop shop;

    @Before
    public void setUp() throws Exception {
        shop = TxnSteps.shop();
        TxnSteps.product("P1", "Soap", 100, 60, "18", 10);
    }

    @After
    public void tearDown() {
        shop.close();
    }

    @Test
    public void purchaseReturnSendsStockBack() throws Exception {
        ActivityController<Cart> cart = TxnSteps.openCart(4);
        TxnSteps.addFromCatalogue(cart, "Soap", "3");
        PurchaseReturn note = (PurchaseReturn) TxnSteps.proceed(cart.get());
        TxnSteps.savePurchase(note);

        // 10 − 3 = 7 soaps. The total is stored negative at cost: 3 × 60 = 180, plus 18 % = 212.4,
        // which casts to -212.
        assertEquals("7", TxnSteps.value("SELECT CAST(STOCK AS INTEGER) FROM product_list WHERE SNO='P1'"));
        assertEquals("-212", TxnSteps.value("SELECT CAST(TOTAL AS INTEGER) FROM transaction_list WHERE POSITION=4"));
    }

    @Test
    public void salesReturnTakesStockBack() throws Exception {
        ActivityController<Cart> cart = TxnSteps.openCart(3);
        TxnSteps.addFromCatalogue(cart, "Soap", "2");
        SalesReturn note = (SalesReturn) TxnSteps.proceed(cart.get());
        // The fab leads to the pay button. After pay, confirm() answers the save dialog, and the
        // wait polls up to 10 s for the screen that is started next.
        note.fab.performClick();
        Host.idle();
        note.pay.performClick();
        Host.idle();
        TxnSteps.confirm();
        Host.idleUntil(() -> shadowOf(note).peekNextStartedActivity() != null, 10000);

        // 10 + 2 = 12 soaps, and the refund of 2 × 100 plus 18 % is recorded in payment_ledger as
        // -236.
        assertEquals("12", TxnSteps.value("SELECT CAST(STOCK AS INTEGER) FROM product_list WHERE SNO='P1'"));
        assertEquals("1", TxnSteps.value("SELECT COUNT(*) FROM transaction_list WHERE POSITION=3"));
        assertEquals("-236", TxnSteps.value("SELECT CAST(SUM(AMOUNT) AS INTEGER) FROM payment_ledger WHERE keyid=1"));
    }
}
