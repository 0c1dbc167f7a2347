/*
 * Robolectric tests drive the cart screen with TxnSteps, Host and the catalogue helpers. Each test
 * gets a fresh Shop that holds product P1 Soap. Cart lines are read back from InvoiceHelper's
 * static lists and Cart.cartAdapter rather than from the views. The tests cover building a cart
 * from the catalogue and by quick add, saving a cart under a name and reopening it, refusing a GST
 * bill when a line has no rate, and editing lines in AddItem, both in a new cart and in a sale
 * reopened from the transactions list.
 */
package melnoria.gstbillingapp.transaction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.FrameLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.config.InvoiceHelper;
import melnoria.gstbillingapp.R;
import melnoria.gstbillingapp.testing.CatalogueSteps;
import melnoria.gstbillingapp.testing.Host;
import melnoria.gstbillingapp.testing.LedgerSteps;
import melnoria.gstbillingapp.testing.Shop;
import melnoria.gstbillingapp.testing.TxnSteps;
import model.CartItem;

/** Building the cart from the catalogue and by quick add, saving it by name, clearing it. */
@RunWith(RobolectricTestRunner.class)
public class CartTest {

    private Shop shop;

    @Before
    public void setUp() throws Exception {
        shop = TxnSteps.shop();
        // P1 is Soap with price 100, cost 60, rate 18 and stock 10, as the asserted price here and
        // the cost and stock figures in PurchaseTest show.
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
        // The first catalogue line is index 0 of recentItems, so it takes the product's price of
        // 100 and the typed quantity of 3.
        CartItem line = (CartItem) InvoiceHelper.recentItems.get(0);
        assertEquals("Soap", line.name);
        assertEquals(100.0, line.price, 0.001);
        assertEquals(3.0, line.quantity, 0.001);

        // Quick add asks only for a name in a dialog. The typed "delivery" is stored as "Delivery"
        // and becomes the second line.
        shadowOf(cart.get()).clickMenuItem(R.id.addbutt);
        Dialog quick = Host.topDialog();
        ((EditText) quick.findViewById(R.id.message)).setText("delivery");
        quick.findViewById(R.id.positiveBtn).performClick();
        // Idling lets the cart's posted work run, so the adapter count of 2 includes the
        // quick-added line.
        Host.idle();
        assertEquals(2, Cart.cartAdapter.getItemCount());
        assertEquals("Delivery", ((CartItem) InvoiceHelper.recentItems.get(1)).name);

        // Clearing goes through a confirmation; once it is answered the list is empty and the cart
        // screen is finishing.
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
        // Saving under the name "Morning" writes the lines to saved_carts. QTY is cast to an
        // integer so the 2 compares as the text "2".
        assertEquals("2", TxnSteps.value("SELECT CAST(QTY AS INTEGER) FROM saved_carts WHERE SNO='P1'"));
        // The first cart is destroyed before the saved one is started, so only one Cart is alive
        // when the static adapter is checked.
        cart.destroy();

        // Long-pressing the sale tile lists saved carts; picking one opens it as a saved cart.
        InvoiceHelper.pendingCartSource = "Morning";
        Intent intent = new Intent(Host.app(), Cart.class).putExtra("fun", "saved").putExtra("from", "normal")
                .putExtra("toopen", 0);
        // The reopened cart loads its lines by the name in pendingCartSource, and the one Soap
        // line comes back in recentEntries.
        ActivityController<Cart> saved = LedgerSteps.start(intent);
        assertEquals(1, Cart.cartAdapter.getItemCount());
        assertEquals("Soap", ((CartItem) InvoiceHelper.recentEntries.get(0)).name);
    }

    @Test
    public void gstBillNeedsEveryRate() throws Exception {
        // P2 has an empty rate, unlike P1's 18, and that is what blocks the GST bill.
        TxnSteps.product("P2", "Loose rice", 40, 30, "", 5);
        ActivityController<Cart> cart = TxnSteps.openCart(0);
        TxnSteps.addFromCatalogue(cart, "Loose rice", "1");
        // Started activities are cleared first, so the null check below sees only what Next might
        // have started.
        shadowOf(cart.get()).clearNextStartedActivities();
        cart.get().nextButton.performClick();
        TxnSteps.advance(100);
        assertTrue(Host.topDialog() != null);
        // After the delayed work runs, a dialog is shown and no bill screen is started.
        assertNull(shadowOf(cart.get()).getNextStartedActivity());
    }

