/*
 * Action callback that saves the document on a Quotation screen when refresh runs with any index
 * other than 0; index 0 does nothing. It clears the current receipt and stores the phone text as
 * InvoiceHelper.selectedFilter. It then sets the bill number, which also serves as the TIMESTAMP
 * value, and writes one receipt_product_wise row per cart item. Finally it saves the document
 * through one of the Quotation save paths and applies the screen title. The bill number must be
 * set before the loop because every row stores it.
 */
package app.listener;

import android.content.ContentValues;
import android.widget.Spinner;

import app.adapters2.SpinnerHelper;
import app.config.InvoiceHelper;
import app.dialog.ActionCallback;
import intents.IntentExtraChecker;
import melnoria.gstbillingapp.transaction.Quotation;
import app.ledger.DatabaseHelper;
import util.ErrorLogger;
import model.CartItem;

import java.util.List;

public final class QuotationSaveTask implements ActionCallback {
    public final Quotation quotation;
    public final int index;
    public QuotationSaveTask(Quotation quotation,int index) {
           this.index=index;
           this.quotation=quotation;
    }
    @Override
    public final void refresh() {
        switch (index){
            case 0:
                break;
            default:
                InvoiceHelper.deleteCurrentReceipt(quotation.app);
                InvoiceHelper.selectedFilter = quotation.phoneEdit
                        .getText().toString();

                // When the "from" extra names one of these five document types, the bill number is
                // taken from InvoiceHelper.currentTimestamp. Any other source gets a fresh
                // System.currentTimeMillis() string.
                if (IntentExtraChecker.extraEquals(quotation, "from", "QUOTE")
                        || IntentExtraChecker.extraEquals(quotation, "from", "PORDER")
                        || IntentExtraChecker.extraEquals(quotation, "from", "DELIVER")
                        || IntentExtraChecker.extraEquals(quotation, "from", "PROFORMA")
                        || IntentExtraChecker.extraEquals(quotation, "from", "SORDER")) {

                    quotation.billNo = InvoiceHelper.currentTimestamp;

                } else {

                    quotation.billNo = System.currentTimeMillis() + "";

                }

                // These values are read once, before the loop. Every inserted row therefore shares
                // the same bill number, bill type, prefix (the selected spinner text) and
                // reference number.
                String timestamp = quotation.billNo;
                List<CartItem> items = quotation.items;
                int type = quotation.getBillType();
                Spinner spinner = quotation.numberSpinner;
                SpinnerHelper helper = quotation.spinnerHelper;
                String fye = SpinnerHelper.getSelectedText(spinner);
                String reference_id = InvoiceHelper
                        .getEditTextValue(quotation.invoiceNoEdit);

                // Any exception ends the loop and is logged under d.ADDMULTIDATA. Rows inserted
                // before the failure are not removed here, and the save below still runs.
                try {
                    for (int i = 0; i < items.size(); i++) {

                        // A new ContentValues for each item keeps one row's columns from carrying
                        // into the next.
                        ContentValues cValues = new ContentValues();
                        cValues.put("reference_id", reference_id);
                        cValues.put("prefix_id", fye);
                        cValues.put("bill_type", type);
                        cValues.put("TIMESTAMP", timestamp);
                        cValues.put("SNO", items.get(i).sno);
                        cValues.put("NAME", items.get(i).name);
                        cValues.put("MAINPRICE", items.get(i).mainPrice);
                        cValues.put("QTY", items.get(i).qty);
                        cValues.put("category_id", items
                                .get(i).categoryId);
                        cValues.put("GSTPERCENT", items
                                .get(i).gstPercent);
                        cValues.put("HSN", items
                                .get(i).hsn);
                        cValues.put("CESSPERCENT", items
                                .get(i).cessPercent);
                        cValues.put("DISCOUNTPERCENT", items
                                .get(i).discountPercent);
                        cValues.put("COST", items.get(i).cost);
                        cValues.put("UNIT_POSITION", items
                                .get(i).unitPosition);
                        cValues.put("PRIMARY_UNIT", items
                                .get(i).primaryUnit);
                        cValues.put("SECONDARY_UNIT", items
                                .get(i).secondaryUnit);
                        cValues.put("CONVERSION_RATE",
                                items.get(i).conversionRate);
                        cValues.put("cost_discount", items
                                .get(i).costDiscount);
                        cValues.put("itc_applicable",
                                items.get(i).itcApplicable);
                        cValues.put("custom_1", items
                                .get(i).custom1);
                        cValues.put("custom_2", items
                                .get(i).custom2);
                        cValues.put("custom_3", items
                                .get(i).custom3);
                        cValues.put("custom_4", items
                                .get(i).custom4);
                        cValues.put("custom_5", items
                                .get(i).custom5);
                        cValues.put("custom_6", items
                                .get(i).custom6);
                        cValues.put("custom_7", items
                                .get(i).custom7);
                        cValues.put("custom_8", items
                                .get(i).custom8);
                        cValues.put("custom_9", items
                                .get(i).custom9);
                        cValues.put("custom_10", items
                                .get(i).custom10);
                        cValues.put("price_primary", items
                                .get(i).pricePrimary);
                        cValues.put("price_secondary", items
                                .get(i).priceSecondary);
                        // Each cart item becomes its own row, carrying the shared TIMESTAMP,
                        // bill_type and reference_id alongside its own pricing, tax, unit and
                        // custom columns.
                        DatabaseHelper.db.insert(
                                "receipt_product_wise", null, cValues);

                    }
                } catch (Exception e) {
                    ErrorLogger.logError("", e, "d.ADDMULTIDATA");
                }

                // A basic=deliver extra sends the document through submitAsync(true) instead of
                // the save calls. Otherwise, bill type 0 uses saveNormal and any other bill type
                // uses saveFromCart, both with docType and true.
                if (IntentExtraChecker.extraEquals(quotation, "basic", "deliver")) {
                    quotation.submitAsync(true);
                    Quotation.applyDocTitle(quotation);
                } else {

                    if (quotation.getBillType() == 0) {
                        quotation.saveNormal(quotation.docType, true);
                    } else {
                        quotation.saveFromCart(quotation.docType, true);
                    }

                    // Only documents opened with from=normal pass the selected series text and the
                    // typed invoice number to saveNextNumber, on the SpinnerHelper read before the
                    // loop.
                    if (IntentExtraChecker.extraEquals(quotation, "from", "normal")) {
                        String number = quotation.numberSpinner.getSelectedItem()
                                .toString();
                        String edit = InvoiceHelper
                                .getEditTextValue(quotation.invoiceNoEdit);
                        helper.saveNextNumber(number, edit);
                    }

                    // In both branches the title is applied last, after the save call returns.
                    Quotation.applyDocTitle(quotation);

                }
                break;
        }

    }
}
