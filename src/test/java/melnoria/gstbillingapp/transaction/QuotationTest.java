/*
 * Drives the cart through the non-sale documents on a Robolectric shop and checks the database
 * rows they leave. Each test gets a fresh shop from TxnSteps.shop() with one product, Soap (price
 * 100, cost 60, tax "18", stock 10), and closes it afterwards. saveDocument is the shared path
 * from an empty cart to a saved document, and it returns the preview intent. Documents land in
 * transaction_list with their lines in receipt_product_wise, and the product's stock is left alone
 * until a quotation is turned into a sale.
 */
package melnoria.gstbillingapp.transaction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

import melnoria.gstbillingapp.R;
import melnoria.gstbillingapp.ledger.Receipt;
import melnoria.gstbillingapp.testing.CatalogueSteps;
import melnoria.gstbillingapp.testing.Host;
import melnoria.gstbillingapp.testing.LedgerSteps;
import melnoria.gstbillingapp.testing.Shop;
import melnoria.gstbillingapp.testing.TxnSteps;

/** Quotation, proforma, sale order and delivery note from the cart; stock stays. */
@RunWith(RobolectricTestRunner.class)
public class QuotationTest {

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

    /** A cart of toopen with 2 soaps, proceeded, saved with YES; the PDF preview intent. */
    static Intent saveDocument(int toopen) throws Exception {
        // toopen picks the document kind, and the row that gets saved carries that number in
        // POSITION, which is how the tests query it.
        ActivityController<Cart> cart = TxnSteps.openCart(toopen);
        TxnSteps.addFromCatalogue(cart, "Soap", "2");
        // proceed() leaves the cart and returns the next screen; the cast fails at once if toopen
        // led to a screen other than Quotation.
        Quotation quotation = (Quotation) TxnSteps.proceed(cart.get());
        quotation.createButton.performClick();
        Host.idle();
        // confirm() answers YES on the save dialog. The preview is started only after the save, so
        // the wait polls for it for up to 10 s, and getNextStartedActivity then consumes it.
        TxnSteps.confirm();
        Host.idleUntil(() -> shadowOf(quotation).peekNextStartedActivity() != null, 10000);
        return shadowOf(quotation).getNextStartedActivity();
    }

    @Test
    public void quotationIsSavedAsAnOpenDocument() throws Exception {
        Intent pdf = saveDocument(1);
        assertEquals("1", TxnSteps.value("SELECT is_open FROM transaction_list WHERE POSITION=1"));
        // Two soaps at 100 plus 18 % tax: 200 + 36 = 236.
        assertEquals("236", TxnSteps.value("SELECT CAST(TOTAL AS INTEGER) FROM transaction_list WHERE POSITION=1"));
        assertEquals("2", TxnSteps.value("SELECT CAST(QTY AS INTEGER) FROM receipt_product_wise WHERE SNO='P1'"));
        assertEquals("100", TxnSteps.value("SELECT CAST(MAINPRICE AS INTEGER) FROM receipt_product_wise WHERE SNO='P1'"));
        // Stock is still 10, so saving a quotation moved no stock.
        assertEquals("10", TxnSteps.value("SELECT CAST(STOCK AS INTEGER) FROM product_list WHERE SNO='P1'"));
        assertNotNull(pdf);
        // The preview intent's data path names the written PDF, and a non-empty file shows it was
        // rendered.
        assertTrue(new File(pdf.getData().getPath()).length() > 0);
    }

    @Test
    public void deliveryNoteAndSaleOrderKeepTheirKinds() throws Exception {
        saveDocument(7);
        saveDocument(5);
        // Each kind gets exactly one row at its own POSITION. The sum of 4 below shows that both
        // stored their two soaps in receipt_product_wise.
        assertEquals("1", TxnSteps.value("SELECT COUNT(*) FROM transaction_list WHERE POSITION=7"));
        assertEquals("1", TxnSteps.value("SELECT COUNT(*) FROM transaction_list WHERE POSITION=5"));
        assertEquals("4", TxnSteps.value("SELECT CAST(SUM(QTY) AS INTEGER) FROM receipt_product_wise"));
    }

