/*
 * Robolectric tests of payments in and out. Each test starts a fresh shop through TxnSteps and
 * drives PaymentInOut and the sale, purchase and panel screens as a user would. It then reads the
 * stored rows with SQL and checks the credit book, the party ledger, the statement PDF and the
 * balance sheet. Helpers open the payment screen, save one payment for a party, build a credit
 * cart, open a status card, and wait for the balance sheet. Host.idle runs queued work after each
 * screen action, and TxnSteps.confirm accepts the step that follows save, so these calls must stay
 * in this order.
 */
package melnoria.gstbillingapp.transaction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.config.InvoiceHelper;
import melnoria.gstbillingapp.R;
import melnoria.gstbillingapp.ledger.BusyDash;
import melnoria.gstbillingapp.ledger.Ledger;
import melnoria.gstbillingapp.ledger.LowInventory;
import melnoria.gstbillingapp.ledger.balance_sheet.BalanceSheet;
import melnoria.gstbillingapp.testing.CatalogueSteps;
import melnoria.gstbillingapp.testing.Host;
import melnoria.gstbillingapp.testing.LedgerSteps;
import melnoria.gstbillingapp.testing.PanelSteps;
import melnoria.gstbillingapp.testing.ReportSteps;
import melnoria.gstbillingapp.testing.Shop;
import melnoria.gstbillingapp.testing.TxnSteps;

/** A payment received from a party is booked to cash and to the party's ledger. */
@RunWith(RobolectricTestRunner.class)
public class PaymentInOutTest {

    private Shop shop;

    @Before
    public void setUp() throws Exception {
        shop = TxnSteps.shop();
    }

    @After
    public void tearDown() {
        shop.close();
    }

    /** The dashboard's payment in / out tile. */
    static ActivityController<PaymentInOut> open(boolean out) throws Exception {
        // out chooses payment out (true) or in (false); every test opens the screen with the same
        // other extras.
        Intent intent = new Intent(Host.app(), PaymentInOut.class).putExtra("isOut", out).putExtra("isOld", false)
                .putExtra("due", false).putExtra("from", "normal");
        return LedgerSteps.start(intent);
    }

    @Test
    public void paymentInIsBookedToCashAndParty() throws Exception {
        String phone = TxnSteps.party("Ravi");
        ActivityController<PaymentInOut> screen = open(false);
        // opencon(null) opens the contact picker and pickParty chooses Ravi from it; save accepts
        // the payment only once a party is picked.
        screen.get().opencon(null);
        TxnSteps.pickParty(screen, "Ravi");
        screen.get().totalsEdit.setText("500");
        // Host.idle lets the typed amount be handled before save reads it.
        Host.idle();
        screen.get().save(null);
        Host.idle();
        TxnSteps.confirm();

        // Expects exactly one transaction row with POSITION 17, and 500 in both the payment_ledger
        // rows with keyid 1 and Ravi's contact_ledger rows.
        assertEquals("1", TxnSteps.value("SELECT COUNT(*) FROM transaction_list WHERE POSITION=17"));
        assertEquals("500", TxnSteps.value("SELECT CAST(SUM(AMOUNT) AS INTEGER) FROM payment_ledger WHERE keyid=1"));
        assertEquals("500", TxnSteps.value("SELECT CAST(SUM(AMOUNT) AS INTEGER) FROM contact_ledger WHERE PHONE=?", phone));
    }

    @Test
    public void paymentNeedsAnAmountAndAParty() throws Exception {
        ActivityController<PaymentInOut> screen = open(true);
        // The first save has neither an amount nor a party. Only the last toast is read, so after
        // 200 is typed the second save must still be refused for the missing party, and no
        // transaction row may exist.
        screen.get().save(null);
        Host.idle();
        screen.get().totalsEdit.setText("200");
        Host.idle();
        screen.get().save(null);
        Host.idle();
        assertEquals(Host.app().getString(melnoria.gstbillingapp.R.string.Select_Contact), TxnSteps.lastToast());
        assertEquals("0", TxnSteps.value("SELECT COUNT(*) FROM transaction_list"));
    }

    /** A payment in or out of amount from the party, saved on the payment screen. */
    private static void pay(boolean out, String party, String amount) throws Exception {
        ActivityController<PaymentInOut> screen = open(out);
        screen.get().opencon(null);
        TxnSteps.pickParty(screen, party);
        screen.get().totalsEdit.setText(amount);
        Host.idle();
        screen.get().save(null);
        Host.idle();
        TxnSteps.confirm();
    }

