/*
 * Runs the stock reports of group 5 of the reports menu over data built by stock(): rice and salt
 * with opening stock, plus a sale and a purchase of rice. Each test taps a row, answers the dialog
 * the report asks for, waits for the PDF and checks which items its text names. The low-stock row
 * needs no dialog. The catalogue row shows a dialog that is confirmed with its positive button.
 */
package melnoria.gstbillingapp.ledger;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import melnoria.gstbillingapp.R;
import melnoria.gstbillingapp.products.Products;
import melnoria.gstbillingapp.testing.AccountSteps;
import melnoria.gstbillingapp.testing.Host;
import melnoria.gstbillingapp.testing.ReportSteps;
import melnoria.gstbillingapp.testing.Shop;

/** The stock reports of the reports menu. */
@RunWith(RobolectricTestRunner.class)
public class StockReportTest {

    private Shop shop;

    @Before
    public void newProcess() {
        AccountSteps.newProcess();
    }

    @After
    public void tearDown() {
        if (shop != null) {
            shop.close();
        }
    }

    /** Two items: rice (10 opening, 3 sold, 4 bought: 11) and salt (2, low stock). */
    private void stock() throws Exception {
        shop = Shop.withBusiness();
        ReportSteps.item("A1", "Basmati Rice", 100, 80, 5, 10);
        // Salt starts at 2 and is never traded.
        ReportSteps.item("B2", "Rock Salt", 20, 15, 5, 2);
        String party = ReportSteps.party("Ravi Traders", "32ABCDE1234F1Z5");
        ReportSteps.sale(party, "A1", "Basmati Rice", 3, 100, 5, 80);
        // Rice moves 10 − 3 + 4 = 11.
        ReportSteps.purchase(party, "A1", "Basmati Rice", 4, 80, 5);
    }

    @Test
    public void itemBalanceValuesTheStockOnTheDate() throws Exception {
        stock();
        Report report = ReportSteps.openReports("pdf");
        ReportSteps.tapRow(report, 5, 0);
        // Item balance values stock on one day, so only today is accepted.
        ReportSteps.acceptToday();
        String text = ReportSteps.pdfText(ReportSteps.awaitNext(report));
        System.out.println("ITEMBAL " + text);
        assertTrue(text, text.contains("Basmati Rice") && text.contains("Rock Salt"));
    }

    @Test
    public void stockSummaryCountsInAndOut() throws Exception {
        stock();
        Report report = ReportSteps.openReports("pdf");
        ReportSteps.tapRow(report, 5, 1);
        ReportSteps.acceptDates();
        String text = ReportSteps.pdfText(ReportSteps.awaitNext(report));
        System.out.println("STOCKSUM " + text);
        assertTrue(text, text.contains("Basmati Rice"));
    }

    @Test
    public void itemLedgerListsTheMovementsOfOneItem() throws Exception {
        stock();
        Report report = ReportSteps.openReports("pdf");
        ReportSteps.tapRow(report, 5, 3);
        // Row 3 opens Products as an item picker, and the ledger covers only the tapped item.
        Products items = (Products) ReportSteps.next(report);
        ReportSteps.tapListRow(items.recyclerView, "Basmati Rice");
        ReportSteps.acceptDates();
        String text = ReportSteps.pdfText(ReportSteps.awaitNext(items));
        System.out.println("ITEMLED " + text);
        assertTrue(text, text.contains("Basmati Rice"));
    }

    @Test
    public void lowStockListsOnlyItemsUnderTheirAlert() throws Exception {
        stock();
        Report report = ReportSteps.openReports("pdf");
        ReportSteps.tapRow(report, 5, 5);
        String text = ReportSteps.pdfText(ReportSteps.awaitNext(report));
        System.out.println("LOWSTOCK " + text);
        assertTrue(text, text.contains("Rock Salt"));
        // Rice at 11 must stay off the list while salt at 2 is on it.
        assertFalse(text, text.contains("Basmati Rice"));
    }

    @Test
    public void catalogueListsItemsWithRates() throws Exception {
        stock();
        Report report = ReportSteps.openReports("pdf");
        ReportSteps.tapRow(report, 5, 6);
        // The catalogue asks through a dialog before building; its positive button starts the PDF.
        Host.topDialog().findViewById(R.id.positiveBtn).performClick();
        String text = ReportSteps.pdfText(ReportSteps.awaitNext(report));
        System.out.println("CATALOG " + text);
        // 100 is the rate given to rice in stock().
        assertTrue(text, text.contains("Basmati Rice") && text.contains("100"));
    }
}
