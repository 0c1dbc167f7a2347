/*
 * Sells from the cart on a fresh shop holding Soap (price 100, tax "18") and Rice (price 100, tax
 * "5"), ten of each, and checks the rows, stock, payment, PDFs and reports that follow. openSale,
 * creditSaleWarning and sellTo build the cart and move to the Sale screen, and save or
 * TxnSteps.saveSale finishes it; the results are read back with SQL. Tests that sell twice rely on
 * the first save being complete, because the second sale sees its invoice number, the party's dues
 * or the tax totals.
 */
package melnoria.gstbillingapp.transaction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

import melnoria.gstbillingapp.R;
import melnoria.gstbillingapp.ledger.AddContactPro;
import melnoria.gstbillingapp.ledger.Report;
import melnoria.gstbillingapp.settings.PrintSettings;
import melnoria.gstbillingapp.testing.Host;
import melnoria.gstbillingapp.testing.LedgerSteps;
import melnoria.gstbillingapp.testing.PanelSteps;
import melnoria.gstbillingapp.testing.ReportSteps;
import melnoria.gstbillingapp.testing.Shop;
import melnoria.gstbillingapp.testing.TxnSteps;
import melnoria.gstbillingapp.utility.ThermalPreview;

/** A sale invoice from the cart, saved with its stock, payment and PDF, and its checks. */
@RunWith(RobolectricTestRunner.class)
public class SaleTest {

    private Shop shop;

    @Before
    public void setUp() throws Exception {
        shop = TxnSteps.shop();
        TxnSteps.product("P1", "Soap", 100, 60, "18", 10);
        TxnSteps.product("P2", "Rice", 100, 80, "5", 10);
    }

    @After
    public void tearDown() {
        shop.close();
    }

    private Sale openSale(String qty) throws Exception {
        // Cart kind 0 is the sale, and its rows are stored at POSITION=0.
        ActivityController<Cart> cart = TxnSteps.openCart(0);
        TxnSteps.addFromCatalogue(cart, "Soap", qty);
        return (Sale) TxnSteps.proceed(cart.get());
    }

    /** Next, then the summary card's confirm dialog, YES; the preview the invoice task opens. */
    static Intent save(Sale sale) {
        // Next reveals the summary card, and clicking the card raises the confirm dialog that
        // confirm() answers YES. The preview is started only after the save, so the wait polls up
        // to 10 s.
        sale.nextButton.performClick();
        Host.idle();
        sale.summaryCard.performClick();
        Host.idle();
        TxnSteps.confirm();
        Host.idleUntil(() -> shadowOf(sale).peekNextStartedActivity() != null, 10000);
        return shadowOf(sale).getNextStartedActivity();
    }

    @Test
    public void saleIsSavedWithStockPaymentAndPdf() throws Exception {
        Sale sale = openSale("2");
        Intent pdf = save(sale);

        // 2 × 100 + 18 % = 236, stock is 10 − 2 = 8, and the payment ledger records the full 236.
        assertEquals("236", TxnSteps.value("SELECT CAST(TOTAL AS INTEGER) FROM transaction_list WHERE POSITION=0"));
        assertEquals("2", TxnSteps.value("SELECT CAST(QTY AS INTEGER) FROM transaction_item_list WHERE SNO='P1'"));
        assertEquals("8", TxnSteps.value("SELECT CAST(STOCK AS INTEGER) FROM product_list WHERE SNO='P1'"));
        assertEquals("236", TxnSteps.value("SELECT CAST(SUM(AMOUNT) AS INTEGER) FROM payment_ledger WHERE keyid=1"));
        assertNotNull(pdf);
        assertTrue(new File(pdf.getData().getPath()).length() > 0);
    }

    @Test
    public void usedInvoiceNumberIsRefused() throws Exception {
        save(openSale("1"));
        Sale second = openSale("1");
        // The second sale is not offered the number already used, so typing "1" back in must be
        // refused.
        assertNotEquals("1", second.invoiceNoField.getText().toString());
        second.invoiceNoField.setText("1");
        second.nextButton.performClick();
        Host.idle();
        // Refusal keeps the payment step hidden and saves nothing, leaving one row, the first
        // sale's.
        assertNotEquals(View.VISIBLE, second.paymentLayout.getVisibility());
        assertEquals("1", TxnSteps.value("SELECT COUNT(*) FROM transaction_list"));
    }

    @Test
    public void creditSaleNeedsABuyer() throws Exception {
        Sale sale = openSale("1");
        // The last payment mode in the spinner is CREDIT, as the next line checks before the test
        // relies on it.
        sale.paymentSpinner.setSelection(sale.paymentSpinner.getCount() - 1);
        assertEquals("CREDIT", String.valueOf(sale.paymentSpinner.getSelectedItem()));
        sale.nextButton.performClick();
        Host.idle();
        assertEquals(Host.app().getString(R.string.Enter_Buyer_Name_if_Payment_mode_is_Credit), TxnSteps.lastToast());
        // No buyer was picked, so Next stops with a toast and the payment step stays hidden.
        assertNotEquals(View.VISIBLE, sale.paymentLayout.getVisibility());
    }

