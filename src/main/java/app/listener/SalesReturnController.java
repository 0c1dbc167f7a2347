/*
 * Saves a sales return from the SalesReturn screen and also serves as that screen's date-range,
 * action and lifecycle callback. For any mode other than 1, refresh writes the bill header through
 * DatabaseHelper with the total and received amount negated and the charges passed through negate.
 * It then records one or two payment entries through saveBill and saves the custom option fields.
 * Finally it walks mainlist to store each item with a negative quantity and its tax split,
 * adjusting stock for stocked items. onRangeChanged sets the due date, either through a picker or
 * as the bill date plus a number of days, and onStop hides the payment panel. All working state
 * lives in the shared screen fields.
 */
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
import app.lifecycle.LifecycleCallback;
import app.math.NumberParser;
import db.ledger.StockUpdater;

public final class SalesReturnController implements ActionListener, ActionCallback, LifecycleCallback {
    /**
     * Only mode 1 is told apart: refresh does nothing for it and saves the return for every other
     * value.
     */
    public final int mode;
    public final SalesReturn screen;

    public SalesReturnController(SalesReturn screen, int mode) {
        this.mode = mode;
        this.screen = screen;
    }

    // -1 lets the user pick the due date; otherwise the due date is the bill date plus the given days
    @Override
    public final void onRangeChanged(int index, int reportStartTime) {
        // Sets counter to 2, distinct from the 0 and 1 used by the click listener's bill-date
        // pickers, and presets the dialog from storagedueDate.
        if (index == -1) {
            this.screen.counter = 2;
            DatePickerDialog datePickerDialog = new DatePickerDialog(this.screen, this.screen.dd, this.screen.dt1.get(1), this.screen.dt1.get(2), this.screen.dt1.get(5));
            InvoiceHelper.setDatePickerDate(datePickerDialog, screen.storagedueDate);
            datePickerDialog.show();
            return;
        }
        Calendar calendar = Calendar.getInstance();
        // If storagedate does not parse, the exception is swallowed and the calendar keeps the
        // current time, so the due date is counted from today.
        try {
            calendar.setTime(InvoiceHelper.parseIsoDate(this.screen.storagedate));
        } catch (Exception unused) {
        }
        // Field 5 is DAY_OF_MONTH, so a value of 15 moves the date fifteen days forward, crossing
        // month and year ends as Calendar rolls them over. The result is written in display form
        // to dd1 and in storage form to storagedueDate.
        calendar.add(5, reportStartTime);
        String format = this.screen.displayDateFormat.format(calendar.getTime());
        this.screen.dd1.setText(format);
        this.screen.storagedueDate = this.screen.storageDateFormat.format(calendar.getTime());
    }

