/*
 * Tests ProfitLossDash on a month with one sale of 1000 and one purchase of 600, both dated today.
 * InvoiceHelper.DEFAULT_COUNT is set before each launch and chooses how the screen starts: with 0
 * the test reads the month's statement, and with 1 the forecast dialog is already showing.
 * selectedDate is cleared in setUp so each test starts with an empty value in that static.
 */
package melnoria.gstbillingapp.ledger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.config.InvoiceHelper;
import app.ledger.DatabaseHelper;
import melnoria.gstbillingapp.R;
import melnoria.gstbillingapp.testing.Host;
import melnoria.gstbillingapp.testing.LedgerSteps;
import melnoria.gstbillingapp.testing.Shop;
import melnoria.gstbillingapp.utility.PdfActivity;

/** Profit and loss of this month, its PDF, and a forecast scaled from a base month. */
@RunWith(RobolectricTestRunner.class)
public class ProfitLossDashTest {

    private Shop shop;

    @Before
    public void setUp() throws Exception {
        LedgerSteps.freshProcess();
        shop = Shop.withBusiness();
        // SYSDATE takes today's date in yyyy-MM-dd form, so both rows fall in the current month.
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(new Date());
        // A sale of 1000 and a purchase of 600 made today.
        DatabaseHelper.database.execSQL("INSERT INTO transaction_list (TIMESTAMP, POSITION, TOTAL, AMOUNT, SYSDATE) VALUES ('1', 0, 1000, 1000, ?)", new Object[]{today});
        DatabaseHelper.database.execSQL("INSERT INTO transaction_list (TIMESTAMP, POSITION, TOTAL, AMOUNT, SYSDATE) VALUES ('2', 9, 600, 600, ?)", new Object[]{today});
        InvoiceHelper.selectedDate = "";
    }

    @After
    public void tearDown() {
        shop.close();
    }

    @Test
    public void monthStatementAndPdf() throws Exception {
        InvoiceHelper.DEFAULT_COUNT = 0;
        ProfitLossDash dash = Host.launch(new Intent(Host.app(), ProfitLossDash.class));
        // The statement fills in later, so the test waits up to 10 seconds for the view to show
        // and for sales to read 1,000.
        assertTrue(Host.idleUntil(() -> dash.credScrollView.getVisibility() == View.VISIBLE
                && dash.salesView.getText().toString().contains("1,000"), 10000));
        assertTrue(dash.purchaseView.getText().toString().contains("600"));
        // The expected net profit is 1000 − 600 = 400.
        assertTrue(dash.netProfitView.getText().toString().contains("400"));

        shadowOf(dash).clickMenuItem(R.id.pdf);
        assertTrue("pdf opened", Host.idleUntil(() -> LedgerSteps.opened(dash, PdfActivity.class), 15000));
    }

    @Test
    public void forecastScalesTheBaseMonth() throws Exception {
        InvoiceHelper.DEFAULT_COUNT = 1;
        ProfitLossDash dash = Host.launch(new Intent(Host.app(), ProfitLossDash.class));
        Dialog ask = dash.forecastDialog;
        assertTrue(ask.isShowing());
        ((EditText) ask.findViewById(R.id.scrledger_months)).setText("3");
        LedgerSteps.press(ask, R.id.scrledger_ok);
        // Confirming without a from and a to month is refused with a toast.
        assertEquals("Select Dates First", LedgerSteps.lastToast());

        ask.findViewById(R.id.scrledger_from_fab).performClick();
        // Each date button opens a month picker, and accepting both unchanged sets the base month
        // that holds the sale.
        LedgerSteps.press(Host.topDialog(), R.id.scrledger_month_ok);
        ask.findViewById(R.id.scrledger_to_fab).performClick();
        LedgerSteps.press(Host.topDialog(), R.id.scrledger_month_ok);
        LedgerSteps.press(ask, R.id.scrledger_ok);
        // Scaling the base month's sales of 1000 by the 3 months entered gives the expected 3,000.
        assertTrue(Host.idleUntil(() -> dash.salesView.getText().toString().contains("3,000"), 10000));
    }
}