    /** Taps the cart's line: AddItem opens on it. */
    private static AddItem openLine(Cart cart, int line) throws Exception {
        // The tap goes to the row's holder view. Host.follow returns the activity the cart
        // started, and the isOld extra set to true marks it as editing an existing line.
        CatalogueSteps.row(cart.recyclerView, line).findViewById(R.id.holder).performClick();
        AddItem editor = (AddItem) Host.follow(cart);
        assertTrue(editor.getIntent().getBooleanExtra("isOld", false));
        return editor;
    }

    /** Types quantity and price (each field tapped first, as the screen reads typed text only), Update. */
    private static void update(AddItem editor, String qty, String price) {
        editor.qtyField.requestFocus();
        editor.qtyField.setText(qty);
        editor.priceField.requestFocus();
        editor.priceField.setText(price);
        // On a valid line, Update finishes the editor; otherwise it toasts and stays open. The
        // idle lets either outcome happen before the caller checks.
        editor.findViewById(R.id.update).performClick();
        Host.idle();
    }

    @Test
    public void aLineIsEditedInANewCartAndInAReopenedSale() throws Exception {
        TxnSteps.product("P2", "Comb", 50, 30, "0", 10);
        ActivityController<Cart> cart = TxnSteps.openCart(0);
        TxnSteps.addFromCatalogue(cart, "Soap", "2");
        // The second line by its name: typing offers the matching items, and one is picked.
        cart.get().addmore(null);
        AddItem line = (AddItem) Host.follow(cart.get());
        line.nameField.requestFocus();
        line.nameField.setText("com");
        // Typing "com" offers two adapter entries, and the one at position 1 is passed to the
        // click listener as the pick.
        assertEquals(2, line.nameField.getAdapter().getCount());
        line.nameField.getOnItemClickListener().onItemClick(null,
                line.nameField.getAdapter().getView(1, null, new FrameLayout(line)), 1, 1);
        update(line, "1", "50");
        LedgerSteps.comeBack(cart);
        assertEquals("Comb", ((CartItem) InvoiceHelper.recentItems.get(1)).name);
        AddItem editor = openLine(cart.get(), 0);
        // An empty quantity is refused with the Enter_Quantity toast, and the editor stays open
        // for the next try.
        update(editor, "", "90");
        assertEquals(Host.app().getString(R.string.Enter_Quantity), TxnSteps.lastToast());
        update(editor, "4", "90");
        // If the editor did not finish, the last toast is shown as the failure message.
        assertTrue(TxnSteps.lastToast(), editor.isFinishing());
        LedgerSteps.comeBack(cart);
        CartItem soap = (CartItem) InvoiceHelper.recentItems.get(0);
        assertEquals(2, Cart.cartAdapter.getItemCount());
        assertEquals(4.0, soap.quantity, 0.001);
        assertEquals(90.0, soap.price, 0.001);
        TxnSteps.saveSale((Sale) TxnSteps.proceed(cart.get()));
        // Soap 4 × 90 = 360 plus 18% gives 424.8. With Comb's 50 at rate 0 that makes 474.8, and
        // the integer cast gives "474".
        assertEquals("474", TxnSteps.value("SELECT CAST(TOTAL AS INTEGER) FROM transaction_list"));

        ActivityController<melnoria.gstbillingapp.ledger.Receipt> list = TxnSteps.openTransactions();
        CatalogueSteps.tapRow(list.get().recyclerView, 0);
        // Tapping the first transaction records an intent for a Cart on the saved sale. That
        // intent is started here by hand.
        ActivityController<Cart> saved = LedgerSteps.start(shadowOf(list.get()).getNextStartedActivity());
        update(openLine(saved.get(), 0), "3", "90");
        LedgerSteps.comeBack(saved);
        TxnSteps.saveSale((Sale) TxnSteps.proceed(saved.get()));
        assertEquals("3", TxnSteps.value("SELECT CAST(QTY AS INTEGER) FROM transaction_item_list WHERE SNO='P1'"));
        // Re-saving replaces the bill rather than adding one: Soap 3 × 90 = 270 plus 18% gives
        // 318.6, plus Comb's 50 makes 368.6, cast to 368, and the single TOTAL row matches.
        assertEquals("368", TxnSteps.value("SELECT CAST(TOTAL AS INTEGER) FROM transaction_list"));
    }
}
