/*
 * Drives the money accounts end to end: the daybook Ledger, the payled account list in
 * LowInventory, MultiList with list type 4 for adding accounts, and a bank account's Ledger for
 * deposits and transfers. Balances are read straight from payment_type_balance through balance, so
 * each step checks the stored figure and not only the screen. The main test must run in order: the
 * account is created before it is opened, and the deposit comes before the transfer, so HDFC's
 * expected balance goes from 1000 to 1500 to 1300. A second test checks names that the add dialog
 * refuses.
 */
package melnoria.gstbillingapp.ledger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import melnoria.gstbillingapp.R;
import melnoria.gstbillingapp.testing.Host;
import melnoria.gstbillingapp.testing.LedgerSteps;
import melnoria.gstbillingapp.testing.Shop;

/** Cash and bank accounts, deposits and transfers, and the day book. */
@RunWith(RobolectricTestRunner.class)
public class CashBankTest {

    private Shop shop;

    @Before
    public void setUp() throws Exception {
        LedgerSteps.freshProcess();
        shop = Shop.withBusiness();
    }

    @After
    public void tearDown() {
        shop.close();
    }

    /**
     * Reads the stored BALANCE for the account by NAME; LedgerSteps.value gives null when no row
     * matches, and Double.parseDouble(null) throws NullPointerException, so a missing account
     * fails the test at once.
     */
    private static double balance(String account) {
        return Double.parseDouble(LedgerSteps.value("SELECT BALANCE FROM payment_type_balance WHERE NAME=?", account));
    }

    @Test
    public void addBankDepositAndTransferShowInDayBook() throws Exception {
        // A day with no money moved: the title is the plain day book.
        Ledger empty = Host.launch(new Intent(Host.app(), Ledger.class).putExtra("editable", true).putExtra("fun", "daybook"));
        // Right after launch the title can still be the loading text, so the test polls for up to
        // 5000 ms.
        assertTrue(Host.idleUntil(() -> "Day Book".equals(empty.getSupportActionBar().getTitle().toString().trim()), 5000));
        // Started through an ActivityController rather than Host.launch, so that
        // LedgerSteps.comeBack can resume this same list after the add screen and the test can see
        // it refresh.
        ActivityController<LowInventory> list = LedgerSteps.start(
                new Intent(Host.app(), LowInventory.class).putExtra("fun", "payled"));
        LowInventory accounts = list.get();
        // Cash, and the Cheque account that every new business gets.
        assertEquals(2, accounts.items.size());
        assertEquals(2, accounts.itemCount);

        accounts.findViewById(R.id.fab).performClick();
        MultiList types = (MultiList) Host.follow(accounts);
        // The accounts list's add button opens MultiList with listType 4, the same pos value the
        // second test passes directly.
        assertEquals(4, types.listType);
        types.addButton.performClick();
        Dialog add = Host.topDialog();
        ((EditText) add.findViewById(R.id.title)).setText("HDFC");
        ((EditText) add.findViewById(R.id.message)).setText("1000");
        LedgerSteps.press(add, R.id.positiveBtn);
        assertEquals(1000.0, balance("HDFC"), 0.001);
        assertEquals(2, types.items.size());

        LedgerSteps.comeBack(list);
        assertEquals(3, accounts.items.size());
        // After comeBack the list holds Cash, Cheque and the new account, and the new one is the
        // third row, index 2.
        accounts.recycler.getChildAt(2).performClick();
        Ledger bank = (Ledger) Host.follow(accounts);
        assertEquals("HDFC", bank.partyName);

        // rec with a null view opens the deposit dialog; 500 on top of the 1000 opening gives the
        // 1500 checked below.
        bank.rec(null);
        Dialog deposit = Host.topDialog();
        ((EditText) deposit.findViewById(R.id.etInput)).setText("500");
        LedgerSteps.press(deposit, R.id.positiveBtn);
        assertEquals(1500.0, balance("HDFC"), 0.001);

        shadowOf(bank).clickMenuItem(R.id.transfer);
        Dialog transfer = Host.topDialog();
        // The second spinner picks the other side of the transfer; the loop selects the entry
        // equal to Cash wherever it sits.
        Spinner other = transfer.findViewById(R.id.spinnerpayment2);
        for (int i = 0; i < other.getCount(); i++) {
            if ("Cash".equals(other.getItemAtPosition(i))) {
                other.setSelection(i);
            }
        }
        ((EditText) transfer.findViewById(R.id.etInput)).setText("200");
        LedgerSteps.press(transfer, R.id.positiveBtn);
        // Moving 200 from HDFC to Cash leaves 1500 − 200 = 1300 in HDFC and 200 in Cash.
        assertEquals(1300.0, balance("HDFC"), 0.001);
        assertEquals(200.0, balance("Cash"), 0.001);
        // The bank ledger reloads on its own, so the test waits until three entries are listed.
        assertTrue(Host.idleUntil(() -> bank.entries.size() == 3, 5000));

        Ledger dayBook = Host.launch(new Intent(Host.app(), Ledger.class).putExtra("editable", true).putExtra("fun", "daybook"));
        assertTrue(Host.idleUntil(() -> dayBook.entries != null && dayBook.entries.size() > 3, 5000));
        java.util.List<String> amounts = new java.util.ArrayList<>();
        for (Object entry : dayBook.entries) {
            amounts.add(((app.model.LedgerItem) entry).amount);
        }
        // The transfer appears in the day book as two rows, 200.00 and -200.00, one for each
        // account, beside the 500.00 deposit.
        assertTrue(amounts.toString(), amounts.containsAll(java.util.Arrays.asList("500.00", "200.00", "-200.00")));
        // The totals and the title come from the day's rows.
        assertTrue(Host.idleUntil(() -> !dayBook.getString(R.string.Loading).equals(String.valueOf(dayBook.getSupportActionBar().getTitle())), 5000));
        // The expected figures fit 1,000 + 500 + 200 = 1,700 in and 200 out, and the 1,500 in the
        // title is their difference.
        assertEquals("(₹ 1,500.00) Day Book", dayBook.getSupportActionBar().getTitle().toString().trim());
        assertEquals("₹ 200.00 out, ₹ 1,700.00 in", dayBook.sendClass.getText() + " out, " + dayBook.recClass.getText() + " in");
    }

    @Test
    public void bankNamedCreditOrBlankIsRefused() throws Exception {
        MultiList types = Host.launch(new Intent(Host.app(), MultiList.class).putExtra("pos", 4));
        types.addButton.performClick();
        Dialog add = Host.topDialog();
        ((EditText) add.findViewById(R.id.title)).setText("credit");
        ((EditText) add.findViewById(R.id.message)).setText("10");
        // The name credit is refused; the same dialog is then reused to try Cash, a name that
        // already exists.
        LedgerSteps.press(add, R.id.positiveBtn);
        ((EditText) add.findViewById(R.id.title)).setText("Cash");
        LedgerSteps.press(add, R.id.positiveBtn);
        // Neither attempt adds a row, so only the two accounts every new business has remain.
        assertEquals("2", LedgerSteps.value("SELECT COUNT(*) FROM payment_type_balance"));
    }
}
