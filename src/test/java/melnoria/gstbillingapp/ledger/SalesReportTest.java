/*
 * Checks the sales, purchase, expense and income reports of the reports menu. trade() seeds two
 * items, two parties, one sale to each party and one purchase. Each test opens the menu, taps a
 * row by group and row index, accepts the dates and inspects the PDF text. Reports that filter by
 * party, product or category first open a picker whose list row must be tapped before the dates
 * are asked. The expense and income tests seed their own entries instead of calling trade().
 */
package melnoria.gstbillingapp.ledger;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


import melnoria.gstbillingapp.products.Products;
import melnoria.gstbillingapp.testing.AccountSteps;
import melnoria.gstbillingapp.testing.ReportSteps;
import melnoria.gstbillingapp.testing.Shop;

/** The sales, purchase, expense and income reports of the reports menu. */
@RunWith(RobolectricTestRunner.class)
public class SalesReportTest {

    private Shop shop;
    /**
     * Party ids returned by ReportSteps.party in trade(); ravi is reused to add a further
     * purchase.
     */
    private String ravi;
    private String mani;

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

    /** Rice sold to Ravi (2 at 100, cost 80) and salt to Mani (5 at 20, cost 15); rice bought. */
    private void trade() throws Exception {
        shop = Shop.withBusiness();
        ReportSteps.item("A1", "Basmati Rice", 100, 80, 5, 10);
        ReportSteps.item("B2", "Rock Salt", 20, 15, 5, 20);
        ravi = ReportSteps.party("Ravi Traders", "32AAAAA1111A1Z1");
        mani = ReportSteps.party("Mani Stores", "32BBBBB2222B2Z2");
        ReportSteps.sale(ravi, "A1", "Basmati Rice", 2, 100, 5, 80);
        ReportSteps.sale(mani, "B2", "Rock Salt", 5, 20, 5, 15);
        // This is the only purchase: 6 × 80 plus 5 percent is the 504.00 the purchase summary
        // looks for.
        ReportSteps.purchase(mani, "A1", "Basmati Rice", 6, 80, 5);
    }

    @Test
    public void saleSummaryListsEveryBill() throws Exception {
        trade();
        Report report = ReportSteps.openReports("pdf");
        ReportSteps.tapRow(report, 7, 0);
        ReportSteps.acceptDates();
        String text = ReportSteps.pdfText(ReportSteps.awaitNext(report));
        System.out.println("SALESUM " + text);
        assertTrue(text, text.contains("Ravi Traders") && text.contains("Mani Stores"));
    }

    @Test
    public void saleByPartyListsOnlyThatPartysLines() throws Exception {
        trade();
        Report report = ReportSteps.openReports("pdf");
        // Row 3 of the sales group filters by party. Products opens as a picker, and only Ravi's
        // rice line may reach the PDF, not Mani's salt.
        ReportSteps.tapRow(report, 7, 3);
        Products parties = (Products) ReportSteps.next(report);
        ReportSteps.tapListRow(parties.recyclerView, "Ravi Traders");
        ReportSteps.acceptDates();
        String text = ReportSteps.pdfText(ReportSteps.awaitNext(parties));
        System.out.println("SALEPARTY " + text);
        assertTrue(text, text.contains("Basmati Rice"));
        assertFalse(text, text.contains("Rock Salt"));
    }

    @Test
    public void billWiseProfitTakesTheCostOffEachBill() throws Exception {
        trade();
        Report report = ReportSteps.openReports("pdf");
        ReportSteps.tapRow(report, 7, 4);
        ReportSteps.acceptDates();
        String text = ReportSteps.pdfText(ReportSteps.awaitNext(report));
        System.out.println("BILLWISE " + text);
        // Each bill shows sale value, cost and profit without tax: Ravi's 2 × 100 = 200.00 against
        // 2 × 80 = 160.00 leaves 40.00.
        assertTrue(text, text.contains("INV1 Ravi Traders 200.00 160.00 40.00"));
        // Mani's 5 × 20 = 100.00 against a cost of 5 × 15 = 75.00 leaves 25.00.
        assertTrue(text, text.contains("INV2 Mani Stores 100.00 75.00 25.00"));
        // The totals add the two bills: 300.00, 235.00 and 65.00.
        assertTrue(text, text.contains("Total 300.00 235.00 65.00"));
        // Purchases are not bills in this report, so no PUR reference may appear.
        assertFalse(text, text.contains("PUR"));
    }

    @Test
    public void purchaseSummaryListsThePurchase() throws Exception {
        trade();
        Report report = ReportSteps.openReports("pdf");
        ReportSteps.tapRow(report, 6, 0);
        ReportSteps.acceptDates();
        String text = ReportSteps.pdfText(ReportSteps.awaitNext(report));
        System.out.println("PURSUM " + text);
        assertTrue(text, text.contains("Mani Stores") && text.contains("504.00"));
    }

    @Test
    public void purchaseByProductListsThatItemsLines() throws Exception {
        trade();
        // A purchase of a second product from Ravi gives the product filter a line it must leave
        // out.
        ReportSteps.purchase(ravi, "B2", "Rock Salt", 7, 15, 5);
        Report report = ReportSteps.openReports("pdf");
        ReportSteps.tapRow(report, 6, 2);
        Products items = (Products) ReportSteps.next(report);
        ReportSteps.tapListRow(items.recyclerView, "Basmati Rice");
        ReportSteps.acceptDates();
        String text = ReportSteps.pdfText(ReportSteps.awaitNext(items));
        System.out.println("PURPROD " + text);
        assertTrue(text, text.contains("Basmati Rice"));
        assertFalse(text, text.contains("Rock Salt"));
    }

    @Test
    public void expenseSummaryListsTheExpenses() throws Exception {
        shop = Shop.withBusiness();
        // category returns the id of the new category, which is passed to otherEntry to file the
        // entry under it.
        int rent = ReportSteps.category(1, "Rent");
        String party = ReportSteps.party("Ravi Traders", "");
        ReportSteps.otherEntry(15, rent, party, "Shop Rent", 1500);
        Report report = ReportSteps.openReports("pdf");
        ReportSteps.tapRow(report, 8, 0);
        ReportSteps.acceptDates();
        String text = ReportSteps.pdfText(ReportSteps.awaitNext(report));
        System.out.println("EXPSUM " + text);
        // 1500.00 is the amount of the single expense entry.
        assertTrue(text, text.contains("1500.00"));
    }

    @Test
    public void incomeByCategoryListsOnlyThatCategory() throws Exception {
        shop = Shop.withBusiness();
        int interest = ReportSteps.category(0, "Interest");
        int commission = ReportSteps.category(0, "Commission");
        String party = ReportSteps.party("Ravi Traders", "");
        ReportSteps.otherEntry(14, interest, party, "Bank Interest", 700);
        ReportSteps.otherEntry(14, commission, party, "Agent Commission", 900);
        Report report = ReportSteps.openReports("pdf");
        // Group 9, row 1 opens MultiList to pick a category. Only the Bank Interest entry belongs
        // to Interest, so Agent Commission must be absent.
        ReportSteps.tapRow(report, 9, 1);
        MultiList categories = (MultiList) ReportSteps.next(report);
        ReportSteps.tapListRow(categories.recyclerView, "Interest");
        ReportSteps.acceptDates();
        String text = ReportSteps.pdfText(ReportSteps.awaitNext(categories));
        System.out.println("INCCAT " + text);
        assertTrue(text, text.contains("Bank Interest"));
        assertFalse(text, text.contains("Agent Commission"));
    }
}
