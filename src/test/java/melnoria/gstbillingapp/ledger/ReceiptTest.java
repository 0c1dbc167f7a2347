/*
 * Tests Receipt, the list of saved transactions, and reopening a sale from it. setUp builds a shop
 * through TxnSteps and adds Soap as P1; the tests save bills through TxnSteps and read the list's
 * adapter count and visible row texts. The first test narrows the rows with the kind tags and the
 * search box. The second reopens a sale into Cart with fun saved, adds an item and saves,
 * expecting the same transaction_list row to be updated in place and the stock to move.
 */
package melnoria.gstbillingapp.ledger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import app.config.InvoiceHelper;
import melnoria.gstbillingapp.R;
import melnoria.gstbillingapp.testing.CatalogueSteps;
import melnoria.gstbillingapp.testing.Host;
import melnoria.gstbillingapp.testing.LedgerSteps;
import melnoria.gstbillingapp.testing.Shop;
import melnoria.gstbillingapp.testing.TxnSteps;
import melnoria.gstbillingapp.transaction.Cart;
import melnoria.gstbillingapp.transaction.Sale;
import model.CartItem;

/** The transaction list, its kind tags and search; a saved sale reopened from its row and saved again. */
@RunWith(RobolectricTestRunner.class)
public class ReceiptTest {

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

    /**
     * Returns the texts of the rows now on screen, after CatalogueSteps.row has been called on row
     * 0.
     */
    private static List<String> rows(Receipt list) {
        CatalogueSteps.row(list.recyclerView, 0);
        return Host.visibleTexts(list.recyclerView);
    }

    @Test
    public void savedSaleAndPurchaseAreListedAndNarrowedByKindAndSearch() throws Exception {
        TxnSteps.sell("Soap", "2");
        TxnSteps.buy("Soap", "5");
        Receipt list = TxnSteps.openTransactions().get();
        // Soap's figures give 2 × 100 × 1.18 = 236 for the sale and 5 × 60 × 1.18 = 354 for the
        // purchase, matched in the list's own rupee format with false as the second argument.
        String sale = InvoiceHelper.formatRupeesText("236.00", false);
        String purchase = InvoiceHelper.formatRupeesText("354.00", false);
        assertEquals(2, list.adapter.getItemCount());
        assertTrue(rows(list).toString(), rows(list).contains(sale) && rows(list).contains(purchase));

        // The "Sales" tag of the filter row.
        ((ViewGroup) list.findViewById(R.id.taglinear)).getChildAt(1).performClick();
        Host.idle();
        assertEquals(1, list.adapter.getItemCount());
        assertTrue(rows(list).contains(sale));

        // Back to "All", then a search for the purchase's amount.
        ((ViewGroup) list.findViewById(R.id.taglinear)).getChildAt(0).performClick();
        Host.idle();
        assertEquals(2, list.adapter.getItemCount());
        // Searching for 354 matches the purchase amount, which the sale's 236 does not contain.
        list.searchView.setQuery("354", false);
        Host.idle();
        assertEquals(1, list.adapter.getItemCount());
        assertTrue(rows(list).contains(purchase));
    }

    @Test
    public void saleOpenedFromItsRowIsEditedAndSavedAgain() throws Exception {
        TxnSteps.product("P2", "Comb", 50, 30, "0", 10);
        TxnSteps.sell("Soap", "2");
        String stamp = TxnSteps.value("SELECT TIMESTAMP FROM transaction_list");
        ActivityController<Receipt> list = TxnSteps.openTransactions();

        CatalogueSteps.tapRow(list.get().recyclerView, 0);
        ActivityController<Cart> cart = LedgerSteps.start(shadowOf(list.get()).getNextStartedActivity());
        assertEquals("saved", cart.get().getIntent().getStringExtra("fun"));
        // The cart is rebuilt from the saved sale; Cart.cartAdapter is static, so the test reads
        // it through the class.
        assertEquals("Soap", ((CartItem) Cart.cartAdapter.items.get(0)).name);
        TxnSteps.addFromCatalogue(cart, "Comb", "1");
        TxnSteps.saveSale((Sale) TxnSteps.proceed(cart.get()));

        assertEquals("1", TxnSteps.value("SELECT COUNT(*) FROM transaction_list"));
        assertEquals(stamp, TxnSteps.value("SELECT TIMESTAMP FROM transaction_list"));
        // Adding one Comb at 50 with 0 tax takes the total from 236 to 236 + 50 = 286, and the
        // single row keeps its TIMESTAMP, so saving again updated the bill in place.
        assertEquals("286", TxnSteps.value("SELECT CAST(TOTAL AS INTEGER) FROM transaction_list"));
        // Stock started at 10: the sale took 2 Soap, leaving 8, and the added Comb took 1, leaving
        // 9.
        assertEquals("8", TxnSteps.value("SELECT CAST(STOCK AS INTEGER) FROM product_list WHERE SNO='P1'"));
        assertEquals("9", TxnSteps.value("SELECT CAST(STOCK AS INTEGER) FROM product_list WHERE SNO='P2'"));
        LedgerSteps.comeBack(list);
        // Back on the list there is still one row, now showing 286.00.
        assertEquals(1, list.get().adapter.getItemCount());
        assertTrue(rows(list.get()).contains(InvoiceHelper.formatRupeesText("286.00", false)));
    }
}