    /** The business status card (0 to receive, 1 to give) shows amount; the credit book it opens lists one party. */
    private static LowInventory statusCard(int card, String amount) throws Exception {
        // BALANCE opens the dashboard's status cards. The chosen card must show the amount as
        // rupee text before it is clicked.
        BusyDash dash = Host.launch(new Intent(Host.app(), BusyDash.class).putExtra("fun", "BALANCE"));
        RecyclerView cards = dash.findViewById(R.id.scrledger_parties_list);
        assertTrue(Host.visibleTexts(cards.getChildAt(card)).contains(InvoiceHelper.formatRupeesText(amount, true)));
        cards.getChildAt(card).performClick();
        // Host.follow opens the activity the click started; with one party holding a balance, the
        // book lists exactly one.
        LowInventory book = (LowInventory) Host.follow(dash);
        assertEquals(1, book.items.size());
        return book;
    }

    private static BalanceSheet balanceSheet() throws Exception {
        BalanceSheet sheet = Host.launch(new Intent(Host.app(), BalanceSheet.class));
        // The sheet's total is filled in later, so the test waits up to 10000 ms for it to become
        // non-zero.
        assertTrue(Host.idleUntil(() -> sheet.total != 0.0, 10000));
        return sheet;
    }

    /** Soap 1 and Oil 2 (300 in all) in a cart of this kind, on to its bill screen; Ravi is a party. */
    private static <T extends android.app.Activity> ActivityController<T> creditCart(int position) throws Exception {
        TxnSteps.product("P1", "Soap", 100, 100, "0", 10);
        TxnSteps.product("P2", "Oil", 100, 100, "0", 10);
        TxnSteps.party("Ravi");
        // The position chooses the kind of cart: these tests use 0 for a sale and 9 to reach the
        // PurchaseReturn screen.
        ActivityController<Cart> cart = TxnSteps.openCart(position);
        TxnSteps.addFromCatalogue(cart, "Soap", "1");
        TxnSteps.addFromCatalogue(cart, "Oil", "2");
        return TxnSteps.proceedTo(cart.get());
    }

    @Test
    public void creditSaleLessPaymentInIsToReceive() throws Exception {
        ActivityController<Sale> sale = creditCart(0);
        // The last payment-mode entry is credit, so going on without a party is refused with the
        // buyer-name toast.
        sale.get().paymentSpinner.setSelection(sale.get().paymentSpinner.getCount() - 1);
        sale.get().nextButton.performClick();
        Host.idle();
        assertEquals(Host.app().getString(R.string.Enter_Buyer_Name_if_Payment_mode_is_Credit), TxnSteps.lastToast());
        sale.get().opencon(null);
        TxnSteps.pickParty(sale, "Ravi");
        TxnSteps.saveSale(sale.get());
        // The credit sale is 300 in all; after 200 is received, 300 − 200 = 100 is left to
        // receive.
        pay(false, "Ravi", "200");

        LowInventory book = statusCard(0, "100.00");
        book.recycler.getChildAt(0).performClick();
        // The ledger loads its entries later, so the test waits for two: the sale and the payment.
        Ledger ledger = (Ledger) Host.follow(book);
        assertTrue(Host.idleUntil(() -> ledger.entries != null && ledger.entries.size() == 2, 5000));
        // The message menu starts an SMS intent whose sms_body holds the balance. The report menu,
        // once its dates are accepted, produces a PDF statement whose closing line shows 100.00 to
        // receive.
        shadowOf(ledger).clickMenuItem(R.id.msg);
        String sms = shadowOf(ledger).getNextStartedActivity().getStringExtra("sms_body");
        assertTrue(sms, sms.contains("100"));
        shadowOf(ledger).clickMenuItem(R.id.report);
        ReportSteps.acceptDates();
        String statement = ReportSteps.pdfText(ReportSteps.awaitNext(ledger));
        assertTrue(statement, statement.contains("(Closing) Bal. To Receive  : 100.00"));
        // The balance sheet shows the same 100 as debtors on the assets side.
        TextView debtors = balanceSheet().assetsFragment.rootView.findViewById(R.id.debtor);
        assertEquals(InvoiceHelper.formatAmount(100.0, true), debtors.getText().toString());
    }

    @Test
    public void creditPurchaseLessPaymentOutIsToGive() throws Exception {
        ActivityController<PurchaseReturn> purchase = creditCart(9);
        purchase.get().paymentSpinner.setSelection(purchase.get().paymentSpinner.getCount() - 1);
        purchase.get().doButton.performClick();
        Host.idle();
        assertEquals(Host.app().getString(R.string.Enter_Buyer_Name_if_Payment_mode_is_Credit), TxnSteps.lastToast());
        purchase.get().opencon(null);
        TxnSteps.pickParty(purchase, "Ravi");
        TxnSteps.savePurchase(purchase.get());
        // A credit purchase of 300 less 200 paid out leaves 100 to give, shown on card 1 and as
        // creditors among the liabilities.
        pay(true, "Ravi", "200");

        statusCard(1, "100.00");
        BalanceSheet sheet = balanceSheet();
        TextView creditors = sheet.liabilitiesFragment.rootView.findViewById(R.id.creditor);
        assertEquals(InvoiceHelper.formatAmount(100.0, true), creditors.getText().toString());
    }

