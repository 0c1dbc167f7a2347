/*
 * Covers the statement rows of group 4 of the reports menu: party balances, party statement, bank
 * statement and cash flow. Parties are created with an opening balance whose sign decides which
 * column it lands in. A sale of 236.00 feeds the bank statement and the cash flow. The party and
 * bank statements first open LowInventory as a picker, whose recycler row is tapped before the
 * dates are asked.
 */
package melnoria.gstbillingapp.ledger;

import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import melnoria.gstbillingapp.testing.AccountSteps;
import melnoria.gstbillingapp.testing.ReportSteps;
import melnoria.gstbillingapp.testing.Shop;

/** Party balances, party statement, bank statement and cash flow from the reports menu. */
@RunWith(RobolectricTestRunner.class)
public class StatementReportTest {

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
    public void partyBalancesListEachPartyOnItsSide() throws Exception {
        shop = Shop.withBusiness();
        ReportSteps.party("Ravi Traders", "", -500);
        ReportSteps.party("Mani Stores", "", 300);
        Report report = ReportSteps.openReports("pdf");
        ReportSteps.tapRow(report, 4, 0);
        // Party balances take a single date, so acceptToday replaces acceptDates.
        ReportSteps.acceptToday();
        String text = ReportSteps.pdfText(ReportSteps.awaitNext(report));
        // A negative opening balance prints in the second column and a positive one in the first,
        // with a dash in the other column.
        assertTrue(text, text.contains("1 Ravi Traders - 500.00") && text.contains("2 Mani Stores 300.00 -"));
    }

    @Test
    public void partyStatementListsTheLedger() throws Exception {
        shop = Shop.withBusiness();
        String party = ReportSteps.party("Ravi Traders", "", -500);
        Report report = ReportSteps.openReports("pdf");
        ReportSteps.tapRow(report, 4, 1);
        LowInventory parties = (LowInventory) ReportSteps.next(report);
        ReportSteps.tapListRow(parties.recycler, "Ravi Traders");
        ReportSteps.acceptDates();
        String text = ReportSteps.pdfText(ReportSteps.awaitNext(parties));
        // The ledger opens with the party's opening balance of -500.00.
        assertTrue(text, text.contains("Ravi Traders") && text.contains("Opening") && text.contains("-500.00"));
    }

    @Test
    public void bankStatementListsTheCashSale() throws Exception {
        shop = Shop.withBusiness();
        ReportSteps.item("A1", "Basmati Rice", 100, 80, 18, 10);
        String party = ReportSteps.party("Ravi Traders", "32ABCDE1234F1Z5");
        ReportSteps.sale(party, "A1", "Basmati Rice", 2, 100, 18, 80);
        Report report = ReportSteps.openReports("pdf");
        ReportSteps.tapRow(report, 4, 2);
        LowInventory accounts = (LowInventory) ReportSteps.next(report);
        // The sale lands on the Cash account: 2 × 100 plus 18 percent makes its closing balance
        // 236.00.
        ReportSteps.tapListRow(accounts.recycler, "Cash");
        ReportSteps.acceptDates();
        String text = ReportSteps.pdfText(ReportSteps.awaitNext(accounts));
        assertTrue(text, text.contains("Bank Name  : Cash") && text.contains("(Closing) Positive Balance  : 236.00"));
    }

    @Test
    public void cashFlowSumsMoneyInAndOut() throws Exception {
        shop = Shop.withBusiness();
        ReportSteps.item("A1", "Basmati Rice", 100, 80, 18, 10);
        String party = ReportSteps.party("Ravi Traders", "32ABCDE1234F1Z5");
        ReportSteps.sale(party, "A1", "Basmati Rice", 2, 100, 18, 80);
        Report report = ReportSteps.openReports("pdf");
        ReportSteps.tapRow(report, 4, 3);
        ReportSteps.acceptDates();
        String text = ReportSteps.pdfText(ReportSteps.awaitNext(report));
        // The cash flow counts the same 236.00 as money in and lists INV1 against Cash.
        assertTrue(text, text.contains("(In Period) In (+)  : 236.00") && text.contains("SALE INV1 - Cash - 236.00"));
    }
}
