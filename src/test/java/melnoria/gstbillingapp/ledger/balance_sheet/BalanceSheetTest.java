/*
 * Builds a balance sheet from two party balances and checks both of its fragments and its PDF.
 * setUp adds Ravi with 250 flagged true and Mohan with 100 flagged false. The sheet shows 250 as
 * debtor and 100 as creditor, and fills equity with the 150 difference so both sides total 250.
 * The PDF menu item then starts PdfActivity.
 */
package melnoria.gstbillingapp.ledger.balance_sheet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.config.InvoiceHelper;
import melnoria.gstbillingapp.R;
import melnoria.gstbillingapp.testing.Host;
import melnoria.gstbillingapp.testing.LedgerSteps;
import melnoria.gstbillingapp.testing.Shop;
import melnoria.gstbillingapp.utility.PdfActivity;

/** The balance sheet of this month from party balances, and its PDF. */
@RunWith(RobolectricTestRunner.class)
public class BalanceSheetTest {

    private Shop shop;

    @Before
    public void setUp() throws Exception {
        LedgerSteps.freshProcess();
        shop = Shop.withBusiness();
        LedgerSteps.addParty("Ravi Traders", "9000000001", "250", true);
        LedgerSteps.addParty("Mohan Supplies", "9000000002", "100", false);
        // InvoiceHelper.selectedDate is static, so it is set afresh before every test.
        InvoiceHelper.selectedDate = "";
    }

    @After
    public void tearDown() {
        shop.close();
    }

    private static String text(android.view.View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void debtorsAndCreditorsBalance() throws Exception {
        BalanceSheet sheet = Host.launch(new Intent(Host.app(), BalanceSheet.class));
        // The totals are filled in after launch, so the test idles until total leaves zero, for up
        // to ten seconds.
        assertTrue(Host.idleUntil(() -> sheet.total != 0.0, 10000));
        assertEquals(250.0, sheet.total, 0.001);
        assertEquals(InvoiceHelper.formatAmount(250.0, true), text(sheet.assetsFragment.rootView, R.id.debtor));
        assertEquals(InvoiceHelper.formatAmount(250.0, true), text(sheet.assetsFragment.rootView, R.id.total));
        assertEquals(InvoiceHelper.formatAmount(100.0, true), text(sheet.liabilitiesFragment.rootView, R.id.creditor));
        // Equity is assets minus creditors: 250 − 100 = 150, which brings the liabilities side to
        // 250.
        assertEquals(InvoiceHelper.formatAmount(150.0, true), text(sheet.liabilitiesFragment.rootView, R.id.equity));
        assertEquals(InvoiceHelper.formatAmount(250.0, true), text(sheet.liabilitiesFragment.rootView, R.id.total));

        shadowOf(sheet).clickMenuItem(R.id.pdf);
        // Building the PDF can take longer, so this wait allows fifteen seconds.
        assertTrue("pdf opened", Host.idleUntil(() -> LedgerSteps.opened(sheet, PdfActivity.class), 15000));
    }
}
