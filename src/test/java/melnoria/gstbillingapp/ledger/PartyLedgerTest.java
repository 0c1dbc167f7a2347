/*
 * Tests a party's Ledger opened from the credit book: the SMS reminder, the PDF statement, editing
 * the party through AddContactPro and saving a payment in afterwards, and deleting the party.
 * setUp adds Ravi Traders with 250 flagged true and keeps its key for queries on party_list and
 * contact_ledger. openLedger waits until the Ledger lists the party's single entry, so each test
 * starts from a loaded ledger. Deletion is offered only once no bill in transaction_list refers to
 * the party.
 */
package melnoria.gstbillingapp.ledger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

import app.config.InvoiceHelper;
import app.ledger.DatabaseHelper;
import melnoria.gstbillingapp.R;
import melnoria.gstbillingapp.testing.Host;
import melnoria.gstbillingapp.testing.LedgerSteps;
import melnoria.gstbillingapp.testing.Shop;
import melnoria.gstbillingapp.testing.TxnSteps;
import melnoria.gstbillingapp.transaction.PaymentInOut;
import melnoria.gstbillingapp.utility.PdfActivity;

/** A party's ledger opened from the party list, its reminder and statement, edit and delete. */
@RunWith(RobolectricTestRunner.class)
public class PartyLedgerTest {

    private Shop shop;
    private String key;

    @Before
    public void setUp() throws Exception {
        LedgerSteps.freshProcess();
        shop = Shop.withBusiness();
        key = LedgerSteps.addParty("Ravi Traders", "9000000001", "250", true);
    }

    @After
    public void tearDown() {
        shop.close();
    }

    /** The party row of the credit book opens its ledger. */
    private Ledger openLedger() throws Exception {
        // The static is set before the launch, since it can hold another value, such as the MINUS
        // a status-card click leaves behind.
        InvoiceHelper.pendingPath = "ALL";
        LowInventory parties = Host.launch(new Intent(Host.app(), LowInventory.class).putExtra("fun", "BALANCE"));
        parties.recycler.getChildAt(0).performClick();
        Ledger ledger = (Ledger) Host.follow(parties);
        assertNotNull(ledger);
        // Waits up to 5000 ms for exactly one entry, matching the party's single contact_ledger
        // row at this point.
        assertTrue(Host.idleUntil(() -> ledger.entries != null && ledger.entries.size() == 1, 5000));
        return ledger;
    }

    @Test
    public void ledgerSendsReminderAndStatement() throws Exception {
        Ledger ledger = openLedger();
        assertEquals("conled", ledger.getIntent().getStringExtra("fun"));

        shadowOf(ledger).clickMenuItem(R.id.msg);
        Intent sms = shadowOf(ledger).getNextStartedActivity();
        // The reminder goes to the party's phone through an smsto URI, and its body quotes the 250
        // balance.
        assertEquals("smsto:9000000001", sms.getDataString());
        assertTrue(sms.getStringExtra("sms_body"), sms.getStringExtra("sms_body").contains("250"));

        shadowOf(ledger).clickMenuItem(R.id.report);
        Dialog dates = Host.topDialog();
        assertNotNull(dates);
        // Accepting the dates dialog unchanged builds the statement; this can take a while, so the
        // test waits up to 15 seconds for PdfActivity.
        LedgerSteps.press(dates, R.id.positiveBtn);
        assertTrue("statement opened", Host.idleUntil(() -> LedgerSteps.opened(ledger, PdfActivity.class), 15000));
        File folder = new File(com.bumptech.glide.e_2.q() + ledger.getString(R.string.temppdf));
        // The file name starts with the party name, its space turned to an underscore, and exactly
        // one such PDF must exist.
        String[] files = folder.list((dir, name) -> name.startsWith("Ravi_Traders") && name.endsWith(".pdf"));
        assertTrue(files != null && files.length == 1);
    }

