/*
 * Robolectric tests for purchase bills at position 9 and purchase orders at position 6, built from
 * a cart holding Soap. A bill's total, item price, stock, cash entry and PDF are checked, once as
 * a normal bill and once under reverse charge. Other tests check a purchase in a secondary unit
 * against the stock and profit reports, an order that stays open with no stock movement, and that
 * the GST stored once on the bill sums in the tax summary report.
 */
package melnoria.gstbillingapp.transaction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import melnoria.gstbillingapp.ledger.Report;
import melnoria.gstbillingapp.testing.Host;
import melnoria.gstbillingapp.testing.ReportSteps;
import melnoria.gstbillingapp.testing.Shop;
import melnoria.gstbillingapp.testing.TxnSteps;

/** Purchase bill (stock comes in at cost) and purchase order (an open order, no stock). */
@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {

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
    public void purchaseBringsStockInAtCost() throws Exception {
        // Position 9 opens a purchase cart, and proceed leads to PurchaseReturn.
        ActivityController<Cart> cart = TxnSteps.openCart(9);
        TxnSteps.addFromCatalogue(cart, "Soap", "5");
        PurchaseReturn purchase = (PurchaseReturn) TxnSteps.proceed(cart.get());
        TxnSteps.savePurchase(purchase);

        // 5 × 60 = 300 plus 18% gives 354. Stock goes from 10 to 15, and cash is paid out as -354.
        assertEquals("354", TxnSteps.value("SELECT CAST(TOTAL AS INTEGER) FROM transaction_list WHERE POSITION=9"));
        assertEquals("60", TxnSteps.value("SELECT CAST(PRICE AS INTEGER) FROM transaction_item_list WHERE POSITION=9"));
        assertEquals("15", TxnSteps.value("SELECT CAST(STOCK AS INTEGER) FROM product_list WHERE SNO='P1'"));
        assertEquals("-354", TxnSteps.value("SELECT CAST(SUM(AMOUNT) AS INTEGER) FROM payment_ledger WHERE keyid=1"));
        String pdf = ReportSteps.pdfText(ReportSteps.awaitNext(purchase));
        // A normal bill ends its totals at the grand total, with no Note section.
        assertTrue(pdf, pdf.contains("GRAND TOTAL 354.00\nAmount in Words") && !pdf.contains("Note :"));
        // the same bill under reverse charge: the party is paid 300, the 54 tax is ours to pay
        cart = TxnSteps.openCart(9);
        TxnSteps.addFromCatalogue(cart, "Soap", "5");
        PurchaseReturn reverse = (PurchaseReturn) TxnSteps.proceed(cart.get());
        // With reverse charge switched on, the grand total stays 354, but the 54 tax is shown
        // separately and only 300 is payable.
        reverse.reverseChargeSwitch.performClick();
        TxnSteps.savePurchase(reverse);
        pdf = ReportSteps.pdfText(ReportSteps.awaitNext(reverse));
        assertTrue(pdf, pdf.contains("GRAND TOTAL 354.00\nTax Under Reverse Charge 54.00\nTotal Payable Amount 300.00\nAmount"));
    }

    @Test
    public void aPurchaseInTheSecondaryUnitKeepsTheCostPerPrimaryUnit() throws Exception {
        TxnSteps.teaBox();
        ActivityController<Cart> cart = TxnSteps.openCart(9);
        // The extra argument 1 adds the line in the Tea Box's second unit.
        TxnSteps.addFromCatalogue(cart, "Tea Box", "24", 1);
        TxnSteps.addFromCatalogue(cart, "Soap", "2");
        TxnSteps.savePurchase((PurchaseReturn) TxnSteps.proceed(cart.get()));
        cart = TxnSteps.openCart(0);
        TxnSteps.addFromCatalogue(cart, "Tea Box", "3", 1);
        TxnSteps.saveSale((Sale) TxnSteps.proceed(cart.get()));

        // 24 Pcs at 7.50 came in as 2 Box worth 180: the item's cost stays 90 a Box
        assertEquals("90.0 180.0", TxnSteps.value("SELECT COST||' '||(SELECT BALANCE FROM product_ledger WHERE POSITION=9 AND "
                + "SNO=product_list.SNO) FROM product_list WHERE NAME='Tea Box'"));
        Report report = ReportSteps.openReports("pdf");
        // The report row and option are chosen by index, and the PDF is read once it is written.
        ReportSteps.tapRow(report, 5, 0);
        ReportSteps.acceptToday();
        String balance = ReportSteps.pdfText(ReportSteps.awaitNext(report));
        assertTrue(balance, balance.contains("Tea Box 21.75 Box 12.00 Pcs 90.00 Box 1,957.50"));
        report = ReportSteps.openReports("pdf");
        ReportSteps.tapRow(report, 7, 4);
        ReportSteps.acceptDates();
        String profit = ReportSteps.pdfText(ReportSteps.awaitNext(report));
        assertTrue(profit, profit.contains("1 33.00 22.50 10.50"));
    }

    @Test
    public void purchaseOrderStaysOpenWithoutStock() throws Exception {
        ActivityController<Cart> cart = TxnSteps.openCart(6);
        TxnSteps.addFromCatalogue(cart, "Soap", "4");
        PurchaseOrder order = (PurchaseOrder) TxnSteps.proceed(cart.get());
        // Saving goes through a confirmation. The test then waits up to 10000 for the next screen,
        // so the order's rows are written before they are queried.
        order.updateButton.performClick();
        Host.idle();
        TxnSteps.confirm();
        Host.idleUntil(() -> shadowOf(order).peekNextStartedActivity() != null, 10000);

        assertEquals("1", TxnSteps.value("SELECT is_open FROM transaction_list WHERE POSITION=6"));
        // The order is kept open, with quantity 4 at cost 60 in receipt_product_wise, while stock
        // stays at 10.
        assertEquals("4", TxnSteps.value("SELECT CAST(QTY AS INTEGER) FROM receipt_product_wise WHERE SNO='P1'"));
        assertEquals("60", TxnSteps.value("SELECT CAST(COST AS INTEGER) FROM receipt_product_wise WHERE SNO='P1'"));
        assertEquals("10", TxnSteps.value("SELECT CAST(STOCK AS INTEGER) FROM product_list WHERE SNO='P1'"));
    }

    @Test
    public void purchaseTaxIsStoredOnceAndSummed() throws Exception {
        // Rice 10 × 80 = 800 at 5% gives 40 tax, and Soap 4 × 60 = 240 at 18% gives 43.2, for an
        // amount of 1040.
        TxnSteps.product("P2", "Rice", 100, 80, "5", 10);
        ActivityController<Cart> cart = TxnSteps.openCart(9);
        TxnSteps.addFromCatalogue(cart, "Rice", "10");
        TxnSteps.addFromCatalogue(cart, "Soap", "4");
        PurchaseReturn purchase = (PurchaseReturn) TxnSteps.proceed(cart.get());
        // IGST ticked by mistake and unticked: the supplier is in the shop's state.
        purchase.igstCheck.performClick();
        // Ticking IGST twice leaves it off, so the tax is split between CGST and SGST.
        purchase.igstCheck.performClick();
        TxnSteps.savePurchase(purchase);

        // The 83.2 tax is stored as 41.6 CGST plus 41.6 SGST and 0 IGST.
        assertEquals("1040.0 41.6 41.6 0.0", TxnSteps.value("SELECT AMOUNT||' '||CGST||' '||SGST||' '||IGST FROM transaction_list WHERE POSITION=9"));
        Report report = ReportSteps.openReports("pdf");
        ReportSteps.tapRow(report, 6, 0);
        ReportSteps.acceptDates();
        String summary = ReportSteps.pdfText(ReportSteps.awaitNext(report));
        // The summary shows 1040 + 83.20 = 1123.20, so the tax is counted only once.
        assertTrue(summary, summary.contains("1040.00 83.20 1123.20"));
    }
}
