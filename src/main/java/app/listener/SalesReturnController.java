package app.listener;

import android.app.DatePickerDialog;
import android.widget.Spinner;

import melnoria.gstbillingapp.R;
import melnoria.gstbillingapp.transaction.Sale;
import melnoria.gstbillingapp.transaction.SalesReturn;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import app.adapters2.SpinnerHelper;
import app.billing.AccountItem;
import calc.Arithmetic;
import model.CartItem;
import com.google.android.gms.measurement.internal.a_2;
import app.config.InvoiceHelper;
import app.dialog.ActionCallback;
import intents.IntentExtraChecker;
import app.ledger.ActionListener;
import app.ledger.DatabaseHelper;
import lifecycle.LifecycleCallback;
import app.math.NumberParser;
import db.ledger.StockUpdater;

/**
 * Saves a sales return and drives its due-date picker. Mode 1 makes refresh a no-op; every other
 * mode runs the full save.
 */
public final class SalesReturnController implements ActionListener, ActionCallback, LifecycleCallback {
    public final int mode;
    public final SalesReturn screen;

    public SalesReturnController(SalesReturn screen, int mode) {
        this.mode = mode;
        this.screen = screen;
    }

    // -1 lets the user pick the due date; otherwise the due date is the bill date plus the given days
    @Override
    public final void onRangeChanged(int index, int reportStartTime) {
        if (index == -1) {
            // The same dateListener serves both the bill-date picker (mode 0) and this one, so the
            // mode must be set before the dialog is shown.
            this.screen.datePickerMode = 1;
            // Calendar fields 1, 2 and 5 are YEAR, MONTH (zero-based, as DatePickerDialog expects)
            // and DAY_OF_MONTH; the next line can override them with the stored due date.
            DatePickerDialog datePickerDialog = new DatePickerDialog(this.screen, this.screen.dateListener, this.screen.calendar.get(1), this.screen.calendar.get(2), this.screen.calendar.get(5));
            InvoiceHelper.setDatePickerDate(datePickerDialog, screen.storageDueDate);
            datePickerDialog.show();
            return;
        }
        Calendar calendar = Calendar.getInstance();
        // If the stored bill date can't be parsed, the calendar keeps the current time, so the due
        // date counts from today.
        try {
            calendar.setTime(InvoiceHelper.parseIsoDate(this.screen.storageDate));
        } catch (Exception unused) {
        }
        // Adding to DAY_OF_MONTH rolls over months and years, e.g. 25 Jan plus 10 days gives 4
        // Feb.
        calendar.add(5, reportStartTime);
        // The due date is kept in two forms: display format for the field, storage format for
        // saving.
        String format = this.screen.displayDateFormat.format(calendar.getTime());
        this.screen.dueDateField.setText(format);
        this.screen.storageDueDate = this.screen.storageDateFormat.format(calendar.getTime());
    }

