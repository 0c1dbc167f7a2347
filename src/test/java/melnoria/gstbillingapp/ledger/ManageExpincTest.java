/*
 * Tests ManageExpinc's expense heads and the expinc Ledger. The expense heads open as MultiList
 * with list type 2, and adding Rent twice must leave a single head. Two rows are then written
 * straight into transaction_list for today, and the book's menu filters narrow the list to each
 * row in turn and back to both.
 */
package melnoria.gstbillingapp.ledger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.ledger.DatabaseHelper;
import melnoria.gstbillingapp.R;
import melnoria.gstbillingapp.testing.Host;
import melnoria.gstbillingapp.testing.LedgerSteps;
import melnoria.gstbillingapp.testing.Shop;

/** Expense and income heads, and the expense and income book with its filter. */
@RunWith(RobolectricTestRunner.class)
public class ManageExpincTest {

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

    @Test
    public void expenseHeadIsAddedOnceAndBookFilters() throws Exception {
        ManageExpinc heads = Host.launch(new Intent(Host.app(), ManageExpinc.class));
        heads.findViewById(R.id.scrledger_exp_heads).performClick();
        MultiList expenses = (MultiList) Host.follow(heads);
        assertEquals(2, expenses.listType);
        // The loop repeats the same add, and the second Rent is refused, so the table and the list
        // each hold one.
        for (int i = 0; i < 2; i++) {
            expenses.addButton.performClick();
            Dialog add = Host.topDialog();
            ((EditText) add.findViewById(R.id.message)).setText("Rent");
            LedgerSteps.press(add, R.id.positiveBtn);
        }
        assertEquals("1", LedgerSteps.value("SELECT COUNT(*) FROM other_categories WHERE cat_name='Rent' AND type=1"));
        assertEquals(1, expenses.items.size());
        // The head's expense_id is read back so the first inserted row can be linked to Rent.
        String rent = LedgerSteps.value("SELECT expense_id FROM other_categories WHERE cat_name='Rent'");

        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(new Date());
        // Only this row carries expense_id; the two rows also differ in POSITION and in the sign
        // of TOTAL, and both take today's SYSDATE in yyyy-MM-dd form.
        DatabaseHelper.database.execSQL("INSERT INTO transaction_list (TIMESTAMP, POSITION, TOTAL, SYSDATE, DATE, TIME, expense_id) "
                + "VALUES ('1', 15, -200, ?, '01/Jan/2024', '10:00 AM', ?)", new Object[]{today, rent});
        DatabaseHelper.database.execSQL("INSERT INTO transaction_list (TIMESTAMP, POSITION, TOTAL, SYSDATE, DATE, TIME) "
                + "VALUES ('2', 14, 300, ?, '01/Jan/2024', '10:00 AM')", new Object[]{today});
        Ledger book = Host.launch(new Intent(Host.app(), Ledger.class).putExtra("editable", true).putExtra("fun", "expinc"));
        assertEquals(2, book.entries.size());
        // The exp filter keeps one of the two rows and rowCount follows entries; inc then keeps
        // the other, and both restores two.
        shadowOf(book).clickMenuItem(R.id.exp);
        assertEquals(1, book.entries.size());
        assertEquals(1, book.rowCount);
        shadowOf(book).clickMenuItem(R.id.inc);
        assertEquals(1, book.entries.size());
        shadowOf(book).clickMenuItem(R.id.both);
        assertEquals(2, book.entries.size());
    }
}
