/*
 * Tests DueMgt's summary counts and DueTxn's lists of sale bills that still have credit remaining.
 * setUp adds one party and three bills through bill, which writes straight to transaction_list:
 * bill 1 with 300 left and due three days ago, bill 2 with 500 left and due in five days, and bill
 * 3 with nothing left. Bill 3 must be ignored, so the counts come to one due, one overdue and two
 * in all. The tests then check the reminder text, the payment intent, the type filter and the
 * reminder-days setting.
 */
package melnoria.gstbillingapp.ledger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import app.ledger.DatabaseHelper;
import melnoria.gstbillingapp.R;
import melnoria.gstbillingapp.testing.Host;
import melnoria.gstbillingapp.testing.LedgerSteps;
import melnoria.gstbillingapp.testing.Shop;
import melnoria.gstbillingapp.transaction.PaymentInOut;

/** Bills with credit left, split into due and overdue, with reminders and payment. */
@RunWith(RobolectricTestRunner.class)
public class DueTxnTest {

    private Shop shop;
    private String key;

    @Before
    public void setUp() throws Exception {
        LedgerSteps.freshProcess();
        shop = Shop.withBusiness();
        DatabaseHelper.setDueLinkEnabled(1);
        key = LedgerSteps.addParty("Ravi Traders", "9000000001", "", true);
        bill("1", 300, -3);
        bill("2", 500, 5);
        bill("3", 0, -3);
    }

    @After
    public void tearDown() {
        shop.close();
    }

    /** A sale bill of the party with credit left, due the given days from today. */
    private void bill(String timestamp, double credit, int dueInDays) {
        // The due day is today shifted by dueInDays, so a negative value gives a date in the past
        // and the bill counts as overdue.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, dueInDays);
        // Formatted yyyy-MM-dd with Locale.ENGLISH so the digits stay ASCII whatever the device
        // locale; the same string fills due_sysdate, DUE_DATE and SYSDATE.
        String due = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(day.getTime());
        // Each row is a 1000 bill with the party key in PHONE; reference_id is B followed by the
        // timestamp, e.g. B1, the bill number the reminder quotes.
        DatabaseHelper.database.execSQL("INSERT INTO transaction_list (TIMESTAMP, POSITION, PHONE, reference_id, TOTAL, AMOUNT, "
                + "credit_remaining, due_sysdate, DUE_DATE, SYSDATE) VALUES (?, 0, ?, ?, 1000, 1000, ?, ?, ?, ?)",
                new Object[]{timestamp, key, "B" + timestamp, credit, due, due, due});
    }

    @Test
    public void overdueBillRemindsAndTakesPayment() throws Exception {
        DueMgt dues = Host.launch(new Intent(Host.app(), DueMgt.class));
        // The labels count bills, not amounts: bill 2 is due, bill 1 is overdue, and bill 3 with 0
        // credit is left out of all three.
        assertEquals("Bill Due (1)", ((TextView) dues.findViewById(R.id.scrledger_due_text)).getText().toString());
        assertEquals("Overdue (1)", ((TextView) dues.findViewById(R.id.scrledger_overdue_text)).getText().toString());
        assertEquals("All Dues (2)", ((TextView) dues.findViewById(R.id.scrledger_all_text)).getText().toString());

        dues.findViewById(R.id.scrledger_overdue).performClick();
        DueTxn overdue = (DueTxn) Host.follow(dues);
        assertEquals(1, overdue.transactions.size());
        assertTrue(Host.visibleTexts(overdue.recyclerView).contains("Ravi Traders"));

        // The msg button starts a chooser; the shared text sits in the chooser's EXTRA_INTENT and
        // must name the party, the 300 left and bill B1.
        overdue.recyclerView.getChildAt(0).findViewById(R.id.msg).performClick();
        Intent chooser = shadowOf(overdue).getNextStartedActivity();
        String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.startsWith("Dear Ravi Traders") && text.contains("300") && text.contains("B1"));

        // pay opens PaymentInOut as a payment in (isOut false) for the party's key, prefilled with
        // the remaining 300 as 300.00.
        overdue.recyclerView.getChildAt(0).findViewById(R.id.pay).performClick();
        Intent pay = shadowOf(overdue).getNextStartedActivity();
        assertEquals(PaymentInOut.class.getName(), pay.getComponent().getClassName());
        assertEquals(false, pay.getBooleanExtra("isOut", true));
        assertEquals(key, pay.getStringExtra("phone"));
        assertEquals("300.00", pay.getStringExtra("amount"));
    }

    @Test
    public void filterAndReminderDays() throws Exception {
        DueTxn all = Host.launch(new Intent(Host.app(), DueTxn.class).putExtra("fun", "all"));
        assertEquals(2, all.transactions.size());
        // filterparty with a null view opens the type list; choosing its first entry and
        // confirming leaves no bill listed and sets mode to 0.
        all.filterparty(null);
        Host.idle();
        AlertDialog types = (AlertDialog) Host.topDialog();
        types.getListView().performItemClick(types.getListView().getChildAt(0), 0, 0);
        types.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.idle();
        assertEquals(0, all.transactions.size());
        assertEquals(0, all.mode);

        DueMgt dues = Host.launch(new Intent(Host.app(), DueMgt.class));
        // The days button opens an input dialog; entering 3 stores 3 as the due reminder days in
        // DatabaseHelper.
        dues.findViewById(R.id.scrledger_days).performClick();
        Dialog days = Host.topDialog();
        EditText input = days.findViewById(R.id.message);
        input.setText("3");
        LedgerSteps.press(days, R.id.positiveBtn);
        assertEquals(3, DatabaseHelper.getDueReminderDays());
    }
}