    @Override
    public final void refresh() {
        // Order of the save: header with payments, custom fields, one row per cart item (with
        // stock), submit, then invoice number. Mode 1 skips all of it.
        switch (mode) {
            case 1:
                break;
            default: {
                InvoiceHelper.openDatabase(this.screen, this.screen.database);
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("hh:mm a", Locale.ENGLISH);
                Calendar rightnow = Calendar.getInstance();
                // These four origins reuse the shared currentTimestamp as the bill id, and line
                // 189 treats them as updates. Any other origin gets a new millisecond id.
                if (IntentExtraChecker.isExtraEqual(this.screen, "from", "PR") || IntentExtraChecker.isExtraEqual(this.screen, "from", "SALERETURN") || IntentExtraChecker.isExtraEqual(this.screen, "from", "PURCHASE") || IntentExtraChecker.isExtraEqual(this.screen, "from", "SALE")) {
                    this.screen.saleId = InvoiceHelper.currentTimestamp;
                } else {
                    this.screen.saleId = "" + System.currentTimeMillis();
                }
                InvoiceHelper.selectedFilter = this.screen.phoneField.getText().toString();
                // a return is stored with a negative total
                if (!this.screen.grandTotalText.equalsIgnoreCase("0.0") && !this.screen.grandTotalText.equalsIgnoreCase("0")) {
                    screen.grandTotalText = "-" + screen.grandTotalText;
                }

                // Runs after the negation above, so the amount is resolved from the negative
                // total.
                String storageAmount = Sale.resolvePaymentAmount(this.screen.secondPaymentAmount, screen.invoiceHelper, this.screen.paymentSpinner, this.screen.paymentSpinner2, this.screen.receivedAmount, this.screen.grandTotalText);
                // Split payment over two accounts; the else branch books the whole total to the
                // first account.
                if (!Sale.isSamePayment(this.screen.paymentSpinner, this.screen.paymentSpinner2, this.screen.secondPaymentAmount)) {
                    // The received amount is negated like the total. For example, 500 received is
                    // stored as -500.
                    Double nup = Double.valueOf(NumberParser.parseDoubleSafe(this.screen.receivedAmount.getValue()) * -1.0d);
                    // Built from a double, so the string form is the double's exact binary value:
                    // -12.5 stays "-12.5", but -0.1 becomes a long digit string.
                    BigDecimal bigDecimal = new BigDecimal(nup.doubleValue());
                    // Bill type 0 is saved with the IGST flag and GST columns; other types go
                    // through saveInvoice without them.
                    if (this.screen.getBillType() == 0) {
                        DatabaseHelper databaseHelper3 = this.screen.database;
                        String obj2 = this.screen.dateField.getText().toString();
                        String format2 = simpleDateFormat.format(rightnow.getTime());
                        boolean isChecked = this.screen.igstCheckBox.isChecked();
                        String str4 = this.screen.discountText;
                        String str5 = this.screen.cgstText;
                        String str6 = this.screen.sgstText;
                        String str7 = this.screen.igstText;
                        String str8 = this.screen.grandTotalText;
                        Spinner invoiceSpin2 = this.screen.invoiceSpinner;
                        String invoiceText2 = SpinnerHelper.getSelectedText(invoiceSpin2);
                        String invoiceNumber2 = InvoiceHelper.getEditTextValue(this.screen.invoiceNumberField);
                        String saleId2 = this.screen.saleId;
                        String remark2 = this.screen.remarkField.getText().toString();
                        String phone2 = this.screen.phoneField.getText().toString();
                        // Spinner positions index straight into accountList, so the two must stay
                        // in the same order.
                        int firstAccount2 = ((AccountItem) this.screen.accountList.get(this.screen.paymentSpinner.getSelectedItemPosition())).count;
                        String firstAmount2 = "" + bigDecimal;
                        // With no second account selected, account 0 is stored.
                        int secondAccount2 = this.screen.paymentSpinner2.getSelectedItem() == null ? 0 : ((AccountItem) this.screen.accountList.get(this.screen.paymentSpinner2.getSelectedItemPosition())).count;
                        String secondAmount2 = this.screen.secondPaymentAmount.length() > 0 ? this.screen.secondPaymentAmount : "";
                        databaseHelper3.saveTaxInvoice(obj2, format2, isChecked, str4, str5, str5, str6, str7, str8, invoiceText2, invoiceNumber2, saleId2, 3, remark2, phone2, firstAccount2, firstAmount2, secondAccount2, secondAmount2, this.screen.storageDate, this.screen.getStateName(), this.screen.getBillType(), SalesReturn.negate(this.screen.charge1Field.getText().toString()), SalesReturn.negate(this.screen.charge2Field.getText().toString()), SalesReturn.negate(this.screen.charge3Field.getText().toString()), storageAmount, InvoiceHelper.getEditTextValue(this.screen.dueDateField), this.screen.storageDueDate, InvoiceHelper.getEditTextValue(this.screen.roundOffField), Sale.getRoundOffState(), this.screen.stateSpinner.getSelectedItemPosition(), this.screen.descriptionField.getText().toString(), this.screen.fullRemarkField.getText().toString());
                    } else {
                        DatabaseHelper databaseHelper4 = this.screen.database;
                        String obj3 = this.screen.dateField.getText().toString();
                        String format4 = simpleDateFormat.format(rightnow.getTime());
                        String str15 = this.screen.discountText;
                        String str16 = this.screen.grandTotalText;
                        String invoiceText4 = SpinnerHelper.getSelectedText(this.screen.invoiceSpinner);
                        String invoiceNumber4 = InvoiceHelper.getEditTextValue(this.screen.invoiceNumberField);
                        String saleId4 = this.screen.saleId;
                        String remark4 = this.screen.remarkField.getText().toString();
                        String phone4 = this.screen.phoneField.getText().toString();
                        int firstAccount4 = ((AccountItem) this.screen.accountList.get(this.screen.paymentSpinner.getSelectedItemPosition())).count;
                        String firstAmount4 = "" + bigDecimal;
                        int secondAccount4 = this.screen.paymentSpinner2.getSelectedItem() == null ? 0
                                : ((AccountItem) this.screen.accountList.get(this.screen.paymentSpinner2.getSelectedItemPosition())).count;
                        String secondAmount4 = this.screen.secondPaymentAmount.length() > 0 ? this.screen.secondPaymentAmount : "";
                        databaseHelper4.saveInvoice(obj3, format4, str15, str16, invoiceText4, invoiceNumber4, saleId4, 3, remark4, phone4, firstAccount4, firstAmount4, secondAccount4, secondAmount4, this.screen.storageDate, this.screen.getStateName(), this.screen.getBillType(), SalesReturn.negate(this.screen.charge1Field.getText().toString()), SalesReturn.negate(this.screen.charge2Field.getText().toString()), SalesReturn.negate(this.screen.charge3Field.getText().toString()), storageAmount, InvoiceHelper.getEditTextValue(this.screen.dueDateField), this.screen.storageDueDate, InvoiceHelper.getEditTextValue(this.screen.roundOffField), Sale.getRoundOffState(), this.screen.stateSpinner.getSelectedItemPosition(), this.screen.descriptionField.getText().toString(), this.screen.fullRemarkField.getText().toString());
                    }
                    // One bill entry per payment account, both under the same saleId.
                    this.screen.saveBill(simpleDateFormat, rightnow, "" + bigDecimal, this.screen.paymentSpinner, this.screen.saleId);
                    this.screen.saveBill(simpleDateFormat, rightnow, this.screen.secondPaymentAmount, this.screen.paymentSpinner2, this.screen.saleId);
                } else {
                    if (this.screen.getBillType() == 0) {
                        DatabaseHelper databaseHelper = this.screen.database;
                        String obj = this.screen.dateField.getText().toString();
                        String format3 = simpleDateFormat.format(rightnow.getTime());
                        boolean isChecked2 = this.screen.igstCheckBox.isChecked();
                        String str9 = this.screen.discountText;
                        String str10 = this.screen.cgstText;
                        String str11 = this.screen.sgstText;
                        String str12 = this.screen.igstText;
                        String str13 = this.screen.grandTotalText;
                        Spinner invoiceSpin = this.screen.invoiceSpinner;
                        // Single payment: the first account gets the whole negative total, and the
                        // second account is stored as 0 with an empty amount.
                        databaseHelper.saveTaxInvoice(obj, format3, isChecked2, str9, str10, str10, str11, str12, str13, SpinnerHelper.getSelectedText(invoiceSpin), InvoiceHelper.getEditTextValue(this.screen.invoiceNumberField), this.screen.saleId, 3, this.screen.remarkField.getText().toString(), this.screen.phoneField.getText().toString(), ((AccountItem) this.screen.accountList.get(this.screen.paymentSpinner.getSelectedItemPosition())).count, this.screen.grandTotalText, 0, "", this.screen.storageDate, this.screen.getStateName(), this.screen.getBillType(), SalesReturn.negate(this.screen.charge1Field.getText().toString()), SalesReturn.negate(this.screen.charge2Field.getText().toString()), SalesReturn.negate(this.screen.charge3Field.getText().toString()), storageAmount, InvoiceHelper.getEditTextValue(this.screen.dueDateField), this.screen.storageDueDate, InvoiceHelper.getEditTextValue(this.screen.roundOffField), Sale.getRoundOffState(), this.screen.stateSpinner.getSelectedItemPosition(), this.screen.descriptionField.getText().toString(), this.screen.fullRemarkField.getText().toString());
                    } else {
                        DatabaseHelper databaseHelper2 = this.screen.database;
                        String obj4 = this.screen.dateField.getText().toString();
                        databaseHelper2.saveInvoice(obj4, simpleDateFormat.format(rightnow.getTime()), this.screen.discountText, this.screen.grandTotalText, SpinnerHelper.getSelectedText(this.screen.invoiceSpinner), InvoiceHelper.getEditTextValue(this.screen.invoiceNumberField), this.screen.saleId, 3, this.screen.remarkField.getText().toString(), this.screen.phoneField.getText().toString(), ((AccountItem) this.screen.accountList.get(this.screen.paymentSpinner.getSelectedItemPosition())).count, this.screen.grandTotalText, 0, "", this.screen.storageDate, this.screen.getStateName(), this.screen.getBillType(), SalesReturn.negate(this.screen.charge1Field.getText().toString()), SalesReturn.negate(this.screen.charge2Field.getText().toString()), SalesReturn.negate(this.screen.charge3Field.getText().toString()), storageAmount, InvoiceHelper.getEditTextValue(this.screen.dueDateField), this.screen.storageDueDate, InvoiceHelper.getEditTextValue(this.screen.roundOffField), Sale.getRoundOffState(), this.screen.stateSpinner.getSelectedItemPosition(), this.screen.descriptionField.getText().toString(), this.screen.fullRemarkField.getText().toString());
                    }
                    this.screen.saveBill(simpleDateFormat, rightnow, this.screen.grandTotalText, this.screen.paymentSpinner, this.screen.saleId);
                }
                // The IGST choice is stored with the custom fields as "1" or "0".
                String str14 = this.screen.igstCheckBox.isChecked() ? "1" : "0";
                this.screen.database.saveCustomFields(InvoiceHelper.getTextViewValue(this.screen.option1Label), InvoiceHelper.getTextViewValue(this.screen.option2Label), InvoiceHelper.getTextViewValue(this.screen.option3Label), InvoiceHelper.getEditTextValue(this.screen.option1Edit), InvoiceHelper.getEditTextValue(this.screen.option2Edit), InvoiceHelper.getEditTextValue(this.screen.option3Edit), str14, this.screen.saleId);
                String obj5 = this.screen.phoneField.getText().toString();
                for (int ud = 0; ud < this.screen.cartItems.size(); ud++) {
                    Double valueOf = Double.valueOf(0.0d);
                    Double changeValCgs = valueOf;
                    Double changeValsgsT = valueOf;
                    Double igstvalue = valueOf;
                    Double ceesVale = valueOf;
                    // Net unit price after the percent discount, e.g. price 200 at 10% gives 180.
                    Double total = Double.valueOf((((CartItem) this.screen.cartItems.get(ud)).price.doubleValue() - ((((CartItem) this.screen.cartItems.get(ud)).discountPercent.doubleValue() * ((CartItem) this.screen.cartItems.get(ud)).price.doubleValue()) / 100.0d)));
                    // quantities of a return are stored as negative values
                    Double returnQuantity = Arithmetic.multiply(((CartItem) this.screen.cartItems.get(ud)).quantity, -1.0d);
                    // Negative line amount, e.g. 180 × -2 = -360.
                    Double changeVal = Arithmetic.multiply(total, returnQuantity);
                    Double taxedAmount = Double.valueOf(0.0d);
                    Double lineTotal;
                    if (this.screen.getBillType() == 0) {
                        Double changeValSgs = a_2.d(changeVal, ((CartItem) this.screen.cartItems.get(ud)).gstRate, 100.0d);
                        // The tax from line 161 is split evenly. With IGST both halves go back
                        // into one figure; otherwise CGST and SGST each get one half, e.g. -64.8
                        // splits into -32.4 and -32.4.
                        Double halfTax = Double.valueOf(changeValSgs.doubleValue() / 2.0d);
                        if (this.screen.igstCheckBox.isChecked()) {
                            igstvalue = Arithmetic.add(halfTax, halfTax);
                        } else {
                            changeValCgs = halfTax;
                            changeValsgsT = changeValCgs;
                        }
                        // Cess is only computed for a nonzero rate; otherwise it stays 0.
                        if (((CartItem) this.screen.cartItems.get(ud)).cessRate.doubleValue() != 0.0d) {
                            ceesVale = a_2.d(changeVal, ((CartItem) this.screen.cartItems.get(ud)).cessRate, 100.0d);
                        }
                        // Amount plus tax plus cess, so it keeps the negative sign of changeVal.
                        taxedAmount = Arithmetic.add(changeVal, changeValSgs.doubleValue() + ceesVale.doubleValue());
                        lineTotal = taxedAmount;
                    } else {
                        // Non-tax bills: the line total is the net amount, and every tax column
                        // stays 0.
                        lineTotal = changeVal;
                    }
                    // Items with stockType -1 get no stock adjustment or stock entry, but still
                    // get an invoice row below.
                    if (((CartItem) this.screen.cartItems.get(ud)).stockType != -1) {
                        // Uses the positive cart quantity, not returnQuantity.
                        Double change = ((CartItem) this.screen.cartItems.get(ud)).quantity;
                        if (((CartItem) this.screen.cartItems.get(ud)).unitMode == 1) {
                            // Unit mode 1 converts to the base unit by dividing, e.g. 24 at a
                            // conversion rate of 12 gives 2.
                            change = Double.valueOf(change.doubleValue() / ((CartItem) this.screen.cartItems.get(ud)).conversionRate.doubleValue());
                        }
                        StockUpdater.adjustStock(((CartItem) this.screen.cartItems.get(ud)).itemId, change);
                        // For tax bills with tax type 2 or 3, the rate is tax-inclusive per unit:
                        // both operands are negative, so -424.8 / -2 = 212.4. Otherwise it is the
                        // net unit price.
                        Double stockRate = this.screen.getBillType() == 0 && (((CartItem) this.screen.cartItems.get(ud)).taxType == 2 || ((CartItem) this.screen.cartItems.get(ud)).taxType == 3)
                                ? Double.valueOf(taxedAmount.doubleValue() / returnQuantity.doubleValue()) : total;
                        String itemName = ((CartItem) this.screen.cartItems.get(ud)).itemName;
                        this.screen.database.saveStockEntry(change, ((CartItem) this.screen.cartItems.get(ud)).itemId, ((CartItem) this.screen.cartItems.get(ud)).stockType, 3, this.screen.saleId, this.screen.phoneField.getText().toString(), "", stockRate, InvoiceHelper.formatDateTime(this.screen.billDate), this.screen.storageDate, SpinnerHelper.getSelectedText(this.screen.invoiceSpinner), InvoiceHelper.getEditTextValue(this.screen.invoiceNumberField), this.screen.getBillType() + "", ((CartItem) this.screen.cartItems.get(ud)).unitMode, ((CartItem) this.screen.cartItems.get(ud)).conversionRate, ((CartItem) this.screen.cartItems.get(ud)).unitName, ((CartItem) this.screen.cartItems.get(ud)).secondaryUnitName);
                    }
                    this.screen.database.saveInvoiceItem(InvoiceHelper.getEditTextValue(this.screen.dateField), simpleDateFormat.format(rightnow.getTime()), total, this.screen.saleId, 3, this.screen.storageDate, obj5, changeValCgs, changeValsgsT, igstvalue, ceesVale, lineTotal, SpinnerHelper.getSelectedText(this.screen.invoiceSpinner), this.screen.invoiceNumberField.getText().toString(), this.screen.getStateName(), this.screen.getBillType(), changeVal, (CartItem) this.screen.cartItems.get(ud));
                    // The subtitle is set on every pass, always to the same value; an empty cart
                    // leaves it as it was.
                    if (!IntentExtraChecker.isExtraEqual(this.screen, "from", "PR") && !IntentExtraChecker.isExtraEqual(this.screen, "from", "SALERETURN") && !IntentExtraChecker.isExtraEqual(this.screen, "from", "PURCHASE") && !IntentExtraChecker.isExtraEqual(this.screen, "from", "SALE")) {
                        InvoiceHelper.pendingSubtitle = InvoiceHelper.getStringRes(R.string.SALES_RETURN);
                    } else {
                        InvoiceHelper.pendingSubtitle = InvoiceHelper.getStringRes(R.string.UPDATE);
                    }
                }
                // Submission comes only after every header, payment and item row has been written.
                if (this.screen.getBillType() == 0) {
                    this.screen.submitSale(true);
                } else {
                    this.screen.submitAlternate(true);
                }
                // Only returns opened from the normal flow record their invoice number.
                if (IntentExtraChecker.isExtraEqual(this.screen, "from", "normal")) {
                    screen.invoiceHelper.saveInvoiceNumber(this.screen.invoiceSpinner.getSelectedItem().toString(), InvoiceHelper.getEditTextValue(this.screen.invoiceNumberField));
                }
                break;
            }
        }
    }

    @Override
    public final void onStop() {
        // 4 is View.INVISIBLE: the layout is hidden but keeps its space.
        this.screen.paymentLayout.setVisibility(4);
    }
}