    @Test
    public void editFromLedgerChangesNameAndOpeningBalance() throws Exception {
        Ledger ledger = openLedger();
        shadowOf(ledger).clickMenuItem(R.id.change);
        AddContactPro form = (AddContactPro) Host.follow(ledger);
        assertEquals("Ravi Traders", form.nameInput.getText().toString());
        assertEquals("250.00", form.openingBalanceInput.getText().toString());
        assertTrue(form.receiveButton.isChecked());
        assertEquals("", form.creditLimitInput.getText().toString());
        form.nameInput.setText("Ravi Stores");
        form.openingBalanceInput.setText("400");
        // A credit limit of 0 is refused with a toast and the form stays open; a blank limit is
        // then accepted.
        form.creditLimitInput.setText("0");
        shadowOf(form).clickMenuItem(R.id.mybutton);
        assertEquals("Credit Limit cannot be Zero", LedgerSteps.lastToast());
        assertTrue(!form.isFinishing());
        form.creditLimitInput.setText("");
        shadowOf(form).clickMenuItem(R.id.mybutton);
        assertTrue(Host.idleUntil(form::isFinishing, 10000));
        assertEquals("Ravi Stores", LedgerSteps.value("SELECT NAME FROM party_list WHERE PHONE=?", key));
        // The new opening balance of 400 to receive is stored as −400 in CURRENTBALANCE, and
        // contact_ledger still has a single row, so the edit does not add a second entry.
        assertEquals(-400.0, Double.parseDouble(LedgerSteps.value("SELECT CURRENTBALANCE FROM party_list WHERE PHONE=?", key)), 0.001);
        assertEquals("1", LedgerSteps.value("SELECT COUNT(*) FROM contact_ledger WHERE PHONE=?", key));
    }

    /** After editing the party from its ledger, a payment in received from the ledger shows in its list. */
    @Test
    public void paymentAfterEditShowsInLedger() throws Exception {
        InvoiceHelper.pendingPath = "ALL";
        LowInventory parties = Host.launch(new Intent(Host.app(), LowInventory.class).putExtra("fun", "BALANCE"));
        parties.recycler.getChildAt(0).performClick();
        // Started through an ActivityController so the same Ledger can be resumed with
        // LedgerSteps.comeBack after the edit form and again after the payment.
        ActivityController<Ledger> screen = LedgerSteps.start(shadowOf(parties).getNextStartedActivity());
        Ledger ledger = screen.get();
        assertTrue(Host.idleUntil(() -> ledger.entries != null && ledger.entries.size() == 1, 5000));

        shadowOf(ledger).clickMenuItem(R.id.change);
        AddContactPro form = (AddContactPro) Host.follow(ledger);
        form.nameInput.setText("Ravi Stores");
        shadowOf(form).clickMenuItem(R.id.mybutton);
        assertTrue(Host.idleUntil(form::isFinishing, 10000));
        // The ledger is resumed before rec, as it would be when a user returns from the form, and
        // the payment is then started from it.
        LedgerSteps.comeBack(screen);

        ledger.rec(null);
        ActivityController<PaymentInOut> payment = LedgerSteps.start(shadowOf(ledger).getNextStartedActivity());
        payment.get().totalsEdit.setText("100");
        Host.idle();
        payment.get().save(null);
        Host.idle();
        TxnSteps.confirm();
        // The payment of 100 adds a second contact_ledger row under the same key even though the
        // name changed, and the resumed ledger must reload to list it.
        assertEquals("2", LedgerSteps.value("SELECT COUNT(*) FROM contact_ledger WHERE PHONE=?", key));
        LedgerSteps.comeBack(screen);
        assertTrue("payment listed", Host.idleUntil(() -> ledger.entries.size() == 2, 5000));
    }

    @Test
    public void partyWithBillsIsKeptAndOtherIsDeleted() throws Exception {
        // A bill row carrying the party's PHONE is what blocks deletion.
        DatabaseHelper.database.execSQL("INSERT INTO transaction_list (PHONE, POSITION, TOTAL, TIMESTAMP) VALUES (?, 0, 100, '1')", new Object[]{key});
        // The form takes the party to edit from these statics, together with isOld and act_type
        // CONTACT on the intent.
        InvoiceHelper.pendingReference = key;
        InvoiceHelper.pendingTitle = "Ravi Traders";
        AddContactPro form = Host.launch(new Intent(Host.app(), AddContactPro.class).putExtra("isOld", true).putExtra("act_type", "CONTACT"));
        shadowOf(form).clickMenuItem(R.id.del);
        // While a bill exists the delete menu raises no question and the party row stays.
        assertNull("no delete question while bills exist", Host.topDialog());
        assertEquals(key, LedgerSteps.value("SELECT PHONE FROM party_list WHERE PHONE=?", key));

        DatabaseHelper.database.execSQL("DELETE FROM transaction_list");
        shadowOf(form).clickMenuItem(R.id.del);
        Dialog question = Host.topDialog();
        assertNotNull(question);
        LedgerSteps.press(question, R.id.positiveBtn);
        assertTrue(form.isFinishing());
        // Confirming removes the party row, so the query gives null, and removes its
        // contact_ledger rows as well.
        assertNull(LedgerSteps.value("SELECT PHONE FROM party_list WHERE PHONE=?", key));
        assertEquals("0", LedgerSteps.value("SELECT COUNT(*) FROM contact_ledger WHERE PHONE=?", key));
    }
}