    /**
     * The quotation opened from the open quotations, a comb added, Next, the sheet closed by
     * mistake, Next, Sale, saved: the quotation leaves the open list and its row offers its sale.
     */
    @Test
    public void quotationTurnedIntoASaleIsClosedAndOpensItsSale() throws Exception {
        // Comb has tax "0", so its one line adds 50 with no tax.
        TxnSteps.product("P2", "Comb", 50, 30, "0", 10);
        saveDocument(1);
        // The quotation's TIMESTAMP is kept so its row can be found again after the sale links to
        // it.
        String quote = TxnSteps.value("SELECT TIMESTAMP FROM transaction_list WHERE POSITION=1");
        // This is the open quotations list; row 0 is the only quotation, and tapping it starts a
        // Cart holding its lines.
        ActivityController<Receipt> list = LedgerSteps.start(new Intent(Host.app(), Receipt.class).putExtra("editable", true)
                .putExtra("act_type", "QUOTE").putExtra("act_header", "Quotation"));
        CatalogueSteps.tapRow(list.get().recyclerView, 0);
        ActivityController<Cart> quoted = LedgerSteps.start(shadowOf(list.get()).getNextStartedActivity());
        TxnSteps.addFromCatalogue(quoted, "Comb", "1");
        Cart cart = quoted.get();
        cart.nextButton.performClick();
        Host.idle();
        // Cancelling the cart sheet and pressing Next again checks that the sheet still leads on
        // after being dismissed.
        cart.cartSheetDialog.cancel();
        cart.nextButton.performClick();
        Host.idle();
        cart.saleOption.performClick();
        // advance() moves the clock 100 ms before polling up to 5 s for the screen the sale option
        // starts.
        TxnSteps.advance(100);
        Host.idleUntil(() -> shadowOf(cart).peekNextStartedActivity() != null, 5000);
        TxnSteps.saveSale((Sale) Host.follow(cart));
        // The sale screen closes a moment after its invoice shows.
        TxnSteps.advance(300);
        String sale = TxnSteps.value("SELECT TIMESTAMP FROM transaction_list WHERE POSITION=0");
        // The quotation's SALESTAMP holds the new sale's TIMESTAMP, which is how the link between
        // them is stored.
        assertEquals(sale, TxnSteps.value("SELECT SALESTAMP FROM transaction_list WHERE TIMESTAMP=?", quote));
        // Only the sale moves stock: 10 − 2 soaps = 8. The comb's stock is not checked.
        assertEquals("8", TxnSteps.value("SELECT CAST(STOCK AS INTEGER) FROM product_list WHERE SNO='P1'"));

        LedgerSteps.comeBack(list);
        // Back on the list, the converted quotation has left the open ones, so the empty layout
        // shows.
        assertEquals(View.VISIBLE, list.get().emptyLayout.getVisibility());
        // closemenu switches the list to the closed quotations, where row 0 is this one.
        shadowOf(list.get()).clickMenuItem(R.id.closemenu);
        Host.idle();
        CatalogueSteps.tapRow(list.get().recyclerView, 0);
        ListView choices = Host.topDialog().findViewById(R.id.listView);
        // A converted quotation offers Open Sale first and Delete Receipt second.
        assertEquals(Host.app().getString(R.string.Open) + " " + Host.app().getString(R.string.Sale), choices.getItemAtPosition(0));
        assertEquals(Host.app().getString(R.string.Delete_Receipt), choices.getItemAtPosition(1));
        shadowOf(choices).performItemClick(0);
        Host.idle();
        Cart saved = LedgerSteps.<Cart>start(shadowOf(list.get()).getNextStartedActivity()).get();
        // The reopened cart is tagged from SALE, and the cast below shows that proceeding leads to
        // a Sale screen.
        assertEquals("SALE", saved.getIntent().getStringExtra("from"));
        Sale opened = (Sale) TxnSteps.proceed(saved);
        // The sale reopens under its own invoice number, the reference_id of the POSITION=0 row,
        // with both lines (soap and comb) in the static cart adapter.
        assertEquals(TxnSteps.value("SELECT reference_id FROM transaction_list WHERE POSITION=0"), opened.invoiceNoField.getText().toString());
        assertEquals(2, Cart.cartAdapter.items.size());
    }
}