    /**
     * Linking switched on in the control panel; a credit sale of 945 (two items) to Ravi; Payment
     * In: the link switch tried before the party (refused), Ravi, the sale ticked, 500 typed in its
     * received box and as the total.
     */
    @Test
    public void paymentLinkedToACreditSaleLeavesTheRestDue() throws Exception {
        ((SwitchCompat) PanelSteps.open(PanelSteps.openPanel(), PanelSteps.INVOICING, 10).findViewById(R.id.due_link_switch)).performClick();
        String phone = TxnSteps.party("Ravi");
        TxnSteps.product("P1", "Soap", 500, 300, "18", 10);
        TxnSteps.product("P2", "Comb", 355, 200, "0", 10);
        ActivityController<Cart> cart = TxnSteps.openCart(0);
        TxnSteps.addFromCatalogue(cart, "Soap", "1");
        TxnSteps.addFromCatalogue(cart, "Comb", "1");
        ActivityController<Sale> sale = TxnSteps.proceedTo(cart.get());
        sale.get().opencon(null);
        TxnSteps.pickParty(sale, "Ravi");
        sale.get().paymentSpinner.setSelection(sale.get().paymentSpinner.getCount() - 1);
        TxnSteps.saveSale(sale.get());
        TxnSteps.advance(300);
        // The sale's TIMESTAMP is the key by which linked_transactions and transaction_list are
        // checked at the end.
        String bill = TxnSteps.value("SELECT TIMESTAMP FROM transaction_list WHERE POSITION=0");

        ActivityController<PaymentInOut> screen = open(false);
        PaymentInOut payment = screen.get();
        // Switching linking on before a party is picked is refused with the Select_Contact toast,
        // and the switch stays off.
        payment.linkSwitch.performClick();
        assertEquals(Host.app().getString(R.string.Select_Contact), TxnSteps.lastToast());
        assertFalse(payment.linkSwitch.isChecked());
        payment.opencon(null);
        TxnSteps.pickParty(screen, "Ravi");
        payment.linkSwitch.performClick();
        TxnSteps.advance(300);
        // The first row of the link list is Ravi's sale, shown as Sale #1 with 945.00.
        View row = CatalogueSteps.row(payment.recyclerView, 0);
        assertTrue(Host.visibleTexts(row).toString(), Host.visibleTexts(row).containsAll(java.util.Arrays.asList("Sale #1", "945.00")));
        row.findViewById(R.id.check).performClick();
        EditText received = row.findViewById(R.id.rec);
        received.requestFocus();
        received.setText("500");
        payment.totalsEdit.setText("500");
        Host.idle();
        payment.save(null);
        Host.idle();
        TxnSteps.confirm();

        // Of the 945 sale, 500 is linked, leaving 945 − 500 = 445 of credit on the bill.
        assertEquals("500", TxnSteps.value("SELECT CAST(amount_received AS INTEGER) FROM linked_transactions WHERE trasnsaction_stamp=?", bill));
        assertEquals("445", TxnSteps.value("SELECT CAST(credit_remaining AS INTEGER) FROM transaction_list WHERE TIMESTAMP=?", bill));
        // what Ravi still owes us (negative, as the credit book reads it)
        assertEquals("-445", TxnSteps.value("SELECT CAST(CURRENTBALANCE AS INTEGER) FROM party_list WHERE PHONE=?", phone));
        // all 500 went to the bill: nothing of the payment is left to link again
        assertEquals("0", TxnSteps.value("SELECT CAST(credit_remaining AS INTEGER) FROM contact_ledger WHERE POSITION=17"));
    }

    /**
     * Items to load at once set to 2 on the item list; three payments out to Ravi, then linking
     * switched on: Payment In for Ravi loads two of them, and the third as the list's end shows.
     */
    @Test
    public void linkListLoadsItsNextPageAtItsEnd() throws Exception {
        melnoria.gstbillingapp.Dashboard.openProducts(Host.app(), "NOADMIN");
        shadowOf(CatalogueSteps.next()).clickMenuItem(R.id.thres);
        CatalogueSteps.enter("2");
        TxnSteps.party("Ravi");
        // Three payments out to Ravi, of 100, 200 and 300, give the link list three entries to
        // page through.
        pay(true, "Ravi", "100");
        pay(true, "Ravi", "200");
        pay(true, "Ravi", "300");
        ((SwitchCompat) PanelSteps.open(PanelSteps.openPanel(), PanelSteps.INVOICING, 10).findViewById(R.id.due_link_switch)).performClick();

        ActivityController<PaymentInOut> screen = open(false);
        PaymentInOut payment = screen.get();
        payment.opencon(null);
        TxnSteps.pickParty(screen, "Ravi");
        payment.linkSwitch.performClick();
        TxnSteps.advance(300);
        // The page size is 2, so a size of 3 shows that the next page loaded once the list's end
        // came into view.
        assertEquals(3, payment.transactionList.size());
    }
}
