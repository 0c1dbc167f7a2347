/*
 * Carries out the confirmed action of a payment-in or payment-out screen, with the mode chosen at
 * construction selecting the action. Mode 1 saves: when editing it first removes the stored entry.
 * It then writes the account-side and payment-side records through DatabaseHelper and inserts the
 * transaction_list row. If linking is switched on, it records each selected bill the payment
 * settles and updates that bill's remaining credit. Position 16 marks a payment out and 17 a
 * payment in. Modes 0 and 2 do nothing, and any other mode deletes the entry and closes the
 * screen.
 */
package app.listener;

import android.content.ContentValues;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.widget.Spinner;

import app.adapters2.SpinnerHelper;
import app.config.InvoiceHelper;
import app.ledger.DatabaseHelper;
import app.dialog.ActionCallback;
import app.math.NumberParser;
import app.billing.AccountItem;
import util.ErrorLogger;
import melnoria.gstbillingapp.R;
import melnoria.gstbillingapp.transaction.PaymentInOut;
import melnoria.gstbillingapp.transaction.Sale;
import pdf.InvoicePdfTask;

import java.util.ArrayList;

/**
 * refresh() is the only entry point. It reads every value to save from the activity's views and
 * fields at the moment it runs.
 */
public final class PaymentActionListener implements ActionCallback {

    public final PaymentInOut activity;
    /**
     * 0 and 2 are no-ops, 1 saves, and anything else deletes.
     */
    public final int mode;

    public PaymentActionListener(PaymentInOut paymentInOut, int i) {
        this.mode = i;
        this.activity = paymentInOut;
    }

