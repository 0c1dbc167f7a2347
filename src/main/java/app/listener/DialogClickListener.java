/*
 * Carries out dialog and lifecycle callbacks for the ExpInc entry screen. onRangeChanged sets the
 * due date through a date picker (position -1) or by adding days to the invoice date. refresh
 * saves the entry in two cases. Action 2 negates amounts, charges and quantities. Any action other
 * than 1, 2 or 3 strips minus signs. Either way it writes a transaction row, a custom-fields row
 * and one row per cart item under one new invoice id, then hands off to ExpInc for submission.
 * Fields on ExpInc and static InvoiceHelper fields are read and changed along the way.
 */
package app.listener;

import android.app.DatePickerDialog;

import app.adapters2.SpinnerHelper;
import model.CartItem;
import app.config.InvoiceHelper;
import app.dialog.ActionCallback;
import app.ledger.ActionListener;
import app.ledger.DatabaseHelper;
import app.lifecycle.LifecycleCallback;
import app.math.NumberParser;
import util.ErrorLogger;
import melnoria.gstbillingapp.R;
import melnoria.gstbillingapp.transaction.ExpInc;
import melnoria.gstbillingapp.transaction.Sale;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public final class DialogClickListener implements ActionListener, ActionCallback, LifecycleCallback {
    /**
     * Only refresh reads this. 2 saves a negated entry, 1 and 3 do nothing, and every other value
     * saves an entry with minus signs removed. onRangeChanged and onStop ignore it.
     */
    public final int action;
    /**
     * The screen every callback acts on. refresh both reads its form fields and overwrites some of
     * its text fields, such as the total and tax amounts.
     */
    public final ExpInc expInc;

    public DialogClickListener(ExpInc expInc, int action) {
        this.action = action;
        this.expInc = expInc;
    }

    @Override
    public final void onRangeChanged(int position, int days) {
        ExpInc expInc = this.expInc;
        if (position == -1) {
            expInc.count = 2;
            // The picker opens at expInc.calendar's year, month and day of month (Calendar fields
            // 1, 2 and 5). The picked date goes to ExpInc's dpl listener, not back here.
            DatePickerDialog datePickerDialog = new DatePickerDialog(expInc, expInc.dpl, expInc.calendar.get(1), expInc.calendar.get(2), expInc.calendar.get(5));
            InvoiceHelper.setDatePickerDate(datePickerDialog, expInc.dueDateStorage);
            datePickerDialog.show();
            return;
        }
        // Due date is the invoice date moved forward by the chosen number of days
        Calendar instance = Calendar.getInstance();
        try {
            instance.setTime(InvoiceHelper.parseIsoDate(expInc.storageDate));
        } catch (Exception ignored) {
        }
        // Field 5 is the day of month. Calendar carries overflow into the next month or year, so
        // 30 days from the 15th of a 31-day month lands on the 14th of the next.
        instance.add(5, days);
        expInc.dueDateView.setText(expInc.sd.format(instance.getTime()));
        // The shown text and the stored value come from the same instant through two different
        // ExpInc formatters, so they name the same day.
        expInc.dueDateStorage = expInc.sdOrig.format(instance.getTime());
    }

    @Override
    public final void refresh() {
        ExpInc expInc = this.expInc;
        switch (this.action) {
            case 1:
                return;
            case 2: {
                // Saves the entry with negated amounts and quantities
                InvoiceHelper.openFromSource(expInc, expInc.db);
                // A 12-hour pattern with an English AM/PM marker keeps the time string independent
                // of the device locale. The calendar is captured once, so every row written in
                // this call shares one time.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("hh:mm a", Locale.ENGLISH);
                Calendar calendar = Calendar.getInstance();
                // Must run before any insert. The header, custom fields, every item row and the
                // payment records all take expInc.invoiceId as their transaction id.
                expInc.generateInvoiceId();
                // Stores the party text in a static InvoiceHelper field, visible beyond this
                // screen.
                InvoiceHelper.selectedFilter = expInc.phoneEdit.getText().toString();
                // Prefixes a minus unless the total is exactly "0.0", so a zero total is not
                // stored as "-0.0". The change is kept on expInc, and the header amount and paid
                // amount below both read the signed value.
                if (!expInc.totalAmountText.equalsIgnoreCase("0.0")) {
                    expInc.totalAmountText = "-" + expInc.totalAmountText;
                }
                // "1" when the IGST box is checked, else "0". It is saved with the custom fields,
                // not the header.
                String isSGST = expInc.igstCheck.isChecked() ? "1" : "0";
                // The payment amount and the same-payment test are both worked out after the total
                // is negated.
                String parsedpmodevalue = Sale.resolvePaymentAmount(expInc.shortAmountText, expInc.ap, expInc.paymentSpinner, expInc.paymentSpinner2, expInc.amountInput, expInc.totalAmountText);
                boolean is_same_payment = Sale.isSamePayment(expInc.paymentSpinner, expInc.paymentSpinner2, expInc.shortAmountText);
                // Kept for the next-number save at the end, which only income entries reach.
                SpinnerHelper spinnerHelper = expInc.ap;

                // Single-payment branch. The paid amount is the whole signed total, with second
                // payment mode 0 and empty second-payment text.
                if (is_same_payment) {
                    String date = expInc.dateEdit.getText().toString();
                    String time = simpleDateFormat.format(calendar.getTime());
                    String amount = expInc.totalAmountText;
                    String series = SpinnerHelper.getSelectedText(expInc.categorySpinner);
                    String number = InvoiceHelper.getEditTextValue(expInc.countEdit);
                    String transactionId = expInc.invoiceId;
                    int partyId = expInc.transactionType;
                    String remark = expInc.remarkEdit.getText().toString();
                    String partyName = expInc.phoneEdit.getText().toString();
                    // The spinner position indexes paymentTypes. That entry's count, not the
                    // position, is what gets stored.
                    int paymentMode = expInc.paymentTypes.get(expInc.paymentSpinner.getSelectedItemPosition()).count;
                    String invoiceDate = expInc.storageDate;
                    String taxableAmount = expInc.igstText;
                    String halfTaxAmount = expInc.cgstText;
                    String igstAmount = expInc.sgstText;
                    String cessAmount = expInc.cessText;
                    boolean isChecked = expInc.igstCheck.isChecked();
                    int taxMode = expInc.getTaxMode();
                    String invoiceNumber = expInc.getSelectedState();
                    expInc.getTaxMode();
                    // The three extra charges pass through toNegativeAmount, so their signs follow
                    // the rest of this negated entry.
                    String discount = ExpInc.toNegativeAmount(expInc.charge1Edit.getText().toString());
                    String freight = ExpInc.toNegativeAmount(expInc.charge2Edit.getText().toString());
                    String otherCharge = ExpInc.toNegativeAmount(expInc.charge3Edit.getText().toString());
                    String paidAmount = expInc.totalAmountText;
                    String dueDateValue = InvoiceHelper.getEditTextValue(expInc.dueDateView);
                    String dueDate = expInc.dueDateStorage;
                    String roundOff = InvoiceHelper.getEditTextValue(expInc.roundOffEdit);
                    int entryType = expInc.otherCategoryId;
                    int financialYear = Sale.getSelectedPartyId();
                    int selectedItemPosition = expInc.stateSpinner.getSelectedItemPosition();
                    // Most parameters are Strings, so a swapped argument compiles silently. The
                    // order here must match DatabaseHelper.insertTransaction exactly.
                    DatabaseHelper.insertTransaction(date, time, amount, series, number, transactionId, partyId,
                            remark, partyName, paymentMode, invoiceDate, taxableAmount, halfTaxAmount, halfTaxAmount, igstAmount, cessAmount, isChecked,
                            taxMode, invoiceNumber, discount, freight, otherCharge, paidAmount, 0, "", parsedpmodevalue,
                            dueDateValue, dueDate, roundOff, entryType, financialYear, selectedItemPosition);
                    // The payment record gets the total with every minus removed, so it is saved
                    // as a positive amount while the header stays negative.
                    expInc.saveWithDate(simpleDateFormat, calendar, expInc.totalAmountText.replaceAll("-", ""), expInc.paymentSpinner, expInc.invoiceId);
                } else {
                    // The second amount is negated to match the return total. Trailing zeros are
                    // stripped, so whole values have no decimal part and 150.0 is stored as "-150".
                    Double negatedAmount = NumberParser.parseDoubleSafe(expInc.amountInput.getValue()) * -1.0d;
                    // stripTrailingZeros followed by toPlainString avoids exponent notation, so
                    // large whole values stay in plain digits.
                    BigDecimal bigDecimal = BigDecimal.valueOf(negatedAmount.doubleValue()).stripTrailingZeros();
                    String date = expInc.dateEdit.getText().toString();
                    String time = simpleDateFormat.format(calendar.getTime());
                    String amount = expInc.totalAmountText;
                    String series = SpinnerHelper.getSelectedText(expInc.categorySpinner);
                    String number = InvoiceHelper.getEditTextValue(expInc.countEdit);
                    String transactionId = expInc.invoiceId;
                    int partyId = expInc.transactionType;
                    String remark = expInc.remarkEdit.getText().toString();
                    String partyName = expInc.phoneEdit.getText().toString();
                    int paymentMode = expInc.paymentTypes.get(expInc.paymentSpinner.getSelectedItemPosition()).count;
                    String invoiceDate = expInc.storageDate;
                    String taxableAmount = expInc.igstText;
                    String halfTaxAmount = expInc.cgstText;
                    String igstAmount = expInc.sgstText;
                    String cessAmount = expInc.cessText;
                    boolean isChecked = expInc.igstCheck.isChecked();
                    int taxMode = expInc.getTaxMode();
                    String invoiceNumber = expInc.getSelectedState();
                    expInc.getTaxMode();
                    String discount = ExpInc.toNegativeAmount(expInc.charge1Edit.getText().toString());
                    String freight = ExpInc.toNegativeAmount(expInc.charge2Edit.getText().toString());
                    String otherCharge = ExpInc.toNegativeAmount(expInc.charge3Edit.getText().toString());
                    String secondAmount = "" + bigDecimal.toPlainString();
                    // With nothing selected in the second spinner, the mode is 0. Otherwise it is
                    // the count of the paymentTypes entry at that position.
                    int secondPaymentMode = expInc.paymentSpinner2.getSelectedItem() == null ? 0
                            : expInc.paymentTypes.get(expInc.paymentSpinner2.getSelectedItemPosition()).count;
                    String secondPayment = expInc.shortAmountText.length() > 0 ? expInc.shortAmountText : "";
                    String dueDateValue = InvoiceHelper.getEditTextValue(expInc.dueDateView);
                    String dueDate = expInc.dueDateStorage;
                    String roundOff = InvoiceHelper.getEditTextValue(expInc.roundOffEdit);
                    int entryType = expInc.otherCategoryId;
                    int financialYear = Sale.getSelectedPartyId();
                    int selectedItemPosition = expInc.stateSpinner.getSelectedItemPosition();
                    DatabaseHelper.insertTransaction(date, time, amount, series, number, transactionId, partyId,
                            remark, partyName, paymentMode, invoiceDate, taxableAmount, halfTaxAmount, halfTaxAmount, igstAmount,
                            cessAmount, isChecked, taxMode, invoiceNumber, discount, freight, otherCharge, secondAmount,
                            secondPaymentMode, secondPayment, parsedpmodevalue, dueDateValue, dueDate, roundOff, entryType, financialYear, selectedItemPosition);
                    // Two payment records follow. The first uses the typed amount as it is, and
                    // the second the short amount with minus signs removed, each with its own
                    // spinner.
                    expInc.saveWithDate(simpleDateFormat, calendar, expInc.amountInput.getValue(), expInc.paymentSpinner, expInc.invoiceId);
                    expInc.saveWithDate(simpleDateFormat, calendar, expInc.shortAmountText.replaceAll("-", ""), expInc.paymentSpinner2, expInc.invoiceId);
                }
                // Three label/value pairs plus the IGST flag are saved once per entry under the
                // invoice id.
                String label1 = InvoiceHelper.getTextViewValue(expInc.option1Title);
                String label2 = InvoiceHelper.getTextViewValue(expInc.option2Title);
                String label3 = InvoiceHelper.getTextViewValue(expInc.option3Title);
                String value1 = InvoiceHelper.getEditTextValue(expInc.option1Edit);
                String value2 = InvoiceHelper.getEditTextValue(expInc.option2Edit);
                String value3 = InvoiceHelper.getEditTextValue(expInc.option3Edit);
                String transactionId = expInc.invoiceId;
                DatabaseHelper.insertCustomFields(label1, label2, label3, value1, value2, value3, isSGST, transactionId);
                // One item row per cart entry, in list order. Empty items leave only the header
                // and custom fields.
                for (int index = 0; index < expInc.items.size(); index++) {
                    Double rate = expInc.items.get(index).price;
                    Double discountPercent = expInc.items.get(index).discount;
                    // Applies the percent discount to the unit price. For example, a price of 200
                    // with discount 10 gives 200 - 200*10/100 = 180.
                    Double discountedRate = Double.valueOf(rate.doubleValue() - ((rate.doubleValue() * discountPercent.doubleValue()) / 100.0d));
                    // The quantity's sign is flipped before it goes into the line amount. A
                    // positive quantity therefore yields a negative line and negative tax figures.
                    Double lineAmount = ErrorLogger.multiply(discountedRate, Double.valueOf(expInc.items.get(index).quantity.doubleValue() * -1.0d));
                    String cgstText;
                    String sgstText;
                    String igstText;
                    String cessText;
                    String totalText;
                    // Tax mode 0 computes GST and cess per line. Any other mode stores literal
                    // "0.0" for all tax columns, and the total is just the line amount.
                    if (expInc.getTaxMode() == 0) {
                        Double gst = com.google.android.gms.measurement.internal.a_2.d(lineAmount, expInc.items.get(index).gstRate, 100.0d);
                        // The GST is halved. With the IGST box checked, both halves go to IGST.
                        // Otherwise one half each goes to CGST and SGST, and the unused column
                        // gets "0.0".
                        Double halfGst = Double.valueOf(gst.doubleValue() / 2.0d);
                        if (expInc.igstCheck.isChecked()) {
                            igstText = "" + expInc.formatAmount(halfGst.doubleValue() + halfGst.doubleValue());
                            sgstText = "0.0";
                            cgstText = "0.0";
                        } else {
                            cgstText = expInc.formatAmount(halfGst);
                            sgstText = expInc.formatAmount(halfGst);
                            igstText = "0.0";
                        }
                        Double cess;
                        // Cess is computed only for a nonzero rate. A zero rate still goes through
                        // formatAmount, so its text matches the formatter's style rather than a
                        // literal.
                        if (expInc.items.get(index).cessRate.doubleValue() != 0.0d) {
                            cess = com.google.android.gms.measurement.internal.a_2.d(lineAmount, expInc.items.get(index).cessRate, 100.0d);
                            cessText = expInc.formatAmount(cess);
                        } else {
                            cess = 0.0d;
                            cessText = expInc.formatAmount(cess);
                        }
                        // Line total = line amount + GST + cess, formatted once after summing.
                        totalText = "" + expInc.formatAmount(lineAmount.doubleValue() + (gst.doubleValue() + cess.doubleValue()));
                    } else {
                        totalText = "" + expInc.formatAmount(lineAmount);
                        cgstText = "0.0";
                        sgstText = "0.0";
                        igstText = "0.0";
                        cessText = "0.0";
                    }
                    // Header values are read again from the views for each item, so every item row
                    // repeats the entry's date, party, series and number.
                    String date = expInc.dateEdit.getText().toString();
                    String time = simpleDateFormat.format(calendar.getTime());
                    String itemTransactionId = expInc.invoiceId;
                    int partyId = expInc.transactionType;
                    String invoiceDate = expInc.storageDate;
                    String partyName = expInc.phoneEdit.getText().toString();
                    String series = SpinnerHelper.getSelectedText(expInc.categorySpinner);
                    String number = InvoiceHelper.getEditTextValue(expInc.countEdit);
                    String invoiceNumber = expInc.getSelectedState();
                    int taxMode = expInc.getTaxMode();
                    int entryType = expInc.otherCategoryId;
                    CartItem cartItem = expInc.items.get(index);
                    DatabaseHelper.insertTransactionItem(date, time, discountedRate, itemTransactionId, partyId, invoiceDate, partyName, cgstText, sgstText, igstText, cessText, totalText, series, number, invoiceNumber, taxMode, lineAmount, entryType, cartItem);
                    // Stock is updated only for new entries, never in edit mode.
                    if (!expInc.editMode) {
                        String itemName = expInc.items.get(index).name;
                        Double itemRate = expInc.items.get(index).price;
                        CartItem stockItem = expInc.items.get(index);
                        DatabaseHelper.updateStock(itemName, itemRate, stockItem, true);
                    }
                }
                // Edit mode takes precedence, so an edited expense still gets the UPDATE subtitle.
                if (expInc.editMode) {
                    InvoiceHelper.pendingSubtitle = InvoiceHelper.getStringRes(R.string.UPDATE);
                } else if (expInc.isExpense) {
                    InvoiceHelper.pendingSubtitle = InvoiceHelper.getStringRes(R.string.EXPENSE);
                } else {
                    InvoiceHelper.pendingSubtitle = InvoiceHelper.getStringRes(R.string.INCOME);
                }
                // In tax mode 0, the item list is refreshed before submitRecord. Other modes
                // recalculate GST totals and go through saveAsync. Both pass true and a type
                // label.
                if (expInc.getTaxMode() == 0) {
                    expInc.refreshItemList();
                    if (expInc.isExpense) {
                        ExpInc.submitRecord(expInc, true, "EXPENSE");
                    } else {
                        ExpInc.submitRecord(expInc, true, "INCOME");
                    }
                } else {
                    expInc.recalculateGstTotals();
                    if (expInc.isExpense) {
                        expInc.saveAsync("EXPENSE", true);
                    } else {
                        expInc.saveAsync("INCOME", true);
                    }
                }
                // The next series number is saved only for income entries opened with a "from"
                // extra equal to "normal", ignoring case. It uses the series and number just
                // written.
                if (!expInc.isExpense && expInc.getIntent().getExtras().getString("from").equalsIgnoreCase("normal")) {
                    spinnerHelper.saveNextNumber(expInc.categorySpinner.getSelectedItem().toString(), InvoiceHelper.getEditTextValue(expInc.countEdit));
                    return;
                }
                return;
            }
            case 3:
                // Breaks out of the switch, so action 3 saves nothing, like action 1.
                break;
            default: {
                // Saves the entry with amounts stripped of their minus sign
                InvoiceHelper.openFromSource(expInc, expInc.db);
                SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("hh:mm a", Locale.ENGLISH);
                Calendar calendar2 = Calendar.getInstance();
                expInc.generateInvoiceId();
                InvoiceHelper.selectedFilter = expInc.phoneEdit.getText().toString();
                // Removes every minus from the total and tax texts on expInc, so "-150.0" becomes
                // "150.0". Everything read later in this branch, including payment resolution,
                // sees unsigned values.
                expInc.totalAmountText = expInc.totalAmountText.replaceAll("-", "");
                expInc.igstText = expInc.igstText.replaceAll("-", "");
                expInc.cgstText = expInc.cgstText.replaceAll("-", "");
                expInc.sgstText = expInc.sgstText.replaceAll("-", "");
                expInc.cessText = expInc.cessText.replaceAll("-", "");
                // Same IGST flag as in action 2, stored with the custom fields.
                String isSGST2 = expInc.igstCheck.isChecked() ? "1" : "0";
                String parsedpmodevalue2 = Sale.resolvePaymentAmount(expInc.shortAmountText, expInc.ap, expInc.paymentSpinner, expInc.paymentSpinner2, expInc.amountInput, expInc.totalAmountText);
                boolean is_same_payment2 = Sale.isSamePayment(expInc.paymentSpinner, expInc.paymentSpinner2, expInc.shortAmountText);

                // Single-payment branch. The paid amount is the unsigned total, with second
                // payment mode 0 and empty second-payment text.
                if (is_same_payment2) {
                    String date = expInc.dateEdit.getText().toString();
                    String time = simpleDateFormat2.format(calendar2.getTime());
                    String amount = expInc.totalAmountText;
                    String series = SpinnerHelper.getSelectedText(expInc.categorySpinner);
                    String number = InvoiceHelper.getEditTextValue(expInc.countEdit);
                    String transactionId = expInc.invoiceId;
                    int partyId = expInc.transactionType;
                    String remark = InvoiceHelper.getEditTextValue(expInc.remarkEdit);
                    String partyName = expInc.phoneEdit.getText().toString();
                    int paymentMode = expInc.paymentTypes.get(expInc.paymentSpinner.getSelectedItemPosition()).count;
                    String invoiceDate = expInc.storageDate;
                    String taxableAmount = expInc.igstText;
                    String halfTaxAmount = expInc.cgstText;
                    String igstAmount = expInc.sgstText;
                    String cessAmount = expInc.cessText;
                    boolean isChecked = expInc.igstCheck.isChecked();
                    int taxMode = expInc.getTaxMode();
                    String invoiceNumber = expInc.getSelectedState();
                    expInc.getTaxMode();
                    // Charges are stored exactly as typed, without the sign conversion action 2
                    // applies.
                    String discount = expInc.charge1Edit.getText().toString();
                    String freight = expInc.charge2Edit.getText().toString();
                    String otherCharge = expInc.charge3Edit.getText().toString();
                    String paidAmount = expInc.totalAmountText;
                    String dueDateValue = InvoiceHelper.getEditTextValue(expInc.dueDateView);
                    String dueDate = expInc.dueDateStorage;
                    String roundOff = InvoiceHelper.getEditTextValue(expInc.roundOffEdit);
                    int entryType = expInc.otherCategoryId;
                    int financialYear = Sale.getSelectedPartyId();
                    int selectedItemPosition = expInc.stateSpinner.getSelectedItemPosition();
                    DatabaseHelper.insertTransaction(date, time, amount, series, number, transactionId, partyId,
                            remark, partyName, paymentMode, invoiceDate, taxableAmount, halfTaxAmount, halfTaxAmount, igstAmount,
                            cessAmount, isChecked, taxMode, invoiceNumber, discount, freight,
                            otherCharge, paidAmount, 0, "", parsedpmodevalue2,
                            dueDateValue, dueDate, roundOff, entryType, financialYear, selectedItemPosition);
                    // This branch records payments through saveEntry, whereas action 2 uses
                    // saveWithDate.
                    expInc.saveEntry(simpleDateFormat2, calendar2, expInc.totalAmountText.replaceAll("-", ""), expInc.paymentSpinner, expInc.invoiceId);
                } else {
                    String date = expInc.dateEdit.getText().toString();
                    String time = simpleDateFormat2.format(calendar2.getTime());
                    String amount = expInc.totalAmountText;
                    String series = SpinnerHelper.getSelectedText(expInc.categorySpinner);
                    String number = InvoiceHelper.getEditTextValue(expInc.countEdit);
                    String transactionId = expInc.invoiceId;
                    int partyId = expInc.transactionType;
                    String remark = InvoiceHelper.getEditTextValue(expInc.remarkEdit);
                    String partyName = expInc.phoneEdit.getText().toString();
                    int paymentMode = expInc.paymentTypes.get(expInc.paymentSpinner.getSelectedItemPosition()).count;
                    String invoiceDate = expInc.storageDate;
                    String taxableAmount = expInc.igstText;
                    String halfTaxAmount = expInc.cgstText;
                    String igstAmount = expInc.sgstText;
                    String cessAmount = expInc.cessText;
                    boolean isChecked = expInc.igstCheck.isChecked();
                    int taxMode = expInc.getTaxMode();
                    String invoiceNumber = expInc.getSelectedState();
                    expInc.getTaxMode();
                    String discount = expInc.charge1Edit.getText().toString();
                    String freight = expInc.charge2Edit.getText().toString();
                    String otherCharge = expInc.charge3Edit.getText().toString();
                    // In a split payment the first amount is the typed value, not the total.
                    String value = expInc.amountInput.getValue();
                    int secondPaymentMode = expInc.paymentSpinner2.getSelectedItem() == null ? 0
                            : expInc.paymentTypes.get(expInc.paymentSpinner2.getSelectedItemPosition()).count;
                    // Drops the first character of the short amount, so "-50" becomes "50". An
                    // empty text stays empty.
                    String substring = expInc.shortAmountText.length() > 0 ? expInc.shortAmountText.substring(1) : "";
                    String dueDateValue = InvoiceHelper.getEditTextValue(expInc.dueDateView);
                    String dueDate = expInc.dueDateStorage;
                    String roundOff = InvoiceHelper.getEditTextValue(expInc.roundOffEdit);
                    int entryType = expInc.otherCategoryId;
                    int financialYear = Sale.getSelectedPartyId();
                    int selectedItemPosition = expInc.stateSpinner.getSelectedItemPosition();
                    DatabaseHelper.insertTransaction(date, time, amount, series, number, transactionId, partyId,
                            remark,
                            partyName, paymentMode, invoiceDate, taxableAmount, halfTaxAmount, halfTaxAmount, igstAmount, cessAmount, isChecked,
                            taxMode, invoiceNumber, discount, freight, otherCharge, value,
                            secondPaymentMode, substring, parsedpmodevalue2,
                            dueDateValue, dueDate, roundOff, entryType, financialYear, selectedItemPosition);
                    // Two payment records are written: the typed amount on the first spinner, and
                    // the short amount minus its first character on the second.
                    expInc.saveEntry(simpleDateFormat2, calendar2, expInc.amountInput.getValue(), expInc.paymentSpinner, expInc.invoiceId);
                    expInc.saveEntry(simpleDateFormat2, calendar2, expInc.shortAmountText.substring(1), expInc.paymentSpinner2, expInc.invoiceId);
                }
                // The custom fields are saved as in action 2, keyed by the same invoice id.
                String label1 = InvoiceHelper.getTextViewValue(expInc.option1Title);
                String label2 = InvoiceHelper.getTextViewValue(expInc.option2Title);
                String label3 = InvoiceHelper.getTextViewValue(expInc.option3Title);
                String value1 = InvoiceHelper.getEditTextValue(expInc.option1Edit);
                String value2 = InvoiceHelper.getEditTextValue(expInc.option2Edit);
                String value3 = InvoiceHelper.getEditTextValue(expInc.option3Edit);
                String transactionId = expInc.invoiceId;
                DatabaseHelper.insertCustomFields(label1, label2, label3, value1, value2, value3, isSGST2, transactionId);
                // Quantities keep their sign here, so positive quantities give positive lines and
                // taxes. This loop never updates stock.
                for (int index = 0; index < expInc.items.size(); index++) {
                    Double rate = expInc.items.get(index).price;
                    Double discountPercent = expInc.items.get(index).discount;
                    Double discountedRate = Double.valueOf(rate.doubleValue() - ((rate.doubleValue() * discountPercent.doubleValue()) / 100.0d));
                    Double lineAmount = ErrorLogger.multiply(discountedRate, expInc.items.get(index).quantity);
                    String cgstText;
                    String sgstText;
                    String igstText;
                    String cessText;
                    String totalText;
                    // The GST, cess and total logic mirrors action 2, including the IGST-or-halves
                    // split.
                    if (expInc.getTaxMode() == 0) {
                        Double gst = com.google.android.gms.measurement.internal.a_2.d(lineAmount, expInc.items.get(index).gstRate, 100.0d);
                        Double halfGst = Double.valueOf(gst.doubleValue() / 2.0d);
                        if (expInc.igstCheck.isChecked()) {
                            igstText = "" + expInc.formatAmount(halfGst.doubleValue() + halfGst.doubleValue());
                            sgstText = "0.0";
                            cgstText = "0.0";
                        } else {
                            cgstText = expInc.formatAmount(halfGst);
                            sgstText = expInc.formatAmount(halfGst);
                            igstText = "0.0";
                        }
                        Double cess;
                        if (expInc.items.get(index).cessRate.doubleValue() != 0.0d) {
                            cess = com.google.android.gms.measurement.internal.a_2.d(lineAmount, expInc.items.get(index).cessRate, 100.0d);
                            cessText = expInc.formatAmount(cess);
                        } else {
                            cess = 0.0d;
                            cessText = expInc.formatAmount(cess);
                        }
                        totalText = "" + expInc.formatAmount(lineAmount.doubleValue() + (gst.doubleValue() + cess.doubleValue()));
                    } else {
                        totalText = "" + expInc.formatAmount(lineAmount);
                        cgstText = "0.0";
                        sgstText = "0.0";
                        igstText = "0.0";
                        cessText = "0.0";
                    }
                    String date = expInc.dateEdit.getText().toString();
                    String time = simpleDateFormat2.format(calendar2.getTime());
                    String itemTransactionId = expInc.invoiceId;
                    int partyId = expInc.transactionType;
                    String invoiceDate = expInc.storageDate;
                    String partyName = expInc.phoneEdit.getText().toString();
                    String series = SpinnerHelper.getSelectedText(expInc.categorySpinner);
                    String number = InvoiceHelper.getEditTextValue(expInc.countEdit);
                    String invoiceNumber = expInc.getSelectedState();
                    int taxMode = expInc.getTaxMode();
                    int entryType = expInc.otherCategoryId;
                    CartItem cartItem = expInc.items.get(index);
                    DatabaseHelper.insertTransactionItem(date, time, discountedRate, itemTransactionId, partyId, invoiceDate, partyName, cgstText, sgstText, igstText, cessText, totalText, series, number, invoiceNumber, taxMode, lineAmount, entryType, cartItem);
                }
                // The subtitle is chosen as in action 2, with edit mode taking precedence.
                if (expInc.editMode) {
                    InvoiceHelper.pendingSubtitle = InvoiceHelper.getStringRes(R.string.UPDATE);
                } else if (expInc.isExpense) {
                    InvoiceHelper.pendingSubtitle = InvoiceHelper.getStringRes(R.string.EXPENSE);
                } else {
                    InvoiceHelper.pendingSubtitle = InvoiceHelper.getStringRes(R.string.INCOME);
                }
                // Unlike action 2, no list refresh or GST recalculation runs before submission,
                // and no next number is saved.
                if (expInc.getTaxMode() == 0) {
                    if (expInc.isExpense) {
                        ExpInc.submitRecord(expInc, true, "EXPENSE");
                        return;
                    } else {
                        ExpInc.submitRecord(expInc, true, "INCOME");
                        return;
                    }
                } else {
                    if (expInc.isExpense) {
                        expInc.saveAsync("EXPENSE", true);
                        return;
                    } else {
                        expInc.saveAsync("INCOME", true);
                        return;
                    }
                }
            }
        }
    }

    @Override
    public final void onStop() {
        // Visibility 4 is INVISIBLE, so the payment layout is hidden but still takes up its space.
        this.expInc.paymentLayout.setVisibility(4);
    }
}
