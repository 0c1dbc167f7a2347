/*
 * Robolectric tests for expense and income vouchers. A cart at position 15 (expense) or 14
 * (income) is filled from the catalogue and passed on to ExpInc. The save helper then picks the
 * first head in MultiList before pressing Next, Save and the confirmation. Assertions read
 * transaction_list, transaction_item_list and the keyid 1 rows of payment_ledger for the stored
 * sign, head and cash entry. The last test also reads the voucher PDFs and the reports by head and
 * by item.
 */
package melnoria.gstbillingapp.transaction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import melnoria.gstbillingapp.ledger.Ledger;
import melnoria.gstbillingapp.R;
import melnoria.gstbillingapp.ledger.MultiList;
import melnoria.gstbillingapp.ledger.Report;
import melnoria.gstbillingapp.products.Products;
import melnoria.gstbillingapp.testing.CatalogueSteps;
import melnoria.gstbillingapp.testing.Host;
import melnoria.gstbillingapp.testing.LedgerSteps;
import melnoria.gstbillingapp.testing.ReportSteps;
import melnoria.gstbillingapp.testing.Shop;
import melnoria.gstbillingapp.testing.TxnSteps;

/** Expense and income vouchers from their carts, with their heads, saved to the books and the cash account. */
@RunWith(RobolectricTestRunner.class)
public class ExpIncTest {

    private Shop shop;

    @Before
    public void setUp() throws Exception {
        shop = TxnSteps.shop();
    }

    @After
    public void tearDown() {
        shop.close();
    }

    /** Head button, the first head, back; Next, Save, YES. */
    private static void save(ActivityController<ExpInc> screen) throws Exception {
        ExpInc voucher = screen.get();
        // opencat opens the MultiList of heads. Tapping row 0 picks the first one, and comeBack
        // returns to the voucher with it set.
        voucher.opencat(null);
        MultiList heads = (MultiList) Host.follow(voucher);
        CatalogueSteps.tapRow(heads.recyclerView, 0);
        LedgerSteps.comeBack(screen);
        // Next must come after the head is picked, because without one it only toasts
        // Select_Category, as voucherLinesKeepTheirAmounts shows.
        voucher.dnoteButton.performClick();
        Host.idle();
        voucher.submitButton.performClick();
        Host.idle();
        // This confirmation is the YES that actually stores the voucher.
        TxnSteps.confirm();
    }

    /** The expense cart as the dashboard tile opens it; the head is picked; stored as money out. */
    @Test
    public void expenseIsSavedNegativeWithItsHeadAndCashPayment() throws Exception {
        // The returned id is what expense_id must hold afterwards. Kind 1 goes with Rent on the
        // expense side here, and kind 0 with Commission on the income side.
        int rent = ReportSteps.category(1, "Rent");
        CatalogueSteps.addItem("E1", "Shop Rent", 1500, 0, 1);
        ActivityController<Cart> cart = TxnSteps.openCart(15);
        TxnSteps.addFromCatalogue(cart, "Shop Rent", "1");
        save(TxnSteps.proceedTo(cart.get()));

        // An expense is money out: its 1500 is stored as -1500 both on the voucher and in the cash
        // rows of payment_ledger.
        assertEquals("-1500", TxnSteps.value("SELECT CAST(TOTAL AS INTEGER) FROM transaction_list WHERE POSITION=15"));
        assertEquals(String.valueOf(rent), TxnSteps.value("SELECT expense_id FROM transaction_list WHERE POSITION=15"));
        assertEquals("-1500", TxnSteps.value("SELECT CAST(SUM(AMOUNT) AS INTEGER) FROM payment_ledger WHERE keyid=1 AND POSITION=15"));
    }

