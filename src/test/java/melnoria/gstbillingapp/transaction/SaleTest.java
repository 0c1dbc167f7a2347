package melnoria.gstbillingapp.transaction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

import melnoria.gstbillingapp.testing.Host;
import melnoria.gstbillingapp.testing.Shop;
import melnoria.gstbillingapp.testing.TxnSteps;

/** D2: a sale invoice from the cart, saved with its stock, payment and PDF. */
@RunWith(RobolectricTestRunner.class)
public class SaleTest {

    private Shop shop;

    @Before
    public void setUp() throws Exception {
        shop = Shop.withBusiness();
        TxnSteps.product("P1", "Soap", 100, 60, "18", 10);
    }

    @After
    public void tearDown() {
        shop.close();
    }

    @Test
    public void saleIsSavedWithStockAndPdf() throws Exception {
        ActivityController<Cart> cart = TxnSteps.openCart(0);
        TxnSteps.addFromCatalogue(cart, 0, "2");
        assertEquals(1, Cart.cartAdapter.getItemCount());

        Activity screen = TxnSteps.proceed(cart.get());
        assertTrue(String.valueOf(screen), screen instanceof Sale);
        Sale sale = (Sale) screen;
        sale.nextButton.performClick();
        Host.idle();
        sale.summaryCard.performClick();
        Host.idle();
        TxnSteps.confirm();
        Host.idleUntil(() -> shadowOf(sale).peekNextStartedActivity() != null, 10000);

        assertEquals("236", TxnSteps.value("SELECT CAST(TOTAL AS INTEGER) FROM transaction_list WHERE POSITION=0"));
        assertEquals("2", TxnSteps.value("SELECT CAST(QTY AS INTEGER) FROM transaction_item_list WHERE SNO='P1'"));
        assertEquals("8", TxnSteps.value("SELECT CAST(STOCK AS INTEGER) FROM product_list WHERE SNO='P1'"));
        Intent pdf = shadowOf(sale).getNextStartedActivity();
        assertNotNull(pdf);
        assertTrue(new File(pdf.getData().getPath()).length() > 0);
    }
}