    @Override
    public final void refresh() {
        Integer position;
        int i = this.mode;
        PaymentInOut paymentInOut = this.activity;
        switch (i) {
            case 0:
                return;
            case 1:
                // Editing replaces the stored entry. The old records are removed first, passing
                // the link switch state, so the inserts below do not duplicate it. If removal
                // fails, nothing is written.
                if (paymentInOut.isEditMode) {
                    if (!DatabaseHelper.removeTransaction(paymentInOut.getApplicationContext(), paymentInOut.paymentStamp, paymentInOut.linkSwitch.isChecked())) {
                        InvoiceHelper.showAlert(InvoiceHelper.getStringRes(R.string.Save_Failed));
                        return;
                    }
                }
                boolean isPaymentOut = paymentInOut.isPaymentOut;
                SpinnerHelper spinnerHelper = paymentInOut.spinnerHelper;
                if (isPaymentOut) {
                    DatabaseHelper databaseHelper = paymentInOut.dbManager;
                    // The account id is taken from paymentModes at the payment spinner's selected
                    // position, so that list must be in the same order as the spinner's items.
                    int accountId = ((AccountItem) paymentInOut.paymentModes.get(paymentInOut.paymentSpinner.getSelectedItemPosition())).id;
                    paymentInOut.getApplicationContext();
                    // The dd/MMM/yyyy hh:mm a text splits so that indexes 0 to 10 are the date, 11
                    // is the space, and 12 onward is the time. A string shorter than 12 characters
                    // makes substring throw.
                    String substring = paymentInOut.dateTimeStamp.substring(0, 11);
                    String substring2 = paymentInOut.dateTimeStamp.substring(12);
                    String editTextValue = InvoiceHelper.getEditTextValue(paymentInOut.totalsEdit);
                    String str = paymentInOut.paymentStamp;
                    String str2 = paymentInOut.dateStamp;
                    String str3 = paymentInOut.partyPhone;
                    String editTextValue2 = InvoiceHelper.getEditTextValue(paymentInOut.paymentEdit);
                    Spinner spinner = paymentInOut.bankSpinner;
                    spinnerHelper.getClass();
                    String prefix = SpinnerHelper.getSpinnerValue(spinner);
                    String invoiceNumber = InvoiceHelper.getEditTextValue(paymentInOut.invoiceEdit);
                    databaseHelper.getClass();
                    // The account record takes the totals field, while the payment record below
                    // takes the final amount field. Both use position 16, marking a payment out.
                    DatabaseHelper.addAccountTransactionOut(accountId, substring, substring2, editTextValue, str, str2, str3, editTextValue2, prefix, invoiceNumber, 16, "", "");
                    DatabaseHelper databaseHelper2 = paymentInOut.dbManager;
                    paymentInOut.getApplicationContext();
                    String substring3 = paymentInOut.dateTimeStamp.substring(0, 11);
                    String substring4 = paymentInOut.dateTimeStamp.substring(12);
                    String editTextValue3 = InvoiceHelper.getEditTextValue(paymentInOut.finalAmountEdit);
                    String str4 = paymentInOut.partyPhone;
                    String str5 = paymentInOut.paymentStamp;
                    int i2 = ((AccountItem) paymentInOut.paymentModes.get(paymentInOut.paymentSpinner.getSelectedItemPosition())).id;
                    String str6 = paymentInOut.dateStamp;
                    String editTextValue4 = InvoiceHelper.getEditTextValue(paymentInOut.remarkEdit);
                    String spinnerValue = SpinnerHelper.getSpinnerValue(paymentInOut.bankSpinner);
                    String editTextValue5 = InvoiceHelper.getEditTextValue(paymentInOut.invoiceEdit);
                    // computedTotal is passed as text through string concatenation. The discount
                    // is parsed from its field into a Double.
                    String totalText = "" + paymentInOut.computedTotal;
                    Double discount = NumberParser.parseAmount(InvoiceHelper.getEditTextValue(paymentInOut.discountEdit));
                    databaseHelper2.getClass();
                    DatabaseHelper.addPaymentOut(substring3, substring4, editTextValue3, str4, str5, i2, str6, editTextValue4, spinnerValue, editTextValue5, 16, "", totalText, "", discount);
                    // pendingSubtitle is set to the payment type here and replaced by the update
                    // text further down in edit mode.
                    InvoiceHelper.pendingSubtitle = InvoiceHelper.getStringRes(R.string.Payment_out);
                } else {
                    DatabaseHelper databaseHelper3 = paymentInOut.dbManager;
                    int accountId2 = ((AccountItem) paymentInOut.paymentModes.get(paymentInOut.paymentSpinner.getSelectedItemPosition())).id;
                    paymentInOut.getApplicationContext();
                    String substring5 = paymentInOut.dateTimeStamp.substring(0, 11);
                    String substring6 = paymentInOut.dateTimeStamp.substring(12);
                    String editTextValue6 = InvoiceHelper.getEditTextValue(paymentInOut.totalsEdit);
                    String str7 = paymentInOut.paymentStamp;
                    String str8 = paymentInOut.dateStamp;
                    String str9 = paymentInOut.partyPhone;
                    String editTextValue7 = InvoiceHelper.getEditTextValue(paymentInOut.paymentEdit);
                    Spinner spinner2 = paymentInOut.bankSpinner;
                    spinnerHelper.getClass();
                    String prefix2 = SpinnerHelper.getSpinnerValue(spinner2);
                    String invoiceNumber2 = InvoiceHelper.getEditTextValue(paymentInOut.invoiceEdit);
                    databaseHelper3.getClass();
                    // Mirrors the payment-out branch with position 17. addPaymentIn takes one
                    // extra argument, placed third, ahead of the final amount.
                    DatabaseHelper.addAccountTransactionIn(accountId2, substring5, substring6, editTextValue6, str7, str8, str9, editTextValue7, prefix2, invoiceNumber2, 17, "", "");
                    DatabaseHelper databaseHelper4 = paymentInOut.dbManager;
                    paymentInOut.getApplicationContext();
                    String substring7 = paymentInOut.dateTimeStamp.substring(0, 11);
                    String substring8 = paymentInOut.dateTimeStamp.substring(12);
                    String editTextValue8 = InvoiceHelper.getEditTextValue(paymentInOut.finalAmountEdit);
                    String str10 = paymentInOut.partyPhone;
                    String str11 = paymentInOut.paymentStamp;
                    int i3 = ((AccountItem) paymentInOut.paymentModes.get(paymentInOut.paymentSpinner.getSelectedItemPosition())).id;
                    String str12 = paymentInOut.dateStamp;
                    String editTextValue9 = InvoiceHelper.getEditTextValue(paymentInOut.remarkEdit);
                    String spinnerValue2 = SpinnerHelper.getSpinnerValue(paymentInOut.bankSpinner);
                    String editTextValue10 = InvoiceHelper.getEditTextValue(paymentInOut.invoiceEdit);
                    String totalText2 = "" + paymentInOut.computedTotal;
                    Double discount2 = NumberParser.parseAmount(InvoiceHelper.getEditTextValue(paymentInOut.discountEdit));
                    databaseHelper4.getClass();
                    DatabaseHelper.addPaymentIn(substring7, substring8, "", editTextValue8, str10, str11, i3, str12, editTextValue9, spinnerValue2, editTextValue10, 17, "", totalText2, "", discount2);
                    InvoiceHelper.pendingSubtitle = InvoiceHelper.getStringRes(R.string.Payment_In);
                }
                // The row common to both directions follows. It stores the final amount as both
                // TOTAL and AMOUNT, the three custom title/value pairs, and POSITION 16 or 17 from
                // isPaymentOut.
                DatabaseHelper databaseHelper5 = paymentInOut.dbManager;
                String substring9 = paymentInOut.dateTimeStamp.substring(0, 11);
                String substring10 = paymentInOut.dateTimeStamp.substring(12);
                String editTextValue11 = InvoiceHelper.getEditTextValue(paymentInOut.finalAmountEdit);
                String str13 = paymentInOut.paymentStamp;
                String str14 = paymentInOut.dateStamp;
                String editTextValue12 = InvoiceHelper.getEditTextValue(paymentInOut.remarkEdit);
                boolean z = paymentInOut.isPaymentOut;
                String str15 = paymentInOut.partyPhone;
                String editTextValue13 = InvoiceHelper.getEditTextValue(paymentInOut.invoiceEdit);
                String textViewValue = InvoiceHelper.getTextViewValue(paymentInOut.bopt1Title);
                String textViewValue2 = InvoiceHelper.getTextViewValue(paymentInOut.bopt2Title);
                String textViewValue3 = InvoiceHelper.getTextViewValue(paymentInOut.bopt3Title);
                String editTextValue14 = InvoiceHelper.getEditTextValue(paymentInOut.bopt1Edit);
                String editTextValue15 = InvoiceHelper.getEditTextValue(paymentInOut.bopt2Edit);
                String editTextValue16 = InvoiceHelper.getEditTextValue(paymentInOut.bopt3Edit);
                Spinner spinner3 = paymentInOut.bankSpinner;
                spinnerHelper.getClass();
                String spinnerValue3 = SpinnerHelper.getSpinnerValue(spinner3);
                // The party type stored with the row is read from Sale's static state, not from
                // this screen.
                int partyBillType = Sale.getSelectedPartyId();
                databaseHelper5.getClass();
                try {
                    ContentValues contentValues5 = new ContentValues();
                    contentValues5.put("DATE", substring9);
                    contentValues5.put("TIME", substring10);
                    contentValues5.put("TOTAL", editTextValue11);
                    contentValues5.put("AMOUNT", editTextValue11);
                    contentValues5.put("TIMESTAMP", str13);
                    contentValues5.put("SYSDATE", str14);
                    contentValues5.put("REMARK", editTextValue12);
                    contentValues5.put("H1", textViewValue);
                    contentValues5.put("H2", textViewValue2);
                    contentValues5.put("H3", textViewValue3);
                    contentValues5.put("T1", editTextValue14);
                    contentValues5.put("T2", editTextValue15);
                    contentValues5.put("T3", editTextValue16);
                    if (z) {
                        position = 16;
                    } else {
                        position = 17;
                    }
                    contentValues5.put("POSITION", position);
                    contentValues5.put("PHONE", str15);
                    contentValues5.put("reference_id", editTextValue13);
                    contentValues5.put("prefix_id", spinnerValue3);
                    contentValues5.put("party_bill_type", Integer.valueOf(partyBillType));
                    // The row is written through the static database handle that DatabaseHelper
                    // exposes.
                    DatabaseHelper.database.insert("transaction_list", null, contentValues5);
                } catch (Exception e5) {
                    // A failed insert is logged and the save stops with the save-failed alert.
                    ErrorLogger.logError("", e5, "d.ADDPEXPINCENTRY");
                    // Cleanup passes false for links because no links for this save have been
                    // written at this point.
                    DatabaseHelper.removeTransaction(paymentInOut.getApplicationContext(), paymentInOut.paymentStamp, false);
                    InvoiceHelper.showAlert(InvoiceHelper.getStringRes(R.string.Save_Failed));
                    return;
                }
                // Links are written only after the main row is saved. Each selected due entry in
                // the adapter becomes a linked_transactions row that ties its timestamp to this
                // payment's stamp, together with the amount paid against it.
                if (paymentInOut.linkSwitch.isChecked()) {
                    DatabaseHelper databaseHelper6 = paymentInOut.dbManager;
                    ArrayList arrayList = paymentInOut.transactionAdapter.items;
                    String str16 = paymentInOut.paymentStamp;
                    databaseHelper6.getClass();
                    for (int i4 = 0; i4 < arrayList.size(); i4++) {
                        try {
                            // Unselected entries are skipped, so an empty or wholly unselected
                            // list writes no links.
                            if (((DueTerm) arrayList.get(i4)).selected) {
                                ContentValues contentValues6 = new ContentValues();
                                contentValues6.put("trasnsaction_stamp", ((DueTerm) arrayList.get(i4)).timestamp);
                                contentValues6.put("amount_received", ((DueTerm) arrayList.get(i4)).paid);
                                contentValues6.put("payment_stamp", str16);
                                contentValues6.put("POSITION", Integer.valueOf(((DueTerm) arrayList.get(i4)).position));
                                DatabaseHelper.database.insert("linked_transactions", null, contentValues6);
                                // Entries whose position is neither 16 nor 17 keep their remaining
                                // credit in transaction_list, matched by TIMESTAMP.
                                if (((DueTerm) arrayList.get(i4)).position != 16 && ((DueTerm) arrayList.get(i4)).position != 17) {
                                    try {
                                        ContentValues contentValues7 = new ContentValues();
                                        // A balance that parses to exactly 0.0 marks the bill
                                        // fully paid today. For example, "0.00" sets sys_full_paid
                                        // as well as credit_remaining, while "250.00" updates only
                                        // credit_remaining.
                                        if (NumberParser.parseAmount(((DueTerm) arrayList.get(i4)).balance).doubleValue() == 0.0) {
                                            contentValues7.put("sys_full_paid", InvoiceHelper.getTodayDate());
                                        }
                                        contentValues7.put("credit_remaining", ((DueTerm) arrayList.get(i4)).balance);
                                        SQLiteDatabase sQLiteDatabase = DatabaseHelper.database;
                                        sQLiteDatabase.update("transaction_list", contentValues7, "TIMESTAMP=" + ((DueTerm) arrayList.get(i4)).timestamp, null);
                                    } catch (SQLException e6) {
                                        e6.printStackTrace();
                                        // When the bill update fails, the link row just written is
                                        // deleted. The payment is then removed with the link flag
                                        // set to true and the save stops with the failure alert.
                                        DatabaseHelper.database.delete("linked_transactions", "payment_stamp=? AND trasnsaction_stamp=?", new String[]{str16, ((DueTerm) arrayList.get(i4)).timestamp});
                                        DatabaseHelper.removeTransaction(paymentInOut.getApplicationContext(), str16, true);
                                        InvoiceHelper.showAlert(InvoiceHelper.getStringRes(R.string.Save_Failed));
                                        return;
                                    }
                                } else {
                                    // payment entries keep their balance in the contact ledger
                                    try {
                                        // The balance is formatted to two decimals and spliced
                                        // into the statement text. A failure here is only printed,
                                        // and the loop goes on.
                                        DatabaseHelper.database.execSQL("UPDATE contact_ledger SET credit_remaining = " + InvoiceHelper.formatTwoDecimalsText(((DueTerm) arrayList.get(i4)).balance) + "  WHERE TIMESTAMP =" + ((DueTerm) arrayList.get(i4)).timestamp);
                                    } catch (SQLException e7) {
                                        e7.printStackTrace();
                                    }
                                }
                            }
                        } catch (Exception e8) {
                            // Any other error ends the loop, so later selected entries get no
                            // link, but the save still completes below.
                            ErrorLogger.logError("", e8, "d.ADDLINKED");
                            break;
                        }
                    }
                }
                // A new entry advances the stored next number for the prefix selected in
                // bankSpinner, using the entered invoice number. An edit keeps its number and only
                // changes the subtitle.
                if (paymentInOut.isEditMode) {
                    InvoiceHelper.pendingSubtitle = InvoiceHelper.getStringRes(R.string.UPDATE);
                } else {
                    spinnerHelper.saveNextNumber(paymentInOut.bankSpinner.getSelectedItem().toString(), InvoiceHelper.getEditTextValue(paymentInOut.invoiceEdit));
                }
                // Temporary files tied to this payment stamp are cleared before submitPayment
                // hands control back to the screen.
                InvoicePdfTask.clearTempFiles(paymentInOut.dbManager, paymentInOut.paymentStamp);
                paymentInOut.submitPayment();
                return;
            case 2:
                return;
            default:
                // The entry is removed with its links. The screen closes only on success;
                // otherwise it stays open and shows the failure alert.
                if (DatabaseHelper.removeTransaction(paymentInOut.getApplicationContext(), paymentInOut.paymentStamp, true)) {
                    InvoiceHelper.pendingSubtitle = InvoiceHelper.getStringRes(R.string.DELETE);
                    paymentInOut.finish();
                    return;
                }
                InvoiceHelper.showAlert(InvoiceHelper.getStringRes(R.string.Save_Failed));
                return;
        }
    }
}