    @Override
    public final void refresh() {
        switch (mode) {
            case 1:
                break;
            default: {
                // The database is opened before any of the writes below, all of which go through
                // screen.da.
                InvoiceHelper.openDatabase(this.screen, this.screen.da);
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("hh:mm a", Locale.ENGLISH);
                Calendar rightnow = Calendar.getInstance();
                // For these four origins the bill id is InvoiceHelper.currentTimestamp, and every
                // row below is written under it. Any other origin gets a new id from the current
                // time in milliseconds.
                if (IntentExtraChecker.isExtraEqual(this.screen, "from", "PR") || IntentExtraChecker.isExtraEqual(this.screen, "from", "SALERETURN") || IntentExtraChecker.isExtraEqual(this.screen, "from", "PURCHASE") || IntentExtraChecker.isExtraEqual(this.screen, "from", "SALE")) {
                    this.screen.saleid = InvoiceHelper.currentTimestamp;
                } else {
                    this.screen.saleid = "" + System.currentTimeMillis();
                }
                // The party phone is stored in the shared selectedFilter before saving.
                InvoiceHelper.selectedFilter = this.screen.phone.getText().toString();
                // a return is stored with a negative total
                if (!this.screen.grandtotaltext.equalsIgnoreCase("0.0") && !this.screen.grandtotaltext.equalsIgnoreCase("0")) {
                    // For example, "250.5" becomes "-250.5". The values "0" and "0.0" are left as
                    // they are, so a zero total gets no prefix.
                    screen.grandtotaltext = "-" + screen.grandtotaltext;
                }

                // Computed once from both payment spinners, the short-pay text, the received
                // amount and the negative total, then passed as the same argument to whichever
                // header save runs.
                String storageAmount = Sale.resolvePaymentAmount(this.screen.shortpaytext, screen.spinnerHelper, this.screen.paymentspin, this.screen.paymentspin2, this.screen.recievedamt, this.screen.grandtotaltext);
                // When isSamePayment reports false, the header records two accounts with separate
                // amounts. Otherwise the whole negative total is booked to the first account
                // alone.
                if (!Sale.isSamePayment(this.screen.paymentspin, this.screen.paymentspin2, this.screen.shortpaytext)) {
                    // The received amount is negated to match the sign of the return, so 150
                    // becomes -150.0.
                    Double nup = Double.valueOf(NumberParser.parseDoubleSafe(this.screen.recievedamt.getValue()) * -1.0d);
                    // Built from the double's shortest text, trailing zeros dropped: -12.5 stays
                    // "-12.5", -0.1 stays "-0.1" and -150.0 becomes "-150".
                    BigDecimal bigDecimal = new BigDecimal(BigDecimal.valueOf(nup.doubleValue()).stripTrailingZeros().toPlainString());
                    // Bill type 0 is saved with saveTaxInvoice, which also takes the interstate
                    // checkbox and the cgst, sgst and igst texts. Other types use saveInvoice,
                    // which takes none of those fields.
                    if (this.screen.getBillType() == 0) {
                        DatabaseHelper databaseHelper3 = this.screen.da;
                        String obj2 = this.screen.dt.getText().toString();
                        String format2 = simpleDateFormat.format(rightnow.getTime());
                        boolean isChecked = this.screen.checkbox.isChecked();
                        String str4 = this.screen.discounttext;
                        String str5 = this.screen.cgsttext;
                        String str6 = this.screen.sgsttext;
                        String str7 = this.screen.igsttext;
                        String str8 = this.screen.grandtotaltext;
                        Spinner invoiceSpin2 = this.screen.invoicespin;
                        String invoiceText2 = SpinnerHelper.getSelectedText(invoiceSpin2);
                        String invoiceNumber2 = InvoiceHelper.getEditTextValue(this.screen.invc);
                        String saleId2 = this.screen.saleid;
                        String remark2 = this.screen.remark.getText().toString();
                        String phone2 = this.screen.phone.getText().toString();
                        // The account id is read from accountList at the spinner's selected
                        // position, so the list must stay in the same order as the spinner's
                        // items.
                        int firstAccount2 = ((AccountItem) this.screen.accountList.get(this.screen.paymentspin.getSelectedItemPosition())).count;
                        String firstAmount2 = "" + bigDecimal;
                        // If nothing is selected in the second spinner, account 0 is stored. An
                        // empty short-pay text is stored as an empty amount.
                        int secondAccount2 = this.screen.paymentspin2.getSelectedItem() == null ? 0 : ((AccountItem) this.screen.accountList.get(this.screen.paymentspin2.getSelectedItemPosition())).count;
                        String secondAmount2 = this.screen.shortpaytext.length() > 0 ? this.screen.shortpaytext : "";
                        // dd1 supplies the due date as shown and storagedueDate supplies its
                        // storage form, both as set by onRangeChanged.
                        databaseHelper3.saveTaxInvoice(obj2, format2, isChecked, str4, str5, str5, str6, str7, str8, invoiceText2, invoiceNumber2, saleId2, 3, remark2, phone2, firstAccount2, firstAmount2, secondAccount2, secondAmount2, this.screen.storagedate, this.screen.stateName(), this.screen.getBillType(), SalesReturn.negate(this.screen.charge1.getText().toString()), SalesReturn.negate(this.screen.charge2.getText().toString()), SalesReturn.negate(this.screen.charge3.getText().toString()), storageAmount, InvoiceHelper.getEditTextValue(this.screen.dd1), this.screen.storagedueDate, InvoiceHelper.getEditTextValue(this.screen.roffedit), Sale.getSelectedPartyId(), this.screen.statespin.getSelectedItemPosition(), this.screen.idnt.getText().toString(), this.screen.fullrem.getText().toString());
                    } else {
                        DatabaseHelper databaseHelper4 = this.screen.da;
                        String obj3 = this.screen.dt.getText().toString();
                        String format4 = simpleDateFormat.format(rightnow.getTime());
                        String str15 = this.screen.discounttext;
                        String str16 = this.screen.grandtotaltext;
                        String invoiceText4 = SpinnerHelper.getSelectedText(this.screen.invoicespin);
                        String invoiceNumber4 = InvoiceHelper.getEditTextValue(this.screen.invc);
                        String saleId4 = this.screen.saleid;
                        String remark4 = this.screen.remark.getText().toString();
                        String phone4 = this.screen.phone.getText().toString();
                        int firstAccount4 = ((AccountItem) this.screen.accountList.get(this.screen.paymentspin.getSelectedItemPosition())).count;
                        String firstAmount4 = "" + bigDecimal;
                        int secondAccount4 = this.screen.paymentspin2.getSelectedItem() == null ? 0
                                : ((AccountItem) this.screen.accountList.get(this.screen.paymentspin2.getSelectedItemPosition())).count;
                        String secondAmount4 = this.screen.shortpaytext.length() > 0 ? this.screen.shortpaytext : "";
                        databaseHelper4.saveInvoice(obj3, format4, str15, str16, invoiceText4, invoiceNumber4, saleId4, 3, remark4, phone4, firstAccount4, firstAmount4, secondAccount4, secondAmount4, this.screen.storagedate, this.screen.stateName(), this.screen.getBillType(), SalesReturn.negate(this.screen.charge1.getText().toString()), SalesReturn.negate(this.screen.charge2.getText().toString()), SalesReturn.negate(this.screen.charge3.getText().toString()), storageAmount, InvoiceHelper.getEditTextValue(this.screen.dd1), this.screen.storagedueDate, InvoiceHelper.getEditTextValue(this.screen.roffedit), Sale.getSelectedPartyId(), this.screen.statespin.getSelectedItemPosition(), this.screen.idnt.getText().toString(), this.screen.fullrem.getText().toString());
                    }
                    // One payment entry is saved per account under the same saleid: the first with
                    // the negated received amount, the second with the short-pay text on
                    // paymentspin2.
                    this.screen.saveBill(simpleDateFormat, rightnow, "" + bigDecimal, this.screen.paymentspin, this.screen.saleid);
                    this.screen.saveBill(simpleDateFormat, rightnow, this.screen.shortpaytext, this.screen.paymentspin2, this.screen.saleid);
                } else {
                    // With a single payment, the first amount is the negative grand total itself,
                    // and the second account and amount are stored as 0 and empty.
                    if (this.screen.getBillType() == 0) {
                        DatabaseHelper databaseHelper = this.screen.da;
                        String obj = this.screen.dt.getText().toString();
                        String format3 = simpleDateFormat.format(rightnow.getTime());
                        boolean isChecked2 = this.screen.checkbox.isChecked();
                        String str9 = this.screen.discounttext;
                        String str10 = this.screen.cgsttext;
                        String str11 = this.screen.sgsttext;
                        String str12 = this.screen.igsttext;
                        String str13 = this.screen.grandtotaltext;
                        Spinner invoiceSpin = this.screen.invoicespin;
                        databaseHelper.saveTaxInvoice(obj, format3, isChecked2, str9, str10, str10, str11, str12, str13, SpinnerHelper.getSelectedText(invoiceSpin), InvoiceHelper.getEditTextValue(this.screen.invc), this.screen.saleid, 3, this.screen.remark.getText().toString(), this.screen.phone.getText().toString(), ((AccountItem) this.screen.accountList.get(this.screen.paymentspin.getSelectedItemPosition())).count, this.screen.grandtotaltext, 0, "", this.screen.storagedate, this.screen.stateName(), this.screen.getBillType(), SalesReturn.negate(this.screen.charge1.getText().toString()), SalesReturn.negate(this.screen.charge2.getText().toString()), SalesReturn.negate(this.screen.charge3.getText().toString()), storageAmount, InvoiceHelper.getEditTextValue(this.screen.dd1), this.screen.storagedueDate, InvoiceHelper.getEditTextValue(this.screen.roffedit), Sale.getSelectedPartyId(), this.screen.statespin.getSelectedItemPosition(), this.screen.idnt.getText().toString(), this.screen.fullrem.getText().toString());
                    } else {
                        DatabaseHelper databaseHelper2 = this.screen.da;
                        String obj4 = this.screen.dt.getText().toString();
                        databaseHelper2.saveInvoice(obj4, simpleDateFormat.format(rightnow.getTime()), this.screen.discounttext, this.screen.grandtotaltext, SpinnerHelper.getSelectedText(this.screen.invoicespin), InvoiceHelper.getEditTextValue(this.screen.invc), this.screen.saleid, 3, this.screen.remark.getText().toString(), this.screen.phone.getText().toString(), ((AccountItem) this.screen.accountList.get(this.screen.paymentspin.getSelectedItemPosition())).count, this.screen.grandtotaltext, 0, "", this.screen.storagedate, this.screen.stateName(), this.screen.getBillType(), SalesReturn.negate(this.screen.charge1.getText().toString()), SalesReturn.negate(this.screen.charge2.getText().toString()), SalesReturn.negate(this.screen.charge3.getText().toString()), storageAmount, InvoiceHelper.getEditTextValue(this.screen.dd1), this.screen.storagedueDate, InvoiceHelper.getEditTextValue(this.screen.roffedit), Sale.getSelectedPartyId(), this.screen.statespin.getSelectedItemPosition(), this.screen.idnt.getText().toString(), this.screen.fullrem.getText().toString());
                    }
                    // Only one payment entry is saved, for the full negative total on the first
                    // account.
                    this.screen.saveBill(simpleDateFormat, rightnow, this.screen.grandtotaltext, this.screen.paymentspin, this.screen.saleid);
                }
                // The checkbox state is stored as "1" or "0" alongside the three option labels and
                // values, keyed by saleid.
                String str14 = this.screen.checkbox.isChecked() ? "1" : "0";
                this.screen.da.saveCustomFields(InvoiceHelper.getTextViewValue(this.screen.option1t), InvoiceHelper.getTextViewValue(this.screen.option2t), InvoiceHelper.getTextViewValue(this.screen.option3t), InvoiceHelper.getEditTextValue(this.screen.Om1), InvoiceHelper.getEditTextValue(this.screen.Om2), InvoiceHelper.getEditTextValue(this.screen.Om3), str14, this.screen.saleid);
                String obj5 = this.screen.phone.getText().toString();
                // Each cart row is saved separately. On an empty mainlist no item, stock or
                // subtitle change happens.
                for (int ud = 0; ud < this.screen.mainlist.size(); ud++) {
                    Double valueOf = Double.valueOf(0.0d);
                    Double changeValCgs = valueOf;
                    Double changeValsgsT = valueOf;
                    Double igstvalue = valueOf;
                    Double ceesVale = valueOf;
                    // Unit price after the row's percent discount: a price of 200 with 10 percent
                    // gives 200 - 20 = 180.
                    Double total = Double.valueOf((((CartItem) this.screen.mainlist.get(ud)).price.doubleValue() - ((((CartItem) this.screen.mainlist.get(ud)).discountPercent.doubleValue() * ((CartItem) this.screen.mainlist.get(ud)).price.doubleValue()) / 100.0d)));
                    // quantities of a return are stored as negative values
                    Double returnQuantity = Arithmetic.multiply(((CartItem) this.screen.mainlist.get(ud)).quantity, -1.0d);
                    // With the example above and a quantity of 2, returnQuantity is -2 and
                    // changeVal is 180 * -2 = -360, the untaxed line amount.
                    Double changeVal = Arithmetic.multiply(total, returnQuantity);
                    Double taxedAmount = Double.valueOf(0.0d);
                    Double lineTotal;
                    if (this.screen.getBillType() == 0) {
                        // The tax from a_2.d on the negative line amount is halved. When the
                        // checkbox is ticked both halves go to igst; otherwise one half each goes
                        // to cgst and sgst. The unused side stays 0.
                        Double changeValSgs = a_2.d(changeVal, ((CartItem) this.screen.mainlist.get(ud)).gstRate, 100.0d);
                        Double halfTax = Double.valueOf(changeValSgs.doubleValue() / 2.0d);
                        if (this.screen.checkbox.isChecked()) {
                            igstvalue = Arithmetic.add(halfTax, halfTax);
                        } else {
                            changeValCgs = halfTax;
                            changeValsgsT = changeValCgs;
                        }
                        // Cess is computed only for a nonzero cess rate; otherwise it stays 0.
                        if (((CartItem) this.screen.mainlist.get(ud)).cessRate.doubleValue() != 0.0d) {
                            ceesVale = a_2.d(changeVal, ((CartItem) this.screen.mainlist.get(ud)).cessRate, 100.0d);
                        }
                        // The taxed line total is the untaxed amount plus tax plus cess. For a
                        // non-tax bill the line total is the untaxed amount alone.
                        taxedAmount = Arithmetic.add(changeVal, changeValSgs.doubleValue() + ceesVale.doubleValue());
                        lineTotal = taxedAmount;
                    } else {
                        lineTotal = changeVal;
                    }
                    // Rows with stockType -1 skip both the stock adjustment and the stock entry
                    // but are still saved as items.
                    if (((CartItem) this.screen.mainlist.get(ud)).stockType != -1) {
                        // Stock uses the row's own quantity, not the negated returnQuantity. In
                        // unit mode 1 it is divided by conversionRate, so 24 with a rate of 12
                        // gives 2.
                        Double change = ((CartItem) this.screen.mainlist.get(ud)).quantity;
                        if (((CartItem) this.screen.mainlist.get(ud)).unitMode == 1) {
                            change = Double.valueOf(change.doubleValue() / ((CartItem) this.screen.mainlist.get(ud)).conversionRate.doubleValue());
                        }
                        StockUpdater.adjustStock(((CartItem) this.screen.mainlist.get(ud)).itemId, change);
                        // For tax bills with taxType 2 or 3, the stock rate is the taxed amount
                        // per unit, and the two negatives cancel (-403.2 / -2 = 201.6). Otherwise
                        // it is the discounted unit price.
                        Double stockRate = this.screen.getBillType() == 0 && (((CartItem) this.screen.mainlist.get(ud)).taxType == 2 || ((CartItem) this.screen.mainlist.get(ud)).taxType == 3)
                                ? Double.valueOf(taxedAmount.doubleValue() / returnQuantity.doubleValue()) : total;
                        String itemName = ((CartItem) this.screen.mainlist.get(ud)).itemName;
                        this.screen.da.saveStockEntry(change, ((CartItem) this.screen.mainlist.get(ud)).itemId, ((CartItem) this.screen.mainlist.get(ud)).stockType, 3, this.screen.saleid, this.screen.phone.getText().toString(), "", stockRate, InvoiceHelper.formatDateTime(this.screen.dateofbill), this.screen.storagedate, SpinnerHelper.getSelectedText(this.screen.invoicespin), InvoiceHelper.getEditTextValue(this.screen.invc), this.screen.getBillType() + "", ((CartItem) this.screen.mainlist.get(ud)).unitMode, ((CartItem) this.screen.mainlist.get(ud)).conversionRate, ((CartItem) this.screen.mainlist.get(ud)).unitName, ((CartItem) this.screen.mainlist.get(ud)).secondaryUnitName);
                    }
                    // Every row, stocked or not, is written with its tax parts, line total,
                    // untaxed amount and the CartItem itself.
                    this.screen.da.saveInvoiceItem(InvoiceHelper.getEditTextValue(this.screen.dt), simpleDateFormat.format(rightnow.getTime()), total, this.screen.saleid, 3, this.screen.storagedate, obj5, changeValCgs, changeValsgsT, igstvalue, ceesVale, lineTotal, SpinnerHelper.getSelectedText(this.screen.invoicespin), this.screen.invc.getText().toString(), this.screen.stateName(), this.screen.getBillType(), changeVal, (CartItem) this.screen.mainlist.get(ud));
                    // The subtitle is set inside the loop, so it changes only when at least one
                    // row exists. It becomes SALES_RETURN for other origins and UPDATE when the
                    // screen was opened from one of the four listed origins.
                    if (!IntentExtraChecker.isExtraEqual(this.screen, "from", "PR") && !IntentExtraChecker.isExtraEqual(this.screen, "from", "SALERETURN") && !IntentExtraChecker.isExtraEqual(this.screen, "from", "PURCHASE") && !IntentExtraChecker.isExtraEqual(this.screen, "from", "SALE")) {
                        InvoiceHelper.pendingSubtitle = InvoiceHelper.getStringRes(R.string.SALES_RETURN);
                    } else {
                        InvoiceHelper.pendingSubtitle = InvoiceHelper.getStringRes(R.string.UPDATE);
                    }
                }
                // The follow-up call depends on the bill type: sa for type 0 and sa1 otherwise,
                // both with true.
                if (this.screen.getBillType() == 0) {
                    this.screen.sa(true);
                } else {
                    this.screen.sa1(true);
                }
                // Only an origin of "normal" passes the selected series and the number just used
                // to saveNextNumber; the four edit origins do not.
                if (IntentExtraChecker.isExtraEqual(this.screen, "from", "normal")) {
                    screen.spinnerHelper.saveNextNumber(this.screen.invoicespin.getSelectedItem().toString(), InvoiceHelper.getEditTextValue(this.screen.invc));
                }
                break;
            }
        }
    }

    @Override
    public final void onStop() {
        // 4 is View.INVISIBLE, so the payment panel keeps its layout space while hidden.
        this.screen.paymentmain.setVisibility(4);
    }
}
