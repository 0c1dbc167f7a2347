/*
 * Saves a purchase-return screen as either a debit note or a purchase, and handles two smaller
 * callbacks: shifting or picking a due date, and hiding a view when the screen stops. When refresh
 * runs, actionType picks the branch. The debit-note branch writes negated amounts with record type
 * 4, and the purchase branch strips signs and writes record type 9. Each save opens the store,
 * sets the screen timestamp, and writes a transaction row with one or two payments, then a summary
 * row. It then writes per-item tax rows with stock changes, sets the static subtitle in
 * InvoiceHelper and submits the screen. All state lives on the shared PurchaseReturn screen, and
 * several of its total fields are rewritten in place.
 */
package app.listener;

import android.app.DatePickerDialog;
import android.view.View;

import app.billing.AccountItem;
import app.config.InvoiceHelper;
import app.ledger.ActionListener;
import app.dialog.ActionCallback;
import intents.IntentExtraChecker;
import inventory.StockUpdater;
import melnoria.gstbillingapp.R;
import melnoria.gstbillingapp.transaction.PurchaseReturn;
import melnoria.gstbillingapp.transaction.Sale;
import app.lifecycle.LifecycleCallback;
import app.math.NumberParser;
import util.Formatter;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public final class PurchaseReturnHandler implements ActionListener, ActionCallback, LifecycleCallback {
    /**
     * Chooses the refresh branch: 1 and 3 write nothing, 2 saves a debit note, and any other value
     * saves a purchase.
     */
    public final int actionType;
    /**
     * The screen whose fields are read for every insert and whose totals refresh rewrites.
     */
    public final PurchaseReturn screen;

    /**
     * Only stores the screen and the action; nothing is read until a callback fires.
     */
    public PurchaseReturnHandler(PurchaseReturn screen, int actionType) {
        this.actionType = actionType;
        this.screen = screen;
    }

    @Override
    public void onRangeChanged(int button, int days) {
        PurchaseReturn scr = screen;
        // -1 opens the date picker, anything else moves the due date by the given days
        if (button == -1) {
            // The screen's letter field is set to 2 before the picker opens. The picker starts at
            // the screen calendar's year, month and day, and is then moved to the stored due date
            // by setDatePickerDate.
            scr.letter = 2;
            DatePickerDialog dialog = new DatePickerDialog(scr, scr.dl,
                    scr.calendar.get(Calendar.YEAR), scr.calendar.get(Calendar.MONTH), scr.calendar.get(Calendar.DAY_OF_MONTH));
            InvoiceHelper.setDatePickerDate(dialog, scr.dueDateStorage);
            dialog.show();
        } else {
            Calendar c1 = Calendar.getInstance();
            // If the stored date fails to parse, the exception is ignored and c1 keeps the current
            // time, so the offset counts from now.
            try { c1.setTime(InvoiceHelper.parseIsoDate(scr.storagedateString)); } catch (Exception e) {}
            // Calendar.add rolls over month and year, so day 25 plus 10 days lands early in the
            // next month.
            c1.add(Calendar.DATE, days);
            // The same instant is written twice: dateFormat gives the text shown in the due-date
            // field, and dateFormat2 gives the form kept in dueDateStorage.
            String res = scr.dateFormat.format(c1.getTime());
            scr.dueDateEdit.setText(res);
            scr.dueDateStorage = scr.dateFormat2.format(c1.getTime());
        }
    }

    @Override
    public void refresh() {
        // One boxed 0.0 seeds every tax field in both loops, so untaxed lines keep zero GST and
        // cess.
        Double zero = 0.0;
        switch(actionType) {
        case 1:
            // Case 1 returns at once and case 3 breaks out of the switch, so neither writes
            // anything.
            return;
        case 2:
            // debit note: amounts are stored negated
            PurchaseReturn pr = screen;
            InvoiceHelper.openFromSource(pr, pr.dbHelper);
            // Every row in this save takes its time from this one calendar, formatted like "03:45
            // PM" in English, so all rows share the same time text.
            SimpleDateFormat time = new SimpleDateFormat("hh:mm a", Locale.ENGLISH);
            Calendar calendar = Calendar.getInstance();
            // Every insert below passes pr.timestamp to tie its rows together, so the timestamp is
            // set before any of them.
            pr.initTimestamp();
            // Sets the static selectedFilter to the party phone text, which other InvoiceHelper
            // users read.
            InvoiceHelper.selectedFilter = pr.phoneEdit.getText().toString();
            // Prefixes a minus sign in place, so "150.0" becomes "-150.0". Only the exact text
            // "0.0" is left unsigned.
            if (!pr.grandTotal.equalsIgnoreCase("0.0")) {
                pr.grandTotal = "-" + pr.grandTotal;
            }
            String igst = "0";
            if (pr.igstCheck.isChecked()) {
                igst = "1";
            }
            // paymentAmount is worked out once, before the branch, and passed to insertTransaction
            // in both cases.
            String paymentAmount = Sale.resolvePaymentAmount(pr.changeAmount, pr.voucherHelper, pr.paymentSpinner, pr.spinnerPayment2, pr.priceEdit, pr.getPayableAmount());
            // isSamePayment picks a single-payment record, or a split where priceEdit and
            // changeAmount go to two payment modes.
            if (Sale.isSamePayment(pr.paymentSpinner, pr.spinnerPayment2, pr.changeAmount)) {
                // With reverse charge on, the stored total is payableTotal times -1 formatted to
                // two decimals. Otherwise it is the grandTotal just negated. The second-mode id is
                // 0 and its amount "".
                pr.dbHelper.insertTransaction(pr.dateEdit.getText().toString(), time.format(calendar.getTime()), pr.reverseChargeSwitch.isChecked() ? InvoiceHelper.formatTwoDecimals(pr.payableTotal * -1.0D) : pr.grandTotal, pr.voucherHelper.getSelectedText(pr.voucherSpinner), InvoiceHelper.getEditTextValue(pr.invoiceNumberEdit), pr.timestamp, 4, pr.fullRemarkEdit.getText().toString(), pr.phoneEdit.getText().toString(), ((AccountItem)pr.paymentModes.get(pr.paymentSpinner.getSelectedItemPosition())).id, pr.storagedateString, pr.signedTotal, pr.signedCgst, pr.signedCgst, pr.signedSgst, pr.signedCess, pr.igstCheck.isChecked(), pr.transactionMode(), pr.getSelectedState(), PurchaseReturn.negateAmount(pr.charge1Edit.getText().toString()), PurchaseReturn.negateAmount(pr.charge2Edit.getText().toString()), PurchaseReturn.negateAmount(pr.charge3Edit.getText().toString()), pr.reverseChargeSwitch.isChecked() ? ("-" + pr.payableText) : pr.grandTotal, 0, "", paymentAmount, InvoiceHelper.getEditTextValue(pr.dueDateEdit), pr.dueDateStorage, pr.reverseChargeSwitch.isChecked() ? 1 : 0, InvoiceHelper.getEditTextValue(pr.roundOff), Sale.getSelectedPartyId(), pr.state.getSelectedItemPosition(), pr.remarkEdit.getText().toString(), pr.indexEdit.getText().toString());
                // The payment record takes the payable amount with every minus sign removed.
                pr.saveTransactionPayment(time, calendar, pr.getPayableAmount().replaceAll("-", ""), pr.paymentSpinner, pr.timestamp);
            } else {
                // The first payment is stored negated, from the double's shortest text with
                // trailing zeros dropped, so 12.5 is "-12.5", 0.1 is "-0.1" and 150 is "-150".
                Double amount = NumberParser.parseAmount(pr.priceEdit.getValue()) * -1.0D;
                // toPlainString is needed because stripTrailingZeros alone would print -150 as
                // "-1.5E+2".
                BigDecimal decimalAmount = new BigDecimal(BigDecimal.valueOf(amount).stripTrailingZeros().toPlainString());
                // When the second payment spinner has nothing selected, its mode id is 0. The
                // change amount is stored as typed, or as "" when empty.
                pr.dbHelper.insertTransaction(pr.dateEdit.getText().toString(), time.format(calendar.getTime()), pr.reverseChargeSwitch.isChecked() ? InvoiceHelper.formatTwoDecimals(pr.payableTotal * -1.0D) : pr.grandTotal, pr.voucherHelper.getSelectedText(pr.voucherSpinner), InvoiceHelper.getEditTextValue(pr.invoiceNumberEdit), pr.timestamp, 4, pr.fullRemarkEdit.getText().toString(), pr.phoneEdit.getText().toString(), ((AccountItem)pr.paymentModes.get(pr.paymentSpinner.getSelectedItemPosition())).id, pr.storagedateString, pr.signedTotal, pr.signedCgst, pr.signedCgst, pr.signedSgst, pr.signedCess, pr.igstCheck.isChecked(), pr.transactionMode(), pr.getSelectedState(), PurchaseReturn.negateAmount(pr.charge1Edit.getText().toString()), PurchaseReturn.negateAmount(pr.charge2Edit.getText().toString()), PurchaseReturn.negateAmount(pr.charge3Edit.getText().toString()), "" + decimalAmount, pr.spinnerPayment2.getSelectedItem() == null ? 0 : ((AccountItem)pr.paymentModes.get(pr.spinnerPayment2.getSelectedItemPosition())).id, pr.changeAmount.length() > 0 ? pr.changeAmount : "", paymentAmount, InvoiceHelper.getEditTextValue(pr.dueDateEdit), pr.dueDateStorage, pr.reverseChargeSwitch.isChecked() ? 1 : 0, InvoiceHelper.getEditTextValue(pr.roundOff), Sale.getSelectedPartyId(), pr.state.getSelectedItemPosition(), pr.remarkEdit.getText().toString(), pr.indexEdit.getText().toString());
                // Two payment records are written: first the priceEdit value on the first spinner,
                // then the change amount, minus signs removed, on the second.
                pr.saveTransactionPayment(time, calendar, pr.priceEdit.getValue(), pr.paymentSpinner, pr.timestamp);
                pr.saveTransactionPayment(time, calendar, pr.changeAmount.replaceAll("-", ""), pr.spinnerPayment2, pr.timestamp);
            }
            // The three option labels and values go into the summary, with the IGST flag as the
            // text "1" or "0".
            pr.dbHelper.insertSummary(InvoiceHelper.getTextViewValue(pr.option1Text), InvoiceHelper.getTextViewValue(pr.option2Text), InvoiceHelper.getTextViewValue(pr.option3Text), InvoiceHelper.getEditTextValue(pr.option1EditText), InvoiceHelper.getEditTextValue(pr.option2EditText), InvoiceHelper.getEditTextValue(pr.option3EditText), igst, pr.timestamp);
            for (int i = 0; i < pr.cartItems.size(); i++) {
                Double totalAmt = (pr.cartItems.get(i)).rate;
                // Discount is a percent of the rate: rate 200 with altDiscount 10 gives 200 - 20 =
                // 180.
                double discountedPrice = totalAmt - totalAmt * (pr.cartItems.get(i)).altDiscount / 100.0D;
                // The quantity is scaled by -1.0 before it is used, and the taxable amount is the
                // discounted price scaled by that signed quantity.
                Double signedQuantity = Formatter.scaleValue((pr.cartItems.get(i)).quantity, -1.0D);
                Double taxableAmt = Formatter.scaleValue(discountedPrice, signedQuantity);
                Double total = zero, cgst = zero, sgst = zero, igstAmt = zero, cessAmt = zero;
                Double lineTotal = taxableAmt;
                // Tax is computed only in transaction mode 0. In other modes the tax fields stay
                // zero and lineTotal stays the taxable amount.
                if (pr.transactionMode() == 0) {
                    Double taxAmount = com.google.android.gms.measurement.internal.a_2.d(taxableAmt, (pr.cartItems.get(i)).taxPercent, 100.0D);
                    // The tax is split into equal halves, so a tax of 18 gives CGST 9 and SGST 9.
                    // With IGST checked, both halves are combined into igstAmt and CGST and SGST
                    // are zeroed.
                    cgst = taxAmount / 2;
                    sgst = taxAmount / 2;
                    if (pr.igstCheck.isChecked()) {
                        igstAmt = Formatter.sumValues(cgst, sgst);
                        cgst = zero;
                        sgst = zero;
                    }
                    // Cess is computed only for a nonzero cess percent; otherwise cessAmt stays
                    // zero.
                    if ((pr.cartItems.get(i)).cessPercent.doubleValue() != 0.0) {
                        cessAmt = com.google.android.gms.measurement.internal.a_2.d(taxableAmt, (pr.cartItems.get(i)).cessPercent, 100.0D);
                    }
                    // The line total is taxable plus tax plus cess, and it replaces lineTotal only
                    // in this mode.
                    total = Formatter.sumValues(taxableAmt, taxAmount + cessAmt);
                    lineTotal = total;
                }
                pr.dbHelper.insertItemRow(InvoiceHelper.getEditTextValue(pr.dateEdit), time.format(calendar.getTime()), discountedPrice, pr.timestamp, 4, pr.storagedateString, pr.phoneEdit.getText().toString(), cgst, sgst, igstAmt, cessAmt, lineTotal, pr.voucherHelper.getSelectedText(pr.voucherSpinner), InvoiceHelper.getEditTextValue(pr.invoiceNumberEdit), pr.getSelectedState(), pr.transactionMode(), pr.reverseChargeSwitch.isChecked() ? 1 : 0, taxableAmt, pr.cartItems.get(i));
                // Items with stockType -1 get an item row but no stock change and no detail row.
                if ((pr.cartItems.get(i)).stockType != -1) {
                    Double quantity = (pr.cartItems.get(i)).quantity;
                    // In unit mode 1 the quantity is turned into primary units: 24 with
                    // conversionFactor 12 gives 2.
                    if ((pr.cartItems.get(i)).unitMode == 1) {
                        quantity = quantity / (pr.cartItems.get(i)).conversionFactor;
                    }
                    // This branch adds stock, while the purchase branch calls reduceStock.
                    StockUpdater.addStock((pr.cartItems.get(i)).itemId, quantity);
                    Double itemRate = discountedPrice;
                    // For tax types 2 and 3 in mode 0, the detail rate is the taxed line total per
                    // signed unit, not the discounted price.
                    if (pr.transactionMode() == 0 && ((pr.cartItems.get(i)).taxType == 2 || (pr.cartItems.get(i)).taxType == 3)) {
                        itemRate = total / signedQuantity;
                    }
                    pr.dbHelper.insertItemDetail(quantity, (pr.cartItems.get(i)).itemId, (pr.cartItems.get(i)).stockType, 4, pr.timestamp, pr.phoneEdit.getText().toString(), "", itemRate, InvoiceHelper.formatDateTime(pr.date), pr.storagedateString, pr.voucherHelper.getSelectedText(pr.voucherSpinner), InvoiceHelper.getEditTextValue(pr.invoiceNumberEdit), "" + pr.transactionMode(), (pr.cartItems.get(i)).unitMode, (pr.cartItems.get(i)).conversionFactor, (pr.cartItems.get(i)).primaryUnit, (pr.cartItems.get(i)).secondaryUnit);
                }
            }
            // The subtitle becomes UPDATE when the "from" extra is "PR" or "PURCHASE", and
            // PURCHASE_RETURN otherwise.
            if (IntentExtraChecker.matchesExtra(pr, "from", "PR") || IntentExtraChecker.matchesExtra(pr, "from", "PURCHASE")) {
                InvoiceHelper.pendingSubtitle = InvoiceHelper.getStringRes(R.string.UPDATE);
            } else {
                InvoiceHelper.pendingSubtitle = InvoiceHelper.getStringRes(R.string.PURCHASE_RETURN);
            }
            // Mode 0 submits with tax and any other mode without. Both pass the heading "DEBIT
            // NOTE" and true.
            if (pr.transactionMode() == 0) {
                PurchaseReturn.submitWithTax(pr, true, "DEBIT NOTE");
            } else {
                pr.submitWithoutTax("DEBIT NOTE", true);
            }
            // The next voucher number is saved only when the screen came from "normal". Every
            // other source returns here.
            if (!IntentExtraChecker.matchesExtra(pr, "from", "normal")) {
                return;
            }
            pr.voucherHelper.saveNextNumber(pr.voucherSpinner.getSelectedItem().toString(), InvoiceHelper.getEditTextValue(pr.invoiceNumberEdit));
            return;
        case 3:
            break;
        default:
            // purchase: amounts are stored without sign
            PurchaseReturn purchase = screen;
            InvoiceHelper.openFromSource(purchase, purchase.dbHelper);
            SimpleDateFormat time2 = new SimpleDateFormat("hh:mm a", Locale.ENGLISH);
            Calendar calendar2 = Calendar.getInstance();
            purchase.initTimestamp();
            InvoiceHelper.selectedFilter = purchase.phoneEdit.getText().toString();
            // Every minus sign is removed from these six screen fields in place, so "-150.00"
            // becomes "150.00" and stays that way for later reads.
            purchase.grandTotal = purchase.grandTotal.replaceAll("-", "");
            purchase.payableText = purchase.payableText.replaceAll("-", "");
            purchase.signedTotal = purchase.signedTotal.replaceAll("-", "");
            purchase.signedCgst = purchase.signedCgst.replaceAll("-", "");
            purchase.signedSgst = purchase.signedSgst.replaceAll("-", "");
            purchase.signedCess = purchase.signedCess.replaceAll("-", "");
            String igst2 = "0";
            if (purchase.igstCheck.isChecked()) {
                igst2 = "1";
            }
            String paymentAmount2 = Sale.resolvePaymentAmount(purchase.changeAmount, purchase.voucherHelper, purchase.paymentSpinner, purchase.spinnerPayment2, purchase.priceEdit, purchase.getPayableAmount());
            // Same single-or-split choice as the debit note, but with record type 9 and unnegated
            // amounts. The remark text takes the field the debit note fills with the voucher text.
            if (Sale.isSamePayment(purchase.paymentSpinner, purchase.spinnerPayment2, purchase.changeAmount)) {
                // With reverse charge on, the stored total is payableTotal formatted to two
                // decimals, without negation. Charges are stored as typed.
                purchase.dbHelper.insertTransaction(purchase.dateEdit.getText().toString(), time2.format(calendar2.getTime()), purchase.reverseChargeSwitch.isChecked() ? InvoiceHelper.formatTwoDecimals(purchase.payableTotal) : purchase.grandTotal, purchase.remarkEdit.getText().toString(), "", purchase.timestamp, 9, InvoiceHelper.getEditTextValue(purchase.fullRemarkEdit), purchase.phoneEdit.getText().toString(), ((AccountItem)purchase.paymentModes.get(purchase.paymentSpinner.getSelectedItemPosition())).id, purchase.storagedateString, purchase.signedTotal, purchase.signedCgst, purchase.signedCgst, purchase.signedSgst, purchase.signedCess, purchase.igstCheck.isChecked(), purchase.transactionMode(), purchase.getSelectedState(), purchase.charge1Edit.getText().toString(), purchase.charge2Edit.getText().toString(), purchase.charge3Edit.getText().toString(), purchase.getPayableAmount(), 0, "", paymentAmount2, InvoiceHelper.getEditTextValue(purchase.dueDateEdit), purchase.dueDateStorage, purchase.reverseChargeSwitch.isChecked() ? 1 : 0, InvoiceHelper.getEditTextValue(purchase.roundOff), Sale.getSelectedPartyId(), purchase.state.getSelectedItemPosition(), "", "");
                purchase.saveTransactionDate(time2, calendar2, purchase.getPayableAmount(), purchase.paymentSpinner, purchase.timestamp);
            } else {
                // substring(1) drops the first character of the change amount, so "-50" becomes
                // "50".
                purchase.dbHelper.insertTransaction(purchase.dateEdit.getText().toString(), time2.format(calendar2.getTime()), purchase.reverseChargeSwitch.isChecked() ? InvoiceHelper.formatTwoDecimals(purchase.payableTotal) : purchase.grandTotal, purchase.remarkEdit.getText().toString(), "", purchase.timestamp, 9, InvoiceHelper.getEditTextValue(purchase.fullRemarkEdit), purchase.phoneEdit.getText().toString(), ((AccountItem)purchase.paymentModes.get(purchase.paymentSpinner.getSelectedItemPosition())).id, purchase.storagedateString, purchase.signedTotal, purchase.signedCgst, purchase.signedCgst, purchase.signedSgst, purchase.signedCess, purchase.igstCheck.isChecked(), purchase.transactionMode(), purchase.getSelectedState(), purchase.charge1Edit.getText().toString(), purchase.charge2Edit.getText().toString(), purchase.charge3Edit.getText().toString(), purchase.priceEdit.getValue(), purchase.spinnerPayment2.getSelectedItem() == null ? 0 : ((AccountItem)purchase.paymentModes.get(purchase.spinnerPayment2.getSelectedItemPosition())).id, purchase.changeAmount.length() > 0 ? purchase.changeAmount.substring(1) : "", paymentAmount2, InvoiceHelper.getEditTextValue(purchase.dueDateEdit), purchase.dueDateStorage, purchase.reverseChargeSwitch.isChecked() ? 1 : 0, InvoiceHelper.getEditTextValue(purchase.roundOff), Sale.getSelectedPartyId(), purchase.state.getSelectedItemPosition(), "", "");
                // Two payment records again, one per spinner, through saveTransactionDate instead
                // of saveTransactionPayment.
                purchase.saveTransactionDate(time2, calendar2, purchase.priceEdit.getValue(), purchase.paymentSpinner, purchase.timestamp);
                purchase.saveTransactionDate(time2, calendar2, purchase.changeAmount.substring(1), purchase.spinnerPayment2, purchase.timestamp);
            }
            purchase.dbHelper.insertSummary(InvoiceHelper.getTextViewValue(purchase.option1Text), InvoiceHelper.getTextViewValue(purchase.option2Text), InvoiceHelper.getTextViewValue(purchase.option3Text), InvoiceHelper.getEditTextValue(purchase.option1EditText), InvoiceHelper.getEditTextValue(purchase.option2EditText), InvoiceHelper.getEditTextValue(purchase.option3EditText), igst2, purchase.timestamp);
            for (int i2 = 0; i2 < purchase.cartItems.size(); i2++) {
                Double totalAmt2 = (purchase.cartItems.get(i2)).rate;
                // The same percent discount as the debit note, but the quantity below is used
                // unsigned.
                double itemBaseAmount = totalAmt2 - totalAmt2 * (purchase.cartItems.get(i2)).altDiscount / 100.0D;
                Double itemQuantity = (purchase.cartItems.get(i2)).quantity;
                Double taxableAmt2 = Formatter.scaleValue(itemBaseAmount, itemQuantity);
                Double total2 = zero, cgst2 = zero, sgst2 = zero, igstAmt2 = zero, cessAmt2 = zero;
                Double lineTotal2 = taxableAmt2;
                if (purchase.transactionMode() == 0) {
                    Double taxAmount2 = com.google.android.gms.measurement.internal.a_2.d(taxableAmt2, (purchase.cartItems.get(i2)).taxPercent, 100.0D);
                    cgst2 = taxAmount2 / 2.0D;
                    sgst2 = taxAmount2 / 2.0D;
                    if (purchase.igstCheck.isChecked()) {
                        igstAmt2 = Formatter.sumValues(cgst2, sgst2);
                        cgst2 = zero;
                        sgst2 = zero;
                    }
                    if ((purchase.cartItems.get(i2)).cessPercent.doubleValue() != 0.0) {
                        cessAmt2 = com.google.android.gms.measurement.internal.a_2.d(taxableAmt2, (purchase.cartItems.get(i2)).cessPercent, 100.0D);
                    }
                    total2 = Formatter.sumValues(taxableAmt2, taxAmount2 + cessAmt2);
                    lineTotal2 = total2;
                }
                purchase.dbHelper.insertItemRow(InvoiceHelper.getEditTextValue(purchase.dateEdit), time2.format(calendar2.getTime()), itemBaseAmount, purchase.timestamp, 9, purchase.storagedateString, purchase.phoneEdit.getText().toString(), cgst2, sgst2, igstAmt2, cessAmt2, lineTotal2, purchase.remarkEdit.getText().toString(), "", purchase.getSelectedState(), purchase.transactionMode(), purchase.reverseChargeSwitch.isChecked() ? 1 : 0, taxableAmt2, purchase.cartItems.get(i2));
                // A stock log entry is written for each line when the screen is not fromNormal, or
                // when the "from" extra is "PORDER".
                if (!purchase.fromNormal || IntentExtraChecker.matchesExtra(purchase, "from", "PORDER")) {
                    purchase.dbHelper.insertStockLog((purchase.cartItems.get(i2)).itemId, (purchase.cartItems.get(i2)).rate, purchase.cartItems.get(i2), false);
                }
                if ((purchase.cartItems.get(i2)).stockType != -1) {
                    Double quantity2 = (purchase.cartItems.get(i2)).quantity;
                    if ((purchase.cartItems.get(i2)).unitMode == 1) {
                        // Unit mode 1 divides by conversionFactor, as in the debit note, before
                        // reduceStock.
                        quantity2 = quantity2 / (purchase.cartItems.get(i2)).conversionFactor;
                    }
                    StockUpdater.reduceStock((purchase.cartItems.get(i2)).itemId, quantity2);
                    Double rateForDetail = itemBaseAmount;
                    if (purchase.transactionMode() == 0 && ((purchase.cartItems.get(i2)).taxType == 2 || (purchase.cartItems.get(i2)).taxType == 3)) {
                        // For tax types 2 and 3 in mode 0, the detail rate is the taxed total per
                        // unit: total 118 over quantity 2 gives 59.
                        rateForDetail = total2 / itemQuantity;
                    }
                    purchase.dbHelper.insertItemLine(quantity2, (purchase.cartItems.get(i2)).itemId, (purchase.cartItems.get(i2)).stockType, 9, purchase.timestamp, purchase.phoneEdit.getText().toString(), "", rateForDetail, InvoiceHelper.formatDateTime(purchase.date), purchase.storagedateString, purchase.remarkEdit.getText().toString(), "", "" + purchase.transactionMode(), (purchase.cartItems.get(i2)).unitMode, (purchase.cartItems.get(i2)).conversionFactor, (purchase.cartItems.get(i2)).primaryUnit, (purchase.cartItems.get(i2)).secondaryUnit);
                }
            }
            // The subtitle becomes UPDATE for the "PR" and "PURCHASE" sources, and PURCHASE for
            // the rest.
            if (IntentExtraChecker.matchesExtra(purchase, "from", "PR") || IntentExtraChecker.matchesExtra(purchase, "from", "PURCHASE")) {
                InvoiceHelper.pendingSubtitle = InvoiceHelper.getStringRes(R.string.UPDATE);
            } else {
                InvoiceHelper.pendingSubtitle = InvoiceHelper.getStringRes(R.string.PURCHASE);
            }
            // Unlike the debit note, this branch never saves a next voucher number after
            // submitting.
            if (purchase.transactionMode() == 0) {
                PurchaseReturn.submitWithTax(purchase, true, "PURCHASE");
                return;
            } else {
                purchase.submitWithoutTax("PURCHASE", true);
                return;
            }
        }
    }


    @Override
    public void onStop() {
        // INVISIBLE hides secondView but keeps its space in the layout.
        screen.secondView.setVisibility(View.INVISIBLE);
    }
}
