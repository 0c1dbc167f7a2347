package melnoria.gstbillingapp.transaction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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

/** D3: quotation, proforma, sale order and delivery note from the cart; stock stays. */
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
        ActivityController<Cart> cart = TxnSteps.openCart(toopen);
        TxnSteps.addFromCatalogue(cart, "Soap", "2");
        Quotation quotation = (Quotation) TxnSteps.proceed(cart.get());
        quotation.createButton.performClick();
        Host.idle();
        TxnSteps.confirm();
        Host.idleUntil(() -> shadowOf(quotation).peekNextStartedActivity() != null, 10000);
        return shadowOf(quotation).getNextStartedActivity();
    }

    @Test
    public void quotationIsSavedAsAnOpenDocument() throws Exception {
        Intent pdf = saveDocument(1);
        assertEquals("1", TxnSteps.value("SELECT is_open FROM transaction_list WHERE POSITION=1"));
        assertEquals("236", TxnSteps.value("SELECT CAST(TOTAL AS INTEGER) FROM transaction_list WHERE POSITION=1"));
        assertEquals("2", TxnSteps.value("SELECT CAST(QTY AS INTEGER) FROM receipt_product_wise WHERE SNO='P1'"));
        assertEquals("100", TxnSteps.value("SELECT CAST(MAINPRICE AS INTEGER) FROM receipt_product_wise WHERE SNO='P1'"));
        assertEquals("10", TxnSteps.value("SELECT CAST(STOCK AS INTEGER) FROM product_list WHERE SNO='P1'"));
        assertNotNull(pdf);
        assertTrue(new File(pdf.getData().getPath()).length() > 0);
    }

    @Test
    public void deliveryNoteAndSaleOrderKeepTheirKinds() throws Exception {
        saveDocument(7);
        saveDocument(5);
        assertEquals("1", TxnSteps.value("SELECT COUNT(*) FROM transaction_list WHERE POSITION=7"));
        assertEquals("1", TxnSteps.value("SELECT COUNT(*) FROM transaction_list WHERE POSITION=5"));
        assertEquals("4", TxnSteps.value("SELECT CAST(SUM(QTY) AS INTEGER) FROM receipt_product_wise"));
    }
}