    /** 2 soap (236) to the party on credit, saved; the credit-limit line shown after Next, or "" when hidden. */
    private static String creditSaleWarning(String party) throws Exception {
        ActivityController<Cart> cart = TxnSteps.openCart(0);
        TxnSteps.addFromCatalogue(cart, "Soap", "2");
        ActivityController<Sale> sale = TxnSteps.proceedTo(cart.get());
        // opencon(null) opens the party picker that pickParty then answers.
        sale.get().opencon(null);
        TxnSteps.pickParty(sale, party);
        sale.get().paymentSpinner.setSelection(sale.get().paymentSpinner.getCount() - 1);
        sale.get().nextButton.performClick();
        Host.idle();
        TextView limit = sale.get().findViewById(R.id.limited);
        // The line is read after Next and before saving, so it reflects only dues from earlier
        // saves.
        String shown = limit.getVisibility() == View.VISIBLE ? limit.getText().toString() : "";
        // The sale is saved so that a following call sees these 236 owed by the party.
        sale.get().summaryCard.performClick();
        Host.idle();
        TxnSteps.confirm();
        Host.idleUntil(() -> shadowOf(sale.get()).peekNextStartedActivity() != null, 10000);
        return shown;
    }

    /** A party given a 200 credit limit on the party form: no warning while it owes nothing, then one once it owes 236. */
    @Test
    public void creditSaleWarnsOnceThePartysDuesPassItsLimit() throws Exception {
        AddContactPro form = Host.launch(new Intent(Host.app(), AddContactPro.class)
                .putExtra("act_type", "CONTACTSELECT").putExtra("act_header", "Contacts").putExtra("isOld", false));
        form.nameInput.setText("Asha");
        form.phoneInput.setText("9000000002");
        // With a 200 limit, the first credit sale starts with nothing owed and gets no warning.
        // The second sees 236 owed: 236 − 200 = 36.00.
        form.creditLimitInput.setText("200");
        shadowOf(form).clickMenuItem(R.id.mybutton);
        assertTrue(Host.idleUntil(form::isFinishing, 10000));

        assertEquals("", creditSaleWarning("Asha"));
        assertEquals("Credit limit of Asha exceeded by 36.00", creditSaleWarning("Asha"));
    }

    /** 2 rice (5 %) and one more item to the party; Kerala picked as the place of supply, or put back. */
    private static Sale sellTo(String party, boolean inState, String item) throws Exception {
        ActivityController<Cart> cart = TxnSteps.openCart(0);
        TxnSteps.addFromCatalogue(cart, "Rice", "2");
        TxnSteps.addFromCatalogue(cart, item, "1");
        ActivityController<Sale> sale = TxnSteps.proceedTo(cart.get());
        sale.get().opencon(null);
        TxnSteps.pickParty(sale, party);
        // The state spinner starts at the shop's own state, which is recorded here so it can be
        // restored.
        int shopState = sale.get().stateSpinner.getSelectedItemPosition();
        // Both paths change the spinner: an in-state sale goes to index 18 and back, and an
        // out-of-state one stays there.
        sale.get().stateSpinner.setSelection(18);
        Host.idle();
        if (inState) {
            sale.get().stateSpinner.setSelection(shopState);
            Host.idle();
        }
        TxnSteps.saveSale(sale.get());
        return sale.get();
    }

    @Test
    public void billTaxIsStoredOnceInTheColumnsOfItsPlaceOfSupply() throws Exception {
        // Unregistered, the party form's default; the first sale stays in the shop's state.
        LedgerSteps.addParty("Asha", "9000000002", "", true);
        sellTo("Asha", true, "Soap");
        sellTo("Asha", false, "Soap");

        // Each bill is 2 rice at 5 % (tax 10) plus 1 soap at 18 % (tax 18) on 300. In state, the
        // 28 is split 14/14 into CGST and SGST; out of state it sits whole in IGST, never in both.
        assertEquals("300.0 14.0 14.0 0.0|300.0 0.0 0.0 28.0|", ReportSteps.rows(
                "SELECT AMOUNT||' '||CGST||' '||SGST||' '||IGST||'|' FROM transaction_list WHERE POSITION=0 ORDER BY reference_id").replace("\n", ""));
        Report report = ReportSteps.openReports("pdf");
        ReportSteps.tapRow(report, 7, 0);
        ReportSteps.acceptDates();
        String summary = ReportSteps.pdfText(ReportSteps.awaitNext(report));
        // This report holds a line for Asha of 300 + 28 = 328 and totals over both bills: 600, 56
        // and 656.
        assertTrue(summary, summary.contains("Asha 1 300.00 28.00 328.00") && summary.contains("600.00 56.00 656.00"));
        report = ReportSteps.openReports("pdf");
        ReportSteps.tapRow(report, 3, 0);
        ReportSteps.acceptDates();
        String gstr3b = ReportSteps.pdfText(ReportSteps.awaitNext(report));
        // Only the out-of-state bill appears on the Kerala line: 300 taxable with 28 integrated
        // tax and no central or state tax.
        assertTrue(gstr3b, gstr3b.contains("32-Kerala 300.00 28.00 0.00 0.00"));
    }

