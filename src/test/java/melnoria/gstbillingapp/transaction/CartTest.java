package melnoria.gstbillingapp.transaction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.config.InvoiceHelper;
import melnoria.gstbillingapp.R;
import melnoria.gstbillingapp.testing.Host;
import melnoria.gstbillingapp.testing.LedgerSteps;
import melnoria.gstbillingapp.testing.Shop;
import melnoria.gstbillingapp.testing.TxnSteps;
import model.CartItem;

/** D1: building the cart from the catalogue and by quick add, saving it by name, clearing it. */
@RunWith(RobolectricTestRunner.class)
public class CartTest {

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
    public void catalogueAndQuickAddLinesThenClear() throws Exception {
        ActivityController<Cart> cart = TxnSteps.openCart(0);
        TxnSteps.addFromCatalogue(cart, "Soap", "3");
        CartItem line = (CartItem) InvoiceHelper.recentItems.get(0);
        assertEquals("Soap", line.name);
        assertEquals(100.0, line.price, 0.001);
        assertEquals(3.0, line.quantity, 0.001);

        shadowOf(cart.get()).clickMenuItem(R.id.addbutt);
        Dialog quick = Host.topDialog();
        ((EditText) quick.findViewById(R.id.message)).setText("delivery");
        quick.findViewById(R.id.positiveBtn).performClick();
        Host.idle();
        assertEquals(2, Cart.cartAdapter.getItemCount());
        assertEquals("Delivery", ((CartItem) InvoiceHelper.recentItems.get(1)).name);

        cart.get().deleteText.performClick();
        TxnSteps.confirm();
        assertEquals(0, InvoiceHelper.recentItems.size());
        assertTrue(cart.get().isFinishing());
    }

    @Test
    public void namedCartIsSavedAndReopened() throws Exception {
        ActivityController<Cart> cart = TxnSteps.openCart(0);
        TxnSteps.addFromCatalogue(cart, "Soap", "2");
        shadowOf(cart.get()).clickMenuItem(R.id.ssave);
        Dialog name = Host.topDialog();
        ((EditText) name.findViewById(R.id.message)).setText("Morning");
        name.findViewById(R.id.positiveBtn).performClick();
        Host.idle();
        assertEquals("2", TxnSteps.value("SELECT CAST(QTY AS INTEGER) FROM saved_carts WHERE SNO='P1'"));
        cart.destroy();

        // Long-pressing the sale tile lists saved carts; picking one opens it as a saved cart.
        InvoiceHelper.pendingCartSource = "Morning";
        Intent intent = new Intent(Host.app(), Cart.class).putExtra("fun", "saved").putExtra("from", "normal")
                .putExtra("toopen", 0);
        ActivityController<Cart> saved = LedgerSteps.start(intent);
        assertEquals(1, Cart.cartAdapter.getItemCount());
        assertEquals("Soap", ((CartItem) InvoiceHelper.recentEntries.get(0)).name);
    }

    @Test
    public void gstBillNeedsEveryRate() throws Exception {
        TxnSteps.product("P2", "Loose rice", 40, 30, "", 5);
        ActivityController<Cart> cart = TxnSteps.openCart(0);
        TxnSteps.addFromCatalogue(cart, "Loose rice", "1");
        shadowOf(cart.get()).clearNextStartedActivities();
        cart.get().nextButton.performClick();
        TxnSteps.advance(100);
        assertTrue(Host.topDialog() != null);
        assertNull(shadowOf(cart.get()).getNextStartedActivity());
    }
}