    /** Income takes the book's Receive button, carries a number of its series and is money in. */
    @Test
    public void incomeFromTheBookIsSavedPositiveUnderItsNumber() throws Exception {
        int commission = ReportSteps.category(0, "Commission");
        CatalogueSteps.addItem("I1", "Agent Commission", 700, 0, 2);
        // The book opened with fun=expinc records the income cart when rec is called, and that
        // intent is started here by hand.
        Ledger book = Host.launch(new Intent(Host.app(), Ledger.class).putExtra("editable", true).putExtra("fun", "expinc"));
        book.rec(null);
        ActivityController<Cart> cart = LedgerSteps.start(shadowOf(book).getNextStartedActivity());
        TxnSteps.addFromCatalogue(cart, "Agent Commission", "1");
        save(TxnSteps.proceedTo(cart.get()));

        assertEquals("700", TxnSteps.value("SELECT CAST(TOTAL AS INTEGER) FROM transaction_list WHERE POSITION=14"));
        assertEquals(String.valueOf(commission), TxnSteps.value("SELECT expense_id FROM transaction_list WHERE POSITION=14"));
        assertEquals("700", TxnSteps.value("SELECT CAST(SUM(AMOUNT) AS INTEGER) FROM payment_ledger WHERE keyid=1 AND POSITION=14"));
        // reference_id 1 is the first number of the income series, since this is the only income
        // voucher in the fresh shop.
        assertEquals("1", TxnSteps.value("SELECT reference_id FROM payment_ledger WHERE POSITION=14"));
    }

    /**
     * Rent 1500 from the expense tile; commission 700 and two fees of 50 from the income tile, Next
     * tapped once before the head is picked. Each line keeps its price and total: the vouchers'
     * PDFs, the expense report by head and the income report by item show them.
     */
    @Test
    public void voucherLinesKeepTheirAmounts() throws Exception {
        ReportSteps.category(1, "Rent");
        ReportSteps.category(0, "Commission");
        CatalogueSteps.addItem("E1", "Shop Rent", 1500, 0, 1);
        CatalogueSteps.addItem("I1", "Agent Commission", 700, 0, 2);
        CatalogueSteps.addItem("I2", "Referral Fee", 50, 0, 2);
        ActivityController<Cart> cart = TxnSteps.openCart(15);
        TxnSteps.addFromCatalogue(cart, "Shop Rent", "1");
        ActivityController<ExpInc> voucher = TxnSteps.proceedTo(cart.get());
        save(voucher);
        String pdf = ReportSteps.pdfText(ReportSteps.awaitNext(voucher.get()));
        // The expense line reads quantity 1, price 1,500.00, two zero columns and total 1,500.00.
        assertTrue(pdf, pdf.contains("1 Shop Rent 1 1,500.00 0 0 1,500.00"));

        cart = TxnSteps.openCart(14);
        TxnSteps.addFromCatalogue(cart, "Agent Commission", "1");
        // Two fees of 50 make 100, so the income voucher totals 700 + 100 = 800.
        TxnSteps.addFromCatalogue(cart, "Referral Fee", "2");
        voucher = TxnSteps.proceedTo(cart.get());
        voucher.get().dnoteButton.performClick();
        // Next before a head is refused with Select_Category, and the voucher stays open for save
        // to pick the head.
        assertEquals(Host.app().getString(R.string.Select_Category), TxnSteps.lastToast());
        save(voucher);
        pdf = ReportSteps.pdfText(ReportSteps.awaitNext(voucher.get()));
        assertTrue(pdf, pdf.contains("1 Agent Commission 1 700.00 0 700.00") && pdf.contains("TOTAL 800.00"));
        // Rows come in insertion order. Only the expense line's total is negative, and the fee
        // line keeps its price of 50 with a total of 2 × 50 = 100.
        assertEquals("1500|-1500\n700|700\n50|100\n",
                ReportSteps.rows("SELECT CAST(PRICE AS INTEGER), CAST(TOTAL AS INTEGER) FROM transaction_item_list ORDER BY rowid"));

        Report report = ReportSteps.openReports("pdf");
        ReportSteps.tapRow(report, 8, 1);
        // The chosen report row leads to a MultiList of heads, where Rent is picked before the
        // dates are accepted.
        MultiList heads = (MultiList) ReportSteps.next(report);
        ReportSteps.tapListRow(heads.recyclerView, "Rent");
        ReportSteps.acceptDates();
        String text = ReportSteps.pdfText(ReportSteps.awaitNext(heads));
        assertTrue(text, text.contains("Shop Rent 1500.00 1.00 1500.00"));
        report = ReportSteps.openReports("pdf");
        ReportSteps.tapRow(report, 9, 2);
        Products items = (Products) ReportSteps.next(report);
        ReportSteps.tapListRow(items.recyclerView, "Agent Commission");
        ReportSteps.acceptDates();
        text = ReportSteps.pdfText(ReportSteps.awaitNext(items));
        // The item report is for Agent Commission alone, so the Referral Fee line must not appear.
        assertTrue(text, text.contains("700.00 1.00 700.00") && !text.contains("Referral"));
    }
}
