/*
 * Drives the reports menu under Robolectric and checks what each report produces. Every test
 * builds a fresh shop, seeds items, parties, sales and purchases through ReportSteps, and opens
 * the menu. It then taps a row by group and row index, accepts the date dialog and reads the text
 * of the PDF screen that follows. The expected strings come straight from the seeded quantities,
 * rates and taxes, so changing any of them means recomputing the assertions.
 */
package melnoria.gstbillingapp.ledger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.List;

import melnoria.gstbillingapp.products.Products;
import melnoria.gstbillingapp.testing.ReportSteps;
import melnoria.gstbillingapp.utility.PdfActivity;
import melnoria.gstbillingapp.testing.AccountSteps;
import melnoria.gstbillingapp.testing.Host;
import melnoria.gstbillingapp.testing.Shop;

/** The reports menu lists its groups and each row starts its report. */
@RunWith(RobolectricTestRunner.class)
public class ReportTest {

    /**
     * Assigned by each test once the business exists; it stays null if a test fails before that,
     * which is why tearDown checks it.
     */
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

    @Test
    public void menuListsTheReportsAndOpensPartyStatements() throws Exception {
        shop = Shop.withBusiness();
        Report report = ReportSteps.openReports("pdf");
        List<String> texts = Host.visibleTexts(report.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("REPORTS") && texts.contains("Balance Sheet"));
        // There are ten groups, and the group and row indices passed to tapRow in every report
        // test depend on this layout.
        assertEquals(10, report.reportAdapter.menuGroups.size());
        // Group 4, row 1 is the party statement. Instead of building a PDF it starts LowInventory
        // as a picker, with BALANCE as its fun extra and the isreport flag set.
        ReportSteps.tapRow(report, 4, 1);
        Intent next = shadowOf(report).getNextStartedActivity();
        assertEquals(LowInventory.class.getName(), next.getComponent().getClassName());
        assertEquals("BALANCE", next.getStringExtra("fun"));
        assertTrue(next.getBooleanExtra("isreport", false));
    }

    @Test
    public void gstr1ListsTheSale() throws Exception {
        shop = Shop.withBusiness();
        ReportSteps.item("A1", "Basmati Rice", 100, 80, 18, 10);
        String party = ReportSteps.party("Ravi Traders", "32ABCDE1234F1Z5");
        // Two units at 100 with 18 percent tax give 200 taxable plus 36 tax, the 236.00 checked in
        // the PDF.
        ReportSteps.sale(party, "A1", "Basmati Rice", 2, 100, 18, 80);
        Report report = ReportSteps.openReports("pdf");
        ReportSteps.tapRow(report, 1, 0);
        // The date dialog must be accepted before the report is built; awaitNext then waits for
        // the screen the report starts.
        ReportSteps.acceptDates();
        Activity pdf = ReportSteps.awaitNext(report);
        assertTrue(String.valueOf(pdf), pdf instanceof PdfActivity);
        String text = ReportSteps.pdfText(pdf);
        assertTrue(text, text.contains("GSTR-1 REPORT") && text.contains("INV1") && text.contains("236.00"));
        // Besides the PDF, the report writes a spreadsheet named after the accepted date range
        // into the report folder, and it must name both the item and the buyer.
        String xls = ReportSteps.xlsText(new File(ReportSteps.reportFolder(), "Gstr-1(" + ReportSteps.range() + ").xls"));
        assertTrue(xls, xls.contains("Basmati Rice") && xls.contains("Ravi Traders"));
    }

    @Test
    public void gstr2ByPartyListsOnlyThatPartysPurchases() throws Exception {
        shop = Shop.withBusiness();
        ReportSteps.item("A1", "Basmati Rice", 100, 80, 5, 10);
        String first = ReportSteps.party("Ravi Traders", "32AAAAA1111A1Z1");
        String second = ReportSteps.party("Mani Stores", "32BBBBB2222B2Z2");
        ReportSteps.purchase(first, "A1", "Basmati Rice", 10, 80, 5);
        // Ravi's purchase is 10 × 80 plus 5 percent, 840.00. Mani's is 3 × 80 plus 5 percent,
        // 252.00, which must be absent once only Ravi is picked.
        ReportSteps.purchase(second, "A1", "Basmati Rice", 3, 80, 5);
        Report report = ReportSteps.openReports("pdf");
        // Group 2, row 1 asks for a party first: it opens Products with act_type INWARDCONTACT,
        // and the report runs only after a party row there is tapped.
        ReportSteps.tapRow(report, 2, 1);
        Products parties = (Products) ReportSteps.next(report);
        assertEquals("INWARDCONTACT", parties.getIntent().getStringExtra("act_type"));
        ReportSteps.tapListRow(parties.recyclerView, "Ravi Traders");
        ReportSteps.acceptDates();
        Activity pdf = ReportSteps.awaitNext(parties);
        String text = ReportSteps.pdfText(pdf);
        assertTrue(text, text.contains("GSTR-2 REPORT") && text.contains("840.00"));
        assertFalse(text, text.contains("252.00"));
    }

    @Test
    public void gstr3bSumsSalesAndPurchases() throws Exception {
        shop = Shop.withBusiness();
        ReportSteps.item("A1", "Basmati Rice", 100, 80, 18, 10);
        String party = ReportSteps.party("Ravi Traders", "32ABCDE1234F1Z5");
        ReportSteps.sale(party, "A1", "Basmati Rice", 2, 100, 18, 80);
        ReportSteps.purchase(party, "A1", "Basmati Rice", 5, 80, 18);
        Report report = ReportSteps.openReports("pdf");
        ReportSteps.tapRow(report, 3, 0);
        ReportSteps.acceptDates();
        Activity pdf = ReportSteps.awaitNext(report);
        String text = ReportSteps.pdfText(pdf);
        // The sale's 36 of tax on 200 is shown as two halves of 18.00, with zeros in the other
        // columns.
        assertTrue(text, text.contains("200.00 0.00 18.00 18.00 0.00"));
        // The purchase of 5 at 80 carries 72 of tax, shown as 36.00 and 36.00 on the input tax
        // credit line.
        assertTrue(text, text.contains("(5) All other ITC 0.00 36.00 36.00 0.00"));
    }

    @Test
    public void gstr4SplitsCompositionTaxOnTurnover() throws Exception {
        shop = Shop.withBusiness();
        // Composition is set with 1 before any trade, which is why the sale below is billed at 0
        // tax.
        ReportSteps.composition(1);
        ReportSteps.item("A1", "Basmati Rice", 100, 80, 18, 10);
        String party = ReportSteps.party("Ravi Traders", "32ABCDE1234F1Z5");
        ReportSteps.sale(party, "A1", "Basmati Rice", 2, 100, 0, 80);
        ReportSteps.purchase(party, "A1", "Basmati Rice", 5, 80, 18);
        Report report = ReportSteps.openReports("pdf");
        ReportSteps.tapRow(report, 3, 1);
        ReportSteps.acceptDates();
        Activity pdf = ReportSteps.awaitNext(report);
        String text = ReportSteps.pdfText(pdf);
        // Purchases keep their tax: 5 × 80 is 400.00, with 72 split into 36.00 and 36.00.
        assertTrue(text, text.contains("400.00 0.00 36.00 36.00 0.00"));
        // At 1 percent, turnover of 200.00 yields 2.00, shown as 1.00 and 1.00.
        assertTrue(text, text.contains("1.00 200.00 1.00 1.00"));
    }
}