    @Test
    public void invoicePdfShowsLineAmountsTaxHalvesAndThePartysPhone() throws Exception {
        TxnSteps.product("P3", "Bottle", 250, 180, "18", 10);
        LedgerSteps.addParty("Asha", "9000000002", "", true);
        String pdf = ReportSteps.pdfText(ReportSteps.awaitNext(sellTo("Asha", true, "Bottle")));
        // Each line gives serial, name, qty, rate, a 0 column, tax rate and amount: 2 × 100 = 200
        // and 1 × 250 = 250.
        assertTrue(pdf, pdf.contains("1 Rice 2 100.00 0 5 200.00") && pdf.contains("2 Bottle 1 250.00 0 18 250.00"));
        // The tax is 10 on rice plus 45 on the bottle, 55 in all, halved to 27.50 each; 200 + 250
        // + 55 = 505.
        assertTrue(pdf, pdf.contains("CGST 27.50\nSGST 27.50\nGRAND TOTAL 505.00"));
        assertTrue(pdf, pdf.contains("Phone      :    9000000002"));
    }

    @Test
    public void thermalReceiptShowsItemPrices() throws Exception {
        // The a4 switch is flipped and saved, so the sale prints to the thermal preview instead.
        PrintSettings settings = PanelSteps.open(PanelSteps.openPanel(), PanelSteps.INVOICING, 1);
        PanelSteps.wait(400);
        settings.a4Switch.performClick();
        shadowOf(settings).clickMenuItem(R.id.save);
        TxnSteps.product("P3", "Bottle", 250, 180, "18", 10);
        LedgerSteps.addParty("Asha", "9000000002", "", true);
        ThermalPreview preview = (ThermalPreview) ReportSteps.awaitNext(sellTo("Asha", false, "Bottle"));
        String receipt = preview.contentText.getText().toString();
        assertTrue(receipt, receipt.contains("Rice 2.00 100.00") && receipt.contains("Bottle 1.00 250.00"));
        String pdf = ReportSteps.pdfText(preview);
        // The sale is out of state, so the 55 appears whole as IGST.
        assertTrue(pdf, pdf.contains("IGST 55.00\nGRAND TOTAL 505.00"));
    }

    @Test
    public void aLineInTheSecondaryUnitKeepsItsUnitCostAndStock() throws Exception {
        TxnSteps.teaBox();
        ActivityController<Cart> cart = TxnSteps.openCart(0);
        // The trailing 1 picks the second unit, giving 6 pieces of Tea Box; the next line adds one
        // in the first unit.
        TxnSteps.addFromCatalogue(cart, "Tea Box", "6", 1);
        TxnSteps.addFromCatalogue(cart, "Tea Box", "1");
        TxnSteps.saveSale((Sale) TxnSteps.proceed(cart.get()));
        // There is one row per line, giving unit position, price and cost: the pieces are 1, 11.0,
        // 7.5 and the box is 0, 120.0, 90.0.
        assertEquals("1 11.0 7.5,0 120.0 90.0", TxnSteps.value("SELECT group_concat(UNIT_POSITION||' '||PRICE||' '||COST) FROM transaction_item_list"));
        assertEquals("18.5", TxnSteps.value("SELECT STOCK FROM product_list WHERE NAME='Tea Box'"));
        Report report = ReportSteps.openReports("pdf");
        // This catalogue report asks for a unit. Choosing secondary lists the piece price of
        // 11.00.
        ReportSteps.tapRow(report, 5, 6);
        Host.topDialog().findViewById(R.id.secondary).performClick();
        Host.topDialog().findViewById(R.id.positiveBtn).performClick();
        String catalogue = ReportSteps.pdfText(ReportSteps.awaitNext(report));
        assertTrue(catalogue, catalogue.contains("Tea Box 11.00"));
        report = ReportSteps.openReports("pdf");
        ReportSteps.tapRow(report, 5, 1);
        ReportSteps.acceptDates();
        String summary = ReportSteps.pdfText(ReportSteps.awaitNext(report));
        // The sales summary keeps each line in its own unit: 6 pieces × 11 = 66, and 1 box at 120.
        assertTrue(summary, summary.contains("Tea Box 11.00 6.00Pcs 66.00") && summary.contains("Tea Box 120.00 1.00Box 120.00"));
    }
}
