/*
 * Collects the details of a purchase or purchase-return voucher for cart lines held in shared
 * static lists, works out the tax and grand totals, and then shows a payment panel before the user
 * confirms, saves or exports a PDF. onCreate binds the views, picks the cart from recentEntries or
 * recentItems using the "fun" extra, and sets the dates. onCreateOptionsMenu fills the form from a
 * stored transaction or order when the "from" extra is not "normal", then starts
 * recalculateTotals. recalculateTotals picks either the per-party tax pass or a plain price sum
 * from the party type in currentReceipt, and both paths end in alltotals, which adds the three
 * charges and the round-off. note switches to the payment view, updatePaymentStatus compares the
 * paid amount with the payable amount, and checkbill confirms through a dialog whose buttons run
 * PurchaseReturnHandler instances. The signed amount strings carry a leading minus when nonzero,
 * and replaceAll strips it before they reach the PDF tasks.
 */
package melnoria.gstbillingapp.transaction;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.media.b_2;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.measurement.internal.a_2;

import app.adapters2.SpinnerHelper;

import app.math.NumberParser;

import app.menu.ImageStore;
import app.menu.ToolbarHelper;

import melnoria.gstbillingapp.App;
import melnoria.gstbillingapp.R;
import melnoria.gstbillingapp.root.BaseActivity;

import app.ledger.DatabaseHelper;
import app.ledger.AmountSpinnerListener;

import app.dialog.DialogFactory;
import app.listener.DatePickerListener;
import app.listener.PurchaseReturnHandler;
import app.listener.ReturnCheckListener;
import app.listener.ReturnClickListener;
import app.listener.ReturnItemSelectedListener;
import app.listener.ReturnPostRunnable;
import app.listener.ReturnSpinnerListener;
import app.listener.ReturnTextWatcher;

import pdf.InvoicePdfTask;
import pdf.PdfExportTask;

import util.ErrorLogger;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.Set;

import libraries.customautotextview.CustomAutoCompleteView;
import libraries.multiimageviewer.MultiImageActivity;
import libraries.resizetext.RobotoBold;
import libraries.resizetext.RobotoRegular;
import libraries.singlelibrary.CurrencyText;
import libraries.singlelibrary.NoReplaceAutoText;

import animation.AnimatorBuilder;
import animation.AnimatorHelper;

import model.CartItem;

import app.billing.AccountItem;

import static intents.IntentExtraChecker.buildNumberLabel;
import static intents.IntentExtraChecker.isExtraEqual;
import static util.ErrorLogger.isTextEqual;
import static app.config.InvoiceHelper.roundOffEnabled;
import static app.config.InvoiceHelper.amountInWords;
import static app.config.InvoiceHelper.currentReceipt;
import static app.config.InvoiceHelper.currentTimestamp;
import static app.config.InvoiceHelper.formatRupees;
import static app.config.InvoiceHelper.formatRupeesText;
import static app.config.InvoiceHelper.formatTwoDecimals;
import static app.config.InvoiceHelper.formatTwoDecimalsText;
import static app.config.InvoiceHelper.getEditTextValue;
import static app.config.InvoiceHelper.getStringRes;
import static app.config.InvoiceHelper.getTextViewValue;
import static app.config.InvoiceHelper.hideAdHolder;
import static app.config.InvoiceHelper.isSameText;
import static app.config.InvoiceHelper.openContactPicker;
import static app.config.InvoiceHelper.openDashboard;
import static app.config.InvoiceHelper.recentEntries;
import static app.config.InvoiceHelper.recentItems;
import static app.config.InvoiceHelper.setAmountInput;
import static app.config.InvoiceHelper.setEditable;
import static app.config.InvoiceHelper.setSignedAmountInput;
import static app.config.InvoiceHelper.showAlert;
import static app.config.InvoiceHelper.showMessageDialog;

public class PurchaseReturn extends BaseActivity {
    public RobotoBold doButton, saveButton;
    public DatabaseHelper dbHelper;
    public DatePickerListener dl;
    public ToolbarHelper ToolbarHelper;

    /**
     * grandTotal holds the final total from alltotals as two-decimal text. payableText is
     * payableTotal in the same format. The signed* strings get a leading "-" when nonzero.
     * changeAmount holds the negative shortfall set by updatePaymentStatus, or "" when the amount
     * paid covers the bill.
     */
    public String grandTotal, timestamp, originalPaymentMode, originalVoucher, payableAmount, storagedateString, dueDateStorage,
            signedTotal = "", signedCgst = "", signedSgst = "", signedCess = "", payableText = "", subTotalText = "", pendingRef = "", changeAmount = "";
    /**
     * Total cess from the last tax pass; zero selects the shorter total label in updateTotalLabel.
     */
    public Double cessAmount = 0.0;
    public EditText paymentEdit, invoiceNumberEdit, dateEdit, remarkEdit, phoneEdit, option1EditText, option2EditText, option3EditText, indexEdit, fullRemarkEdit,
            charge1Edit, charge2Edit, charge3Edit;
    public TextView invoiceNumberText, option1Text, option2Text, option3Text, totalText, changeText, coveredText, cs1T, cs2T, cs3T;
    /**
     * The cart being billed, taken by reference from recentEntries or recentItems in onCreate;
     * onResume leaves the screen when it is null or empty.
     */
    public ArrayList<CartItem> cartItems;
    /**
     * paymentModes is the AccountItem list from loadVoucherTypes that feeds both payment spinners,
     * so a spinner position indexes straight into it. resultRows holds the per-party rows from
     * Sale.groupCartItems; each tax pass replaces it, and it is handed to both PDF tasks.
     */
    public ArrayList paymentModes, resultRows = new ArrayList<>();
    public ArrayList partyNames;
    public CustomAutoCompleteView customAutoCompleteView;
    public Calendar calendar;
    public SimpleDateFormat dateFormat, dateFormat2;
    public LinearLayout layb1, layb2, layb3, cl1, cl2, cl3, invoiceNumberLayout, dateLayout;
    public RelativeLayout firstView, secondView;
    public SwitchCompat reverseChargeSwitch;
    /**
     * Stays false until a total pass completes; note refuses to open the payment view while it is
     * false.
     */
    public Boolean valid;
    public CheckBox igstCheck, roundOffCheck;
    public Date date;
    public Spinner spinnerPayment2, voucherSpinner, paymentSpinner;
    public RobotoRegular noImg;
    public static final int DEFAULT_MODE = 0;
    public CurrencyText priceEdit;
    public NoReplaceAutoText dueDateEdit;
    /**
     * payableTotal is the IGST sum plus the charges and round-off, used while reverse charge is
     * on. gstTotal is that IGST sum alone. roundedTotalPrice is the subtotal plus the charges and
     * round-off.
     */
    public Double payableTotal = 0.0, gstTotal = 0.0, roundedTotalPrice = 0.0;
    public b_2 spinnerAdapters;
    public TextView totalLabel, receivedLabel;
    public EditText roundOff;
    public LinearLayout secondLayout;
    public Spinner state;
    /**
     * Drives the voucher prefix spinner, the duplicate-number checks and the lookup of stored
     * references by timestamp.
     */
    public final SpinnerHelper voucherHelper = new SpinnerHelper();

    /**
     * duedate is set in onCreate when the database enables due dates. fromNormal is true whenever
     * the "from" extra is anything other than "normal".
     */
    public boolean duedate = false, fromNormal = false;
    public int letter = 0, additionalMode = 0;
    /**
     * roundoff is cleared when a loaded record carries the IGST flag. mode stays false until the
     * first alltotals run, so the stored round-off default is applied at most once.
     */
    public boolean roundoff = true, mode = false;

    /**
     * Strips every minus sign for display in an editable field. Example: "-45.50" becomes "45.50".
     * An empty string stays empty, any value equal to zero becomes "0", and a non-numeric
     * non-empty string makes parseDouble throw NumberFormatException.
     */
    public static String toPositiveText(String value) {
        if (value.equalsIgnoreCase("")) return "";
        if (Double.parseDouble(value) == 0.0) return "0";
        return value.replaceAll("-", "");
    }

    /**
     * Returns true only when each cart line's gstType equals "None", ignoring case; an empty list
     * also returns true. Every element must be a CartItem or the cast fails.
     */
    public static boolean allTaxNone(ArrayList items) {
        for (int i = 0; i < items.size(); i++) {
            if (!((CartItem) items.get(i)).gstType.equalsIgnoreCase("None"))
                return false;
        }
        return true;
    }

    /**
     * Builds the PDF export without tax columns from the current form state and the totals in the
     * fields. When fun is "purchase", the remark text goes into the slot otherwise used for the
     * voucher number. Minus signs are removed from the amount strings, and the round-off text is
     * passed only while its box is ticked. The timestamp field must already be assigned, because
     * it keys both the temp-file clearing and the export.
     */
    public final void submitWithoutTax(String fun, boolean isShare) {
        PdfExportTask activityPurchasePdf = new PdfExportTask(getApplicationContext(), PurchaseReturn.this, dbHelper, resultRows, signedTotal.replaceAll("-", ""),
                grandTotal.replaceAll("-", ""), customAutoCompleteView.getText().toString(), payableAmount, Cart.cartAdapter, fun.equalsIgnoreCase("purchase") ? remarkEdit.getText().toString() :
                getEditTextValue(invoiceNumberEdit), dateEdit.getText().toString(), getSelectedState(), date, phoneEdit.getText().toString(), timestamp, storagedateString, option1Text.getText().toString(),
                option2Text.getText().toString(), option3Text.getText().toString(), option1EditText.getText().toString(), option2EditText.getText().toString(), option3EditText.getText().toString(),
                remarkEdit.getText().toString(), fun, indexEdit.getText().toString(), transactionMode(), charge1Edit.getText().toString(), charge2Edit.getText().toString(),
                charge3Edit.getText().toString(), paymentSpinner.getSelectedItem().toString(), voucherHelper.getSpinnerValue(voucherSpinner), roundedTotalPrice,
                paymentSummary(), getEditTextValue(dueDateEdit), roundOffCheck.isChecked() ? getEditTextValue(roundOff) : "");
        if (isShare)
            InvoicePdfTask.clearTempFiles(dbHelper, timestamp);
        activityPurchasePdf.execute("");
    }

    /**
     * Reverses toPositiveText for a stored amount: "" stays "", any value equal to zero gives "0",
     * and anything else gets a "-" prefix. For example, "12.5" becomes "-12.5".
     */
    public static String negateAmount(String text) {
        if (text.equalsIgnoreCase("")) return "";
        Double valu = Double.parseDouble(text);
        if (valu == 0)
            return "0";
        return "-" + text;
    }

    /**
     * Sets the IGST checkbox from the party in currentReceipt, which must not be null. When the
     * party has a state index, the box is locked and is ticked only if the selected state differs
     * from the party's state. For example, party index 5 with spinner position 7 gives ticked, and
     * position 5 gives unticked. With no index (-1) the box is unticked and editable again.
     */
    public static void updateRoundOffState(Spinner stateSpinner, CheckBox igstBox) {
        if (currentReceipt.stateIndex != -1) {
            igstBox.setEnabled(false);
            if (stateSpinner.getSelectedItemPosition() == currentReceipt.stateIndex)
                igstBox.setChecked(false);
            else
                igstBox.setChecked(true);
        } else {
            igstBox.setChecked(false);
            igstBox.setEnabled(true);
        }
    }

    /**
     * Describes how the bill is paid. A single payment gives "<mode> <amount>". A split payment
     * gives "<mode1> <amount paid>, <mode2> <shortfall>". Sale.isSamePayment chooses between the
     * two from both spinners and changeAmount. Example: payable 1000, 600 paid in the first mode
     * and changeAmount "-400" gives the first mode with 600, then the second mode with 400.
     */
    public final String paymentSummary() {
        String summary;
        Bundle bundle = getIntent().getExtras();
        Boolean same = Sale.isSamePayment(paymentSpinner, spinnerPayment2, changeAmount);
        // For purchases, substring(1) drops only the first character, the minus of changeAmount.
        // For returns, replaceAll removes every minus from both amounts.
        if (bundle.getBoolean("ispurchase")) {
            if (same)
                summary = (paymentSpinner.getSelectedItem().toString() + " " + formatRupeesText(getPayableAmount(), false));
            else
                summary = (paymentSpinner.getSelectedItem().toString() + " " + formatRupeesText(priceEdit.getValue(), false) + ", "
                        + spinnerPayment2.getSelectedItem().toString() + " " + formatRupeesText(changeAmount.substring(1), false));
        } else {
            if (same)
                summary = (paymentSpinner.getSelectedItem().toString() + " " + formatRupeesText(getPayableAmount().replaceAll("-", ""), false));
            else
                summary = (paymentSpinner.getSelectedItem().toString() + " " + formatRupeesText(priceEdit.getValue(), false) + ", "
                        + spinnerPayment2.getSelectedItem().toString() + " " + formatRupeesText(changeAmount.replaceAll("-", ""), false));
        }

        return summary;
    }

    /**
     * With reverse charge on, the amount due is the IGST-based payableText; otherwise it is the
     * full grandTotal.
     */
    public final String getPayableAmount() {
        if (reverseChargeSwitch.isChecked())
            return payableText;
        else return grandTotal;
    }

    /**
     * Spinner position 0 counts as no state chosen and yields an empty string.
     */
    public final String getSelectedState() {
        if (state.getSelectedItemPosition() == 0)
            return "";
        return state.getSelectedItem().toString();
    }

    /**
     * Compares the amount paid with getPayableAmount using BigDecimal, so there are no binary
     * rounding errors. A positive difference shows change to give. Zero clears the messages. A
     * negative difference shows the shortfall, reveals the second payment row and stores the
     * negative difference in changeAmount. Example: payable "1000.00" and value "800" give
     * -200.00, so changeAmount becomes "-200.00".
     */
    public final void updatePaymentStatus(String value) {
        try {
            // Cleared first so that an exact payment or a parse failure leaves no stale shortfall.
            changeAmount = "";
            BigDecimal billValue = new BigDecimal(getPayableAmount());
            BigDecimal priceValue = new BigDecimal(value);
            BigDecimal difference = priceValue.subtract(billValue);
            // BigDecimal.compareTo returns only -1, 0 or 1, so the equality tests against 1 and 0
            // cover every case.
            final Integer compare = difference.compareTo(new BigDecimal("0"));
            final String dif = difference.toString();

            if (compare == 1) {
                changeText.setText(getStringRes(R.string.Give_Change) + " : " + formatRupeesText(dif, true));
                changeText.setTextColor(getResources().getColor(R.color.hari));
                coveredText.setText("");
                saveButton.setVisibility(View.VISIBLE);
                secondLayout.setVisibility(View.GONE);
            } else if (compare == 0) {
                changeText.setText("");
                coveredText.setText("");
                secondLayout.setVisibility(View.GONE);
                saveButton.setVisibility(View.VISIBLE);
            } else {
                changeText.setText(getStringRes(R.string.Payment_Short_By) + " : " + formatRupeesText(dif, true));
                changeText.setTextColor(getResources().getColor(R.color.bhari));
                // The difference is negative in this branch, so substring(1) removes its leading
                // minus for display.
                coveredText.setText(formatRupeesText(dif.substring(1), true) + " " + getStringRes(R.string.Covered_by) + " ");
                changeAmount = difference + "";
                secondLayout.setVisibility(View.VISIBLE);
                saveButton.setVisibility(View.VISIBLE);
            }
        } catch (Exception d) {
            secondLayout.setVisibility(View.GONE);
            changeText.setText("");
            saveButton.setVisibility(View.VISIBLE);
            changeAmount = "";
        }
    }

    /**
     * Writes the payment row for the voucher. Any mode other than "Credit" goes through
     * insertPayment, and "Credit" goes through insertCreditPayment. Both take the account id of
     * the AccountItem at the spinner's position, the shown date, the calendar time in yyyy-MM-dd
     * form, the stored date, the phone, the paymentEdit amount, and the voucher prefix and number.
     * The mode string is compared ignoring case.
     */
    public final void saveTransactionPayment(final SimpleDateFormat dateFormat2, final Calendar calendar, String ref, Spinner modeSpinner, String ti) {
        if (!modeSpinner.getSelectedItem().toString().equalsIgnoreCase("Credit"))
            dbHelper.insertPayment(((AccountItem) paymentModes.get(modeSpinner.getSelectedItemPosition())).accountId, dateEdit.getText().toString(), dateFormat2.format(calendar.getTime()),
                    ref, ti, storagedateString, phoneEdit.getText().toString(), getEditTextValue(paymentEdit), voucherHelper.getSpinnerValue(voucherSpinner), invoiceNumberEdit.getText().toString(),
                    4, transactionMode() + "", "");
        else
            dbHelper.insertCreditPayment(dateEdit.getText().toString(), dateFormat2.format(calendar.getTime()), ref, phoneEdit.getText().toString(), ti,
                    ((AccountItem) paymentModes.get(modeSpinner.getSelectedItemPosition())).accountId, storagedateString, getEditTextValue(paymentEdit),
                    voucherHelper.getSpinnerValue(voucherSpinner), invoiceNumberEdit.getText().toString(), 4, transactionMode() + "", "", "", 0.0);

    }

    /**
     * Works like saveTransactionPayment but writes through insertPaymentEntry or insertDatedEntry.
     * It passes the remark text in place of the voucher prefix and number, and uses a different
     * fixed type code.
     */
    public final void saveTransactionDate(final SimpleDateFormat dateFormat2, final Calendar calendar, String ref, Spinner modeSpinner, String ti) {
        if (!modeSpinner.getSelectedItem().toString().equalsIgnoreCase("Credit"))
            dbHelper.insertPaymentEntry(((AccountItem) paymentModes.get(modeSpinner.getSelectedItemPosition())).accountId, dateEdit.getText().toString(), dateFormat2.format(calendar.getTime()),
                    ref, ti, storagedateString, phoneEdit.getText().toString(), getEditTextValue(paymentEdit), remarkEdit.getText().toString(), "", 9, transactionMode() + "", "");
        else
            dbHelper.insertDatedEntry(dateEdit.getText().toString(), dateFormat2.format(calendar.getTime()), "", ref, phoneEdit.getText().toString(),
                    ti, ((AccountItem) paymentModes.get(modeSpinner.getSelectedItemPosition())).accountId, storagedateString, getEditTextValue(paymentEdit), remarkEdit.getText().toString(), "", 9, transactionMode() + "", "", "", 0.0);

    }

    /**
     * Sends the toolbar up arrow through onBackPressed, so from the payment view it returns to the
     * form instead of closing the screen.
     */
    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    public void opencon(View view) {
        openContactPicker(this);
    }

    /**
     * Blocks a split payment with "Credit" as the second mode while no party name is entered.
     * Purchases go straight to a summary dialog. Returns first check the voucher number for
     * duplicates, which is skipped when a stored record keeps its original prefix and number. The
     * handler codes passed here differ between the purchase dialog and the return dialog.
     */
    public void checkbill(View view) {
        if (customAutoCompleteView.getText().toString().equalsIgnoreCase("") && spinnerPayment2.getSelectedItem().toString().equalsIgnoreCase("Credit") && secondLayout.getVisibility() == View.VISIBLE) {
            showMessageDialog(getApplicationContext(), getStringRes(R.string.Enter_Buyer_Name_if_Payment_mode_is_Credit));
        } else {
            Bundle bundle = getIntent().getExtras();
            if (bundle.getBoolean("ispurchase")) {
                DialogFactory alertDialog = new DialogFactory(PurchaseReturn.this);
                // The message holds the cart totals, followed by the payable amount only while
                // reverse charge is on.
                alertDialog.message = getString(R.string.NOGST_Total_View, a_2.m(cartItems, new StringBuilder("")), formatRupeesText(grandTotal, true)) +
                        (reverseChargeSwitch.isChecked() ? (", " + getStringRes(R.string.Payable) + " " + formatRupeesText(getPayableAmount(), true)) : "");
                alertDialog.title = getStringRes(R.string.Purchase_Summary);
                alertDialog.positiveText = getStringRes(R.string.YES);
                alertDialog.onAcceptListener = new PurchaseReturnHandler(this, 4);
                alertDialog.negativeText = getStringRes(R.string.NO);
                alertDialog.onCancelListener = new PurchaseReturnHandler(this, 3);
                alertDialog.setIcon(R.drawable.alert);
                alertDialog.cancelable = true;
                alertDialog.showAlertDialog();
            } else {
                // These origins are the ones for which onCreateOptionsMenu loaded a stored
                // transaction and recorded originalVoucher.
                Boolean same = isExtraEqual(PurchaseReturn.this, "from", "PR") || isExtraEqual(this, "from", "SALERETURN") || isExtraEqual(this, "from", "PURCHASE")
                        || isExtraEqual(this, "from", "SALE");

                if (same && originalPaymentMode.equalsIgnoreCase(voucherHelper.getSpinnerValue(voucherSpinner))
                        && originalVoucher.equalsIgnoreCase(getEditTextValue(invoiceNumberEdit))) {
                    // the saved voucher number is unchanged, so it is not a duplicate
                } else if (transactionMode() != 3) {
                    if (voucherHelper.isDuplicate(voucherSpinner.getSelectedItem().toString(), getEditTextValue(invoiceNumberEdit))) {
                        SpinnerHelper.hideKeyboard(PurchaseReturn.this);
                        showMessageDialog(getApplicationContext(), getString(R.string.dn_already, buildNumberLabel(invoiceNumberEdit, new StringBuilder()
                                .append(voucherHelper.getSpinnerValue(voucherSpinner)))));
                        return;
                    }
                } else if (voucherHelper.isDuplicate(voucherSpinner.getSelectedItem().toString(), getEditTextValue(invoiceNumberEdit))) {
                    SpinnerHelper.hideKeyboard(PurchaseReturn.this);
                    showMessageDialog(getApplicationContext(), getString(R.string.raw_already, buildNumberLabel(invoiceNumberEdit, new StringBuilder()
                            .append(voucherHelper.getSpinnerValue(voucherSpinner)))));
                    return;
                }

                DialogFactory alertDialog = new DialogFactory(PurchaseReturn.this);
                alertDialog.message = getString(R.string.NOGST_Total_View, a_2.m(cartItems, new StringBuilder("")), formatRupeesText(grandTotal, true)) +
                        (reverseChargeSwitch.isChecked() ? (", " + getStringRes(R.string.Payable) + " " + formatRupeesText(getPayableAmount(), true)) : "");
                // The title reads as the number label followed by the selected prefix and number,
                // assembled by buildNumberLabel.
                alertDialog.title = buildNumberLabel(invoiceNumberEdit, new StringBuilder().append(transactionMode() != 3 ? getStringRes(R.string.Debit_Note_No_) + " " : getStringRes
                        (R.string.Raw_No_) + " ").append(voucherHelper.getSpinnerValue(voucherSpinner)));
                alertDialog.positiveText = getStringRes(R.string.YES);
                alertDialog.onAcceptListener = new PurchaseReturnHandler(this, 2);
                alertDialog.negativeText = getStringRes(R.string.NO);
                alertDialog.onCancelListener = new PurchaseReturnHandler(this, 1);
                alertDialog.setIcon(R.drawable.alert);
                alertDialog.cancelable = true;
                alertDialog.showAlertDialog();
            }
        }

    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    /**
     * Resets the party. With currentReceipt null, transactionMode returns 0 and recalculateTotals
     * takes the tax path again, with the IGST box unlocked.
     */
    public void clearparty(View view) {
        customAutoCompleteView.setText("");
        phoneEdit.setText("");
        currentReceipt = null;
        igstCheck.setChecked(false);
        igstCheck.setEnabled(true);
        this.recalculateTotals();
    }

    /**
     * Much of the setup runs here, not in onCreate, because reverseChargeSwitch is assigned only
     * from this menu's action view. recalculateTotals, updateTotalLabel and getPayableAmount all
     * read that switch, so this code needs the menu to be inflated first.
     */
    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.onlytoggle, menu);
        MenuItem item = menu.getItem(0);
        View actionView = item.getActionView();

        if (actionView != null) {
            reverseChargeSwitch = (SwitchCompat) actionView.findViewById(R.id.switchAB);
            reverseChargeSwitch.post(new ReturnPostRunnable(this, 0));

            reverseChargeSwitch.setOnCheckedChangeListener(new ReturnCheckListener(this, 0));
        }
        roundOffCheck.setOnCheckedChangeListener(new ReturnCheckListener(PurchaseReturn.this, 1));
        // The round-off field gets its watcher once; addAmountWatcher ignores fields it already
        // handles.
        addAmountWatcher(roundOff);
        Bundle b = getIntent().getExtras();
        // A fresh entry selects the database's default index in the state spinner. Any exception
        // leaves the spinner as it was.
        if (b.getString("from").equalsIgnoreCase("normal")) {
            try {
                int defaultIndex = dbHelper.getDefaultPaymentIndex();
                state.setSelection(defaultIndex);
            } catch (Exception e) {
            }
            if (!duedate)
                findViewById(R.id.duelin).setVisibility(View.GONE);
        } else if (!isExtraEqual(this, "from", "PORDER")) {
            doButton.setText(getStringRes(R.string.Update));
            ArrayList<String> transactonItem = dbHelper.loadTransaction(currentTimestamp);
            // Element 0 is the voucher prefix and element 1 the number. Both are kept so that
            // checkbill can tell whether they were changed.
            ArrayList<String> voucher = voucherHelper.getReferencesByTimestamp(currentTimestamp);
            originalVoucher = voucher.get(1);
            invoiceNumberEdit.setText(voucher.get(1));
            if (!b.getBoolean("ispurchase")) {
                originalPaymentMode = voucher.get(0);
                // Selects the first prefix in voucherHelper.extra that matches the stored one,
                // ignoring case. If none matches, the selection is left unchanged.
                for (int x = 0; x < ((ArrayList) voucherHelper.extra).size(); x++) {
                    if (((String) ((ArrayList) voucherHelper.extra).get(x)).equalsIgnoreCase(originalPaymentMode)) {
                        voucherSpinner.setSelection(x);
                        break;
                    }
                }
            }
            Sale.updateImageCount(noImg);
            dateEdit.setText(transactonItem.get(1));
            storagedateString = transactonItem.get(27);
            if (!duedate)
                findViewById(R.id.duelin).setVisibility(View.GONE);
            // A stored due date shows the due-date row even when the due-date setting is off.
            if (!isSameText(transactonItem.get(23), "")) {
                dueDateEdit.setText(transactonItem.get(23));
                dueDateStorage = transactonItem.get(24);
                findViewById(R.id.duelin).setVisibility(View.VISIBLE);
            }
            if (transactonItem.get(25) != null && (!isSameText(transactonItem.get(25), ""))) {
                roundOff.setText(transactonItem.get(25));
                roundOffCheck.setChecked(true);
            }
            // The scan does not stop at a match, so the last matching state name wins.
            for (int stateIndex = 0; stateIndex < ((String[]) spinnerAdapters.c).length; stateIndex++) {
                if (transactonItem.get(3).equalsIgnoreCase(((String[]) spinnerAdapters.c)[stateIndex]))
                    state.setSelection(stateIndex);
            }
            indexEdit.setText(transactonItem.get(9));
            if (b.getBoolean("ispurchase"))
                remarkEdit.setText(transactonItem.get(0));
            else remarkEdit.setText(transactonItem.get(8));
            paymentEdit.setText(transactonItem.get(18));
            fullRemarkEdit.setText(transactonItem.get(10));
            if (!isSameText(transactonItem.get(11), "")) option1Text.setText(transactonItem.get(11));
            if (!isSameText(transactonItem.get(12), "")) option2Text.setText(transactonItem.get(12));
            if (!isSameText(transactonItem.get(13), "")) option3Text.setText(transactonItem.get(13));
            option1EditText.setText(transactonItem.get(14));
            option2EditText.setText(transactonItem.get(15));
            option3EditText.setText(transactonItem.get(16));
            // Charges are stored negative and shown positive here so they can be edited.
            charge1Edit.setText(toPositiveText(transactonItem.get(19)));
            charge2Edit.setText(toPositiveText(transactonItem.get(20)));
            charge3Edit.setText(toPositiveText(transactonItem.get(21)));
            // A stored "1" marks an IGST bill. It ticks the IGST box and also clears roundoff.
            if (transactonItem.get(17).equalsIgnoreCase("1")) {
                roundoff = false;
                igstCheck.setChecked(true);
            }

            // Account ids are compared as text with the stored values; position 4 sets the first
            // payment spinner and position 6 the second.
            for (int s = 0; s < paymentModes.size(); s++) {
                if (transactonItem.get(4).equalsIgnoreCase(((AccountItem) paymentModes.get(s)).accountId + ""))
                    paymentSpinner.setSelection(s);
                if (transactonItem.get(6).equalsIgnoreCase(((AccountItem) paymentModes.get(s)).accountId + ""))
                    spinnerPayment2.setSelection(s);
            }

            // A stored second account means a split payment. Position 5 is the amount paid, and
            // position 7 is the unsigned shortfall, which gets its minus back to match
            // updatePaymentStatus. A stored "0" means there is no shortfall.
            if (!transactonItem.get(6).equalsIgnoreCase("")) {
                priceEdit.setText(transactonItem.get(5).replaceAll("-", ""));
                changeAmount = transactonItem.get(7);
                if (changeAmount.equalsIgnoreCase("0"))
                    changeAmount = "";
                else changeAmount = "-" + changeAmount;
            }
            // Restores the stored party and marks it selected; a party with a state index locks
            // the IGST box.
            if (!transactonItem.get(2).equalsIgnoreCase("")) {
                currentReceipt = dbHelper.loadParty(
                        transactonItem.get(2));
                currentReceipt.selected = true;
                customAutoCompleteView.setText(currentReceipt.partyName);
                phoneEdit.setText(currentReceipt.partyPhone);
                if (currentReceipt.stateIndex != -1)
                    igstCheck.setEnabled(false);
            }
            if (!getEditTextValue(charge1Edit).equalsIgnoreCase(""))
                cl1.setVisibility(View.VISIBLE);
            if (!getEditTextValue(charge2Edit).equalsIgnoreCase(""))
                cl2.setVisibility(View.VISIBLE);
            if (!getEditTextValue(charge3Edit).equalsIgnoreCase(""))
                cl3.setVisibility(View.VISIBLE);
            if (!getTextViewValue(option1Text).equalsIgnoreCase("")) {
                layb1.setVisibility(View.VISIBLE);
            }
            if (!getTextViewValue(option2Text).equalsIgnoreCase("")) {
                layb2.setVisibility(View.VISIBLE);
            }
            if (!getTextViewValue(option3Text).equalsIgnoreCase("")) {
                layb3.setVisibility(View.VISIBLE);
            }
            // The reverse-charge flag is read with a direct query on the transaction items for
            // this timestamp. The last row wins, and a failure is logged and leaves the flag at 0.
            int reverseCharge = 0;
            try {
                String selertQuery = "SELECT REVERSE FROM transaction_item_list WHERE TIMESTAMP = ?";
                Cursor c = dbHelper.database.rawQuery(selertQuery, new String[]{currentTimestamp});
                while (c.moveToNext()) {
                    reverseCharge = c.getInt(0);
                }
                c.close();
            } catch (Exception d) {
                ErrorLogger.logError("d.GETREVERSECHARGE", d, "tag");
            }
            if (reverseCharge == 1)
                reverseChargeSwitch.setChecked(true);
        }


        // Order-type origins load a different row layout through loadOrderRow. Position 2 is the
        // party, 3 to 8 the options, 9 the IGST flag, 13 to 15 the charges, 16 the state and 19
        // the round-off. The voucher spinner gets its AmountSpinnerListener only on this path.
        if (isExtraEqual(this, "from", "QUOTE")
                || isExtraEqual(this, "from", "PORDER") || isExtraEqual(this, "from", "DELIVER") ||
                isExtraEqual(this, "from", "PROFORMA") || isExtraEqual(this, "from", "SORDER")) {
            ArrayList<String> transactonItem = dbHelper.loadOrderRow(currentTimestamp);
            if (!duedate)
                findViewById(R.id.duelin).setVisibility(View.GONE);
            voucherSpinner.setOnItemSelectedListener(new AmountSpinnerListener(voucherHelper, invoiceNumberEdit, voucherSpinner));
            if (transactonItem.get(19) != null && (!isSameText(transactonItem.get(19), ""))) {
                roundOff.setText(transactonItem.get(19));
                roundOffCheck.setChecked(true);
            }
            Sale.updateImageCount(noImg);
            option1Text.setText(transactonItem.get(3));
            option2Text.setText(transactonItem.get(4));
            option3Text.setText(transactonItem.get(5));
            option1EditText.setText(transactonItem.get(6));
            option2EditText.setText(transactonItem.get(7));
            option3EditText.setText(transactonItem.get(8));
            if (transactonItem.get(9).equalsIgnoreCase("1")) {
                roundoff = false;
                igstCheck.setChecked(true);
            }
            // Order charges are set as stored; unlike the transaction path, toPositiveText is not
            // applied to them.
            charge1Edit.setText(transactonItem.get(13));
            charge2Edit.setText(transactonItem.get(14));
            charge3Edit.setText(transactonItem.get(15));
            for (int stateIndex = 0; stateIndex < ((String[]) spinnerAdapters.c).length; stateIndex++) {
                if (transactonItem.get(16).equalsIgnoreCase(((String[]) spinnerAdapters.c)[stateIndex]))
                    state.setSelection(stateIndex);
            }
            if (!transactonItem.get(2).equalsIgnoreCase("")) {
                currentReceipt = dbHelper.loadParty(transactonItem.get(2));
                currentReceipt.selected = true;
                if (currentReceipt.stateIndex != -1)
                    igstCheck.setEnabled(false);
                customAutoCompleteView.setText(currentReceipt.partyName);
                phoneEdit.setText(currentReceipt.partyPhone);
            }

        }
        // Runs for every origin, including fresh entries, and reveals each charge and option row
        // that now has content from the defaults or from a loaded record.
        if (!getEditTextValue(charge1Edit).equalsIgnoreCase(""))
            cl1.setVisibility(View.VISIBLE);
        if (!getEditTextValue(charge2Edit).equalsIgnoreCase(""))
            cl2.setVisibility(View.VISIBLE);
        if (!getEditTextValue(charge3Edit).equalsIgnoreCase(""))
            cl3.setVisibility(View.VISIBLE);
        if (!getTextViewValue(option1Text).equalsIgnoreCase(""))
            layb1.setVisibility(View.VISIBLE);
        if (!getTextViewValue(option2Text).equalsIgnoreCase(""))
            layb2.setVisibility(View.VISIBLE);
        if (!getTextViewValue(option3Text).equalsIgnoreCase(""))
            layb3.setVisibility(View.VISIBLE);
        // With roundOffEnabled the content stays hidden, and the setup continues 100 ms later in a
        // posted runnable.
        if (roundOffEnabled) {
            findViewById(R.id.cont).setVisibility(View.INVISIBLE);
            new Handler().postDelayed(new ReturnPostRunnable(this, 1), 100L);

        } else {
            // Without the delayed path, the label shows a placeholder, valid is reset, and the
            // totals are worked out immediately; updateTotalLabel then replaces the placeholder.
            totalText.setText(getStringRes(R.string.Fill_all_Details));
            valid = false;
            recalculateTotals();
        }

        return super.onCreateOptionsMenu(menu);
    }

    /**
     * New records use the current time in milliseconds as their key. Stored-record origins reuse
     * currentTimestamp, so the saved data keeps the key it was loaded under.
     */
    public final void initTimestamp() {
        if (!isExtraEqual(this, "from", "PR") && !isExtraEqual(this, "from", "SALERETURN") && !isExtraEqual(this, "from", "PURCHASE")
                && !isExtraEqual(this, "from", "SALE"))
            timestamp = "" + System.currentTimeMillis();
        else
            timestamp = currentTimestamp;
    }

    /**
     * In mode 0 the label shows the line count, the combined SGST and CGST without the leading
     * minus, the cess when it is nonzero, and the payable total under reverse charge or the
     * rounded total otherwise. Other modes show the count and grandTotal. Any exception is
     * swallowed and leaves the previous text.
     */
    public final void updateTotalLabel() {
        try {
            if (transactionMode() == DEFAULT_MODE) {
                if (cessAmount == 0)
                    totalText.setText(getString(R.string.GST_Total_View, cartItems.size() + "",
                            formatRupeesText(signedSgst.substring(1), true), formatRupees(reverseChargeSwitch.isChecked() ? payableTotal : roundedTotalPrice, true)));
                else
                    totalText.setText(getString(R.string.GST_Cess_Total_View, cartItems.size() + "",
                            formatRupeesText(signedSgst.substring(1), true), formatRupeesText(signedCess.substring(1), true), formatRupees(reverseChargeSwitch.isChecked() ?
                                    payableTotal : roundedTotalPrice, true)));
            } else
                totalText.setText(getString(R.string.NOGST_Total_View, cartItems.size() + "", formatRupeesText(grandTotal, true)));
        } catch (Exception ignored) {

        }
    }

    /**
     * Adds the subtotal, the three charges and the round-off (counted only while its box is
     * ticked). Example: subtotal 1000, first charge 50, round-off -0.40 gives 1049.6, and
     * grandTotal is the two-decimal text of 1049.6. With IGST 180, payableTotal is 180 + 50 - 0.40
     * = 229.6. The amount in words follows whichever total is being charged.
     */
    public final void alltotals() {
        try {
            Double value1 = NumberParser.parseDoubleSafe(subTotalText);
            Double value2 = NumberParser.parseDoubleSafe(getEditTextValue(charge1Edit));
            Double value3 = NumberParser.parseDoubleSafe(getEditTextValue(charge2Edit));
            Double value4 = NumberParser.parseDoubleSafe(getEditTextValue(charge3Edit));
            Double roundOffValue = 0.0;

            if (roundOffCheck.isChecked())
                roundOffValue = NumberParser.parseDoubleSafe(getEditTextValue(roundOff));

            Double total = value1 + value2 + value3 + value4 + roundOffValue;
            roundedTotalPrice = total;
            grandTotal = total + "";
            grandTotal = formatTwoDecimalsText(grandTotal);
            payableTotal = gstTotal + value2 + value3 + value4 + roundOffValue;
            payableText = formatTwoDecimals(payableTotal);
            if (reverseChargeSwitch.isChecked())
                payableAmount = amountInWords(payableTotal);
            else
                payableAmount = amountInWords(total);

            updateTotalLabel();
        } catch (Exception d) {
            ErrorLogger.logError("", d, "PurRetn.class/alltotals");
        }
        // On the first run for a fresh entry only, a stored round-off mode of 1 ticks the
        // round-off box. Setting mode afterwards keeps later passes from ticking it again after
        // the user clears it.
        if (!fromNormal && !mode) {
            if (dbHelper.getRoundOffMode() == 1)
                roundOffCheck.setChecked(true);
        }
        mode = true;

    }

    /**
     * Records the fields that already carry a ReturnTextWatcher. Each total pass calls
     * addAmountWatcher on the charge fields, and HashSet.add returns false for a repeat, so no
     * field ever gets a second watcher.
     */
    private final HashSet watchedFields = new HashSet();

    public final void addAmountWatcher(EditText edittext) {
        if (watchedFields.add(edittext)) {
            edittext.addTextChangedListener(new ReturnTextWatcher(PurchaseReturn.this, 1));
        }
    }

    /**
     * Groups cart lines by party name and sums the tax columns from each row built by
     * Sale.groupCartItems. Column 3 = IGST, 4 = CGST, 5 = SGST, 6 = cess, 7 = total. valid stays
     * false until the whole pass finishes.
     */
    public final void recalculateGst() {
        valid = false;
        // A HashSet removes duplicate party names, so partyNames follows the set's iteration
        // order, not cart order.
        partyNames = new ArrayList<>();
        ArrayList names = new ArrayList<>();
        for (int x = 0; x < cartItems.size(); x++) {
            names.add(((CartItem) cartItems.get(x)).partyName);
        }

        Set<String> partySet = new HashSet<>(names);

        Iterator iterator = partySet.iterator();
        while (iterator.hasNext())
            partyNames.add((String) iterator.next());

        //calculate according to parties and gst
        resultRows.clear();
        int x = 0;
        // Replaces resultRows with a new list from Sale.groupCartItems; the clear above empties
        // only the previous list.
        resultRows = Sale.groupCartItems(partyNames, cartItems, false);
        Double totalIGST = 0.0, totalCGST = 0.0, totalSGST = 0.0, total = 0.0, totalCess = 0.0;
        // The loop condition tests x while the rows are read with i; both start at 0 and step
        // together, so each row is read exactly once. A non-numeric cell throws out of the method
        // and leaves valid false.
        for (int i = 0; x < resultRows.size(); i++) {
            total = Double.parseDouble((String) ((ArrayList) resultRows.get(i)).get(7)) + total;
            totalCess = Double.parseDouble((String) ((ArrayList) resultRows.get(i)).get(6)) + totalCess;
            totalCGST = Double.parseDouble((String) ((ArrayList) resultRows.get(i)).get(4)) + totalCGST;
            totalSGST = Double.parseDouble((String) ((ArrayList) resultRows.get(i)).get(5)) + totalSGST;
            totalIGST = Double.parseDouble((String) ((ArrayList) resultRows.get(i)).get(3)) + totalIGST;
            x++;
        }

        Log.e("PurchaseRet.j.calcgst", totalIGST + " " + totalCGST + " " + totalSGST + " " + total + " " + totalCess);

        // gstTotal is the IGST sum alone; alltotals adds the charges and round-off to it to get
        // the reverse-charge payable.
        gstTotal = totalIGST;
        // Each sum is formatted and given a "-" unless it formats to "0.0" or empty. signedSgst
        // holds SGST and CGST combined, and signedTotal holds the IGST sum.
        signedCess = ErrorLogger.formatAmount("", totalCess);
        if (!signedCess.equalsIgnoreCase("0.0") && !signedCess.equalsIgnoreCase(""))
            signedCess = "-" + signedCess;
        signedSgst = ErrorLogger.formatAmount("", totalSGST + totalCGST);
        if (!signedSgst.equalsIgnoreCase("0.0") && !signedSgst.equalsIgnoreCase(""))
            signedSgst = "-" + signedSgst;

        signedCgst = ErrorLogger.formatAmount("", totalCGST);
        if (!signedCgst.equalsIgnoreCase("0.0") && !signedCgst.equalsIgnoreCase(""))
            signedCgst = "-" + signedCgst;
        signedTotal = formatTwoDecimals(totalIGST);
        if (!signedTotal.equalsIgnoreCase("0.0") && !signedTotal.equalsIgnoreCase(""))
            signedTotal = "-" + signedTotal;
        // The subtotal is the sum of the total column and is the base that alltotals adds the
        // charges to.
        subTotalText = formatTwoDecimals(total);
        cessAmount = totalCess;

        alltotals();
        addAmountWatcher(charge1Edit);
        addAmountWatcher(charge2Edit);
        addAmountWatcher(charge3Edit);
        valid = true;
    }

    /**
     * Parties with no type, type 0 or type 2 take the tax pass. Any other type hides the IGST and
     * reverse-charge controls, forces reverse charge off, clears the tax strings, and sums the
     * plain line amounts instead. This is exactly the condition under which transactionMode
     * returns 1.
     */
    public final void recalculateTotals() {
        igstCheck.setVisibility(View.VISIBLE);
        reverseChargeSwitch.setVisibility(View.VISIBLE);
        if ((currentReceipt == null) || (currentReceipt.partyType == 0) || (currentReceipt.partyType == 2)) {
            recalculateGst();
            return;
        }
        igstCheck.setVisibility(View.GONE);
        reverseChargeSwitch.setVisibility(View.GONE);
        reverseChargeSwitch.setChecked(false);
        signedCess = "";
        signedSgst = "";
        signedCgst = "";
        valid = Boolean.valueOf(true);
        Double sum = 0.0;
        int x = 0;
        while (x < cartItems.size()) {
            Double amount = ((CartItem) cartItems.get(x)).altPrice;
            Double d1 = ((CartItem) cartItems.get(x)).altDiscount;
            Double totalLineAmount = ((CartItem) cartItems.get(x)).quantity;
            // Each line is quantity * (cost less its percentage discount). Example: cost 200,
            // discount 10, quantity 3 gives 3 * 180 = 540.
            Double discountTotal = (amount * d1) / 100;
            Double afterDiscount = amount - discountTotal;
            totalLineAmount = totalLineAmount * afterDiscount;
            sum = sum + totalLineAmount;
            x++;
        }
        // On this path signedTotal is the plain subtotal, with a minus added when nonzero.
        subTotalText = formatTwoDecimals(sum);
        signedTotal = subTotalText;
        if (!(signedTotal.equalsIgnoreCase("0.0")) && !signedTotal.equalsIgnoreCase("")) {
            signedTotal = "-" + signedTotal;
        }
        alltotals();
        addAmountWatcher(charge1Edit);
        addAmountWatcher(charge2Edit);
        addAmountWatcher(charge3Edit);
    }

    @Override
    public final void onResume() {
        // With no cart the screen shows a message, opens the dashboard and returns at once.
        if (cartItems == null || (cartItems.size() == 0)) {
            showMessageDialog(getApplicationContext(), getStringRes(R.string.No_Products_in_Cart));
            openDashboard(PurchaseReturn.this);
            return;
        } else {
            hideAdHolder(this);
            if (noImg == null)
                noImg = findViewById(R.id.noimg);
            // Refreshes the image count from the type-2 image list, so it reflects images added in
            // MultiImageActivity.
            noImg.setText(ImageStore.getImagesByType(2).size() + " " + getStringRes(R.string.Images));
            // After restoring the party fields, a known party re-applies the IGST box rule and
            // recalculates, since the state or party may have changed while the screen was in the
            // background.
            Sale.restoreParty(customAutoCompleteView, phoneEdit, state, igstCheck, true);
            if (currentReceipt != null) {
                updateRoundOffState(state, igstCheck);
                recalculateTotals();
            }
            try {
                customAutoCompleteView.clearFocus();
            } catch (Exception ignored) {
            }
            super.onResume();
        }
    }

    /**
     * From the form the screen closes. From the payment view the buttons are restored and the
     * payment view animates back over 200 ms. Reverse charge is shown again only in mode 0,
     * matching recalculateTotals, which hides it for other party types.
     */
    @Override
    public final void onBackPressed() {
        if (firstView.getVisibility() == View.VISIBLE)
            finish();
        else if (secondView.getVisibility() == View.VISIBLE) {
            if (transactionMode() == 0)
                reverseChargeSwitch.setVisibility(View.VISIBLE);
            doButton.setVisibility(View.VISIBLE);
            saveButton.setVisibility(View.GONE);
            if (secondView.getVisibility() == View.VISIBLE) {
                AnimatorBuilder animator = AnimatorHelper.create(secondView);
                AnimatorHelper helper = animator.helper;
                helper.duration = 200L;
                animator.reverse();
                helper.endListener = new PurchaseReturnHandler(PurchaseReturn.this, 5);
                animator.apply();
                firstView.setVisibility(View.VISIBLE);
            }

        }
    }

    /**
     * Checks in order: the totals pass has completed, returns have a voucher number, a "Credit"
     * first payment has a party name, and the charged total is not negative (the payable total
     * under reverse charge, otherwise the rounded total). Only then does it switch to the payment
     * view.
     */
    public void note(View view) {
        if (valid.booleanValue()) {
            if (getEditTextValue(invoiceNumberEdit).equalsIgnoreCase("") && getIntent().getExtras().getBoolean("ispurchase") == false) {
                showMessageDialog(getApplicationContext(), getStringRes(R.string.Enter_a_Valid_Invoice_Numbe));
            } else if (customAutoCompleteView.getText().toString().equalsIgnoreCase("") && paymentSpinner.getSelectedItem().toString().equalsIgnoreCase("Credit")) {
                showMessageDialog(getApplicationContext(), getStringRes(R.string.Enter_Buyer_Name_if_Payment_mode_is_Credit));
            } else {
                if (reverseChargeSwitch.isChecked() && payableTotal < 0) {
                    showAlert(getStringRes(R.string.Total_cannot_be_less_than_zero));
                } else if (!reverseChargeSwitch.isChecked() && roundedTotalPrice < 0) {
                    showAlert(getStringRes(R.string.Total_cannot_be_less_than_zero));
                } else {
                    if (reverseChargeSwitch.isChecked())
                        payableAmount = amountInWords(payableTotal);
                    else
                        payableAmount = amountInWords(roundedTotalPrice);
                    SpinnerHelper.hideKeyboard(PurchaseReturn.this);
                    reverseChargeSwitch.setVisibility(View.GONE);
                    firstView.setVisibility(View.INVISIBLE);
                    secondView.setVisibility(View.VISIBLE);
                    doButton.setVisibility(View.GONE);
                    AnimatorBuilder animator = AnimatorHelper.create(secondView);
                    animator.helper.duration = 150L;
                    animator.start();
                    animator.apply();
                    // For stored-record origins with a paid amount already loaded, the change or
                    // shortfall is recomputed so the panel opens in its saved state.
                    if (getIntent().getExtras().getString("from").equalsIgnoreCase("PR") || isExtraEqual(this, "from", "SALERETURN") ||
                            isExtraEqual(this, "from", "PURCHASE") || isExtraEqual(this, "from", "SALE")) {
                        if (!priceEdit.getValue().equalsIgnoreCase("")) {
                            updatePaymentStatus(priceEdit.getValue());
                        }

                    }
                    saveButton.setVisibility(View.VISIBLE);
                    // The amount label and the paid-field hint both show getPayableAmount, so they
                    // follow the reverse-charge switch.
                    totalLabel.setText(getStringRes(R.string.Amount) + " :  " + formatRupeesText(getPayableAmount(), true));
                    priceEdit.setHint(formatRupeesText(getPayableAmount(), true));
                    receivedLabel.setText(getString(R.string.Total_Received_in, paymentSpinner.getSelectedItem()));
                }

            }
        } else {
            showMessageDialog(getApplicationContext(), getStringRes(R.string.Complete_All_Details_First_Error_in_Save));
        }
    }

    /**
     * Falls back to the export without tax when every line is untaxed. Otherwise it builds
     * InvoicePdfTask with the IGST, combined SGST and CGST, CGST and cess strings without their
     * minus, the IGST and reverse-charge flags, and both payable values. Temp files for the
     * timestamp are cleared first when isShare is set.
     */
    public static void submitWithTax(PurchaseReturn activity, boolean isShare, String fun) {
        if (allTaxNone(activity.cartItems)) {
            activity.submitWithoutTax(fun, isShare);
            return;
        }
        InvoicePdfTask invoicePdfTask = new InvoicePdfTask(activity.getApplicationContext(), activity, activity.dbHelper, activity.resultRows,
                activity.signedTotal.replaceAll("-", ""), activity.signedCgst.replaceAll("-", ""), activity.grandTotal.replaceAll("-", ""),
                activity.customAutoCompleteView.getText().toString(), activity.payableAmount, Cart.cartAdapter, getEditTextValue(activity.invoiceNumberEdit),
                activity.dateEdit.getText().toString(), activity.getSelectedState(), activity.igstCheck.isChecked(), activity.signedSgst.replaceAll("-", ""), activity.date,
                activity.signedCess.replaceAll("-", ""), activity.phoneEdit.getText().toString(), activity.timestamp, activity.storagedateString,
                activity.option1Text.getText().toString(), activity.option2Text.getText().toString(), activity.option3Text.getText().toString(),
                activity.option1EditText.getText().toString(), activity.option2EditText.getText().toString(), activity.option3EditText.getText().toString(),
                activity.remarkEdit.getText().toString(), fun, activity.indexEdit.getText().toString(), activity.transactionMode(),
                activity.charge1Edit.getText().toString(), activity.charge2Edit.getText().toString(), activity.charge3Edit.getText().toString(),
                activity.paymentSpinner.getSelectedItem().toString(), activity.voucherHelper.getSpinnerValue(activity.voucherSpinner), activity.roundedTotalPrice,
                activity.paymentSummary(), getEditTextValue(activity.dueDateEdit), activity.reverseChargeSwitch.isChecked(), activity.payableText, activity.payableTotal,
                activity.roundOffCheck.isChecked() ? getEditTextValue(activity.roundOff) : "");
        if (isShare)
            InvoicePdfTask.clearTempFiles(activity.dbHelper, activity.timestamp);
        invoicePdfTask.execute("");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Sets up the form in order: views, the cart source, the database, extra charges and
        // fields, the voucher prefix, dates, spinners and listeners. When the extra requires a
        // shared list that is null, the screen finishes and returns before anything else runs.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pur_return);
        if (roundOffEnabled)
            findViewById(R.id.container).setVisibility(View.INVISIBLE);
        ToolbarHelper = new ToolbarHelper(PurchaseReturn.this, true);
        fullRemarkEdit = findViewById(R.id.fullrem);
        invoiceNumberText = findViewById(R.id.invc);
        invoiceNumberEdit = findViewById(R.id.cnt);
        paymentEdit = findViewById(R.id.paymt);
        voucherSpinner = (Spinner) findViewById(R.id.spin);
        noImg = findViewById(R.id.noimg);
        LinearLayout rdrelLayout = findViewById(R.id.rdrel);
        firstView = (RelativeLayout) findViewById(R.id.sec);
        secondView = (RelativeLayout) findViewById(R.id.payment);
        roundOff = (EditText) findViewById(R.id.roff);
        roundOffCheck = (CheckBox) findViewById(R.id.round);
        // "saved" takes the cart from recentEntries and "current" from recentItems; the list is
        // shared, not copied.
        if (isExtraEqual(this, "fun", "saved")) {
            if (recentEntries == null) {
                finish();
                return;
            }
            cartItems = recentEntries;
        }
        if (isExtraEqual(this, "fun", "current")) {
            if (recentItems == null) {
                finish();
                return;
            }
            cartItems = recentItems;
        }
        setSupportActionBar((Toolbar) findViewById(R.id.appbarlayout_tool_bar));
        if (!getIntent().getExtras().getString("from").equalsIgnoreCase("normal")) {
            fromNormal = true;
        }
        dbHelper = App.getDatabase();
        option1Text = (TextView) findViewById(R.id.bopt1t);
        option1EditText = (EditText) findViewById(R.id.bopt1e);
        option2Text = (TextView) findViewById(R.id.bopt2t);
        option2EditText = (EditText) findViewById(R.id.bopt2e);
        option3Text = (TextView) findViewById(R.id.bopt3t);
        option3EditText = (EditText) findViewById(R.id.bopt3e);
        layb1 = (LinearLayout) findViewById(R.id.bopt1);
        layb2 = (LinearLayout) findViewById(R.id.bopt2);
        layb3 = (LinearLayout) findViewById(R.id.bopt3);
        dateLayout = (LinearLayout) findViewById(R.id.dnoterel);
        invoiceNumberLayout = (LinearLayout) findViewById(R.id.invdaterel);
        LinearLayout remrel = (LinearLayout) findViewById(R.id.remrel);
        layb1.setVisibility(View.GONE);
        layb2.setVisibility(View.GONE);
        layb3.setVisibility(View.GONE);
        cl1 = (LinearLayout) findViewById(R.id.cl1);
        cl2 = (LinearLayout) findViewById(R.id.cl2);
        cl3 = (LinearLayout) findViewById(R.id.cl3);
        cs1T = (TextView) findViewById(R.id.ch1);
        cs2T = (TextView) findViewById(R.id.ch2);
        cs3T = (TextView) findViewById(R.id.ch3);
        charge1Edit = (EditText) findViewById(R.id.ct1);
        charge2Edit = (EditText) findViewById(R.id.ct2);
        charge3Edit = (EditText) findViewById(R.id.ct3);
        cl1.setVisibility(View.GONE);
        cl2.setVisibility(View.GONE);
        cl3.setVisibility(View.GONE);
        setAmountInput(charge1Edit);
        setAmountInput(charge2Edit);
        setAmountInput(charge3Edit);
        setSignedAmountInput(roundOff);

        // additionalMode is the key passed to isFieldEnabled: 0 for purchases, 4 for returns.
        if (getIntent().getExtras().getBoolean("ispurchase"))
            additionalMode = 0;
        else additionalMode = 4;

        // The three charge titles come from the database, and only charges with a non-empty title
        // get a visible row.
        if (dbHelper.isFieldEnabled(additionalMode, "additional_charge")) {
            ArrayList<String> chargeValues = dbHelper.loadChargeTitles(getApplicationContext());
            cs1T.setText(chargeValues.get(0));
            cs2T.setText(chargeValues.get(1));
            cs3T.setText(chargeValues.get(2));
            if (!isTextEqual(cs1T, ""))
                cl1.setVisibility(View.VISIBLE);
            if (!isTextEqual(cs2T, ""))
                cl2.setVisibility(View.VISIBLE);
            if (!isTextEqual(cs3T, ""))
                cl3.setVisibility(View.VISIBLE);
        }
        if (!getIntent().getExtras().getBoolean("ispurchase")) {
            if (dbHelper.isFieldEnabled(additionalMode, "additional_fields")) {
                // Option titles and default values come from entries 3 to 5 of the field table,
                // each entry holding a title followed by a value.
                ArrayList<ArrayList<String>> fieldValues = dbHelper.loadFieldTitles();
                option1Text.setText(fieldValues.get(3).get(0));
                option1EditText.setText(fieldValues.get(3).get(1));
                option2Text.setText(fieldValues.get(4).get(0));
                option2EditText.setText(fieldValues.get(4).get(1));
                option3Text.setText(fieldValues.get(5).get(0));
                option3EditText.setText(fieldValues.get(5).get(1));
                if (!isTextEqual(option1Text, ""))
                    layb1.setVisibility(View.VISIBLE);
                if (!isTextEqual(option2Text, ""))
                    layb2.setVisibility(View.VISIBLE);
                if (!isTextEqual(option3Text, ""))
                    layb3.setVisibility(View.VISIBLE);
            }
        }

        // Only returns use the voucher prefix spinner; the key passed depends on transactionMode.
        if (!getIntent().getExtras().getBoolean("ispurchase")) {
            if (transactionMode() != 3) {
                voucherHelper.setupPrefixSpinner(voucherSpinner, 4, this, invoiceNumberEdit);

                invoiceNumberText.setText(getStringRes(R.string.Debit_Note_No) + " : ");
            } else {
                voucherHelper.setupPrefixSpinner(voucherSpinner, 8, this, invoiceNumberEdit);

                invoiceNumberText.setText(getStringRes(R.string.Raw_No) + " : ");
            }

        }

        if (dbHelper.isDueDateEnabled()) duedate = true;
        dateEdit = (EditText) findViewById(R.id.da);
        dueDateEdit = (NoReplaceAutoText) findViewById(R.id.duedate);
        indexEdit = (EditText) findViewById(R.id.inde);
        customAutoCompleteView = (CustomAutoCompleteView) findViewById(R.id.party);
        totalText = (TextView) findViewById(R.id.show);
        remarkEdit = (EditText) findViewById(R.id.remark);
        doButton = (RobotoBold) findViewById(R.id.dnotetxt);
        phoneEdit = (EditText) findViewById(R.id.phonetxt);
        igstCheck = (CheckBox) findViewById(R.id.igstbill);
        saveButton = (RobotoBold) findViewById(R.id.button16);

        getSupportActionBar().q(true);

        // Purchases hide the debit-note and date rows, change the date caption and the action
        // button text, and set a different toolbar title.
        if (getIntent().getExtras().getBoolean("ispurchase")) {
            ToolbarHelper.setTitle(getSupportActionBar(), getStringRes(R.string.Purchase));
            doButton.setText(getStringRes(R.string.DO_PURCHASE));
            TextView dat = findViewById(R.id.dat);
            dat.setText(getStringRes(R.string.Invoice_Date));
            dateLayout.setVisibility(View.GONE);
            invoiceNumberLayout.setVisibility(View.GONE);
        } else {
            ToolbarHelper.setTitle(getSupportActionBar(), getStringRes(R.string.Purchase_Return));
        }

        doButton.setOnClickListener(new ReturnClickListener(PurchaseReturn.this, 1));
        getSupportActionBar().t(0.0f);
        App.init();
        valid = Boolean.valueOf(false);
        igstCheck.setOnCheckedChangeListener(new ReturnCheckListener(this, 2));
        doButton.setVisibility(View.INVISIBLE);
        calendar = Calendar.getInstance();
        dl = new DatePickerListener(this, 3);
        Calendar c = Calendar.getInstance();
        date = c.getTime();
        // The date is shown as dd/MMM/yyyy and stored as yyyy-MM-dd, both with Locale.ENGLISH so
        // month names and digits do not change with the device locale.
        dateFormat = new SimpleDateFormat("dd/MMM/yyyy", Locale.ENGLISH);
        dateFormat2 = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        String dateString = dateFormat.format(date);

        storagedateString = dateFormat2.format(date);
        dateEdit.setText(dateString);

        // The default due date is today plus voucherHelper.getDefaultValue days, kept in both
        // formats like the main date.
        if (duedate) {
            c.add(Calendar.DATE, (int) voucherHelper.getDefaultValue());
            String dueDateString = dateFormat.format(c.getTime());
            dueDateEdit.setText(dueDateString);
            dueDateStorage = dateFormat2.format(c.getTime());
        }

        dateEdit.setOnClickListener(new ReturnClickListener(this, 2));
        indexEdit.setOnClickListener(new ReturnClickListener(this, 3));
        setEditable(customAutoCompleteView, false);
        spinnerAdapters = new b_2();
        paymentSpinner = (Spinner) findViewById(R.id.spinnerpayment);
        state = (Spinner) findViewById(R.id.state);
        priceEdit = (CurrencyText) findViewById(R.id.tre);
        priceEdit.applyIndianFormat();
        priceEdit.setTypeface(ToolbarHelper.getFont());
        spinnerPayment2 = (Spinner) findViewById(R.id.spinnerpayment2);
        secondLayout = (LinearLayout) findViewById(R.id.othertype);
        totalLabel = (TextView) findViewById(R.id.tot);
        receivedLabel = (TextView) findViewById(R.id.tr);
        coveredText = (TextView) findViewById(R.id.paymt2);
        changeText = (TextView) findViewById(R.id.cha);
        // Both payment spinners are built from the same AccountItem list, so the same position
        // means the same account in either spinner.
        paymentModes = dbHelper.loadVoucherTypes(getApplicationContext());
        b_2.b(PurchaseReturn.this, paymentSpinner, paymentModes);
        customAutoCompleteView.setOnClickListener(new ReturnClickListener(this, 4));
        b_2.c(PurchaseReturn.this, state, (String[]) spinnerAdapters.c);
        b_2.b(PurchaseReturn.this, spinnerPayment2, paymentModes);
        spinnerPayment2.setOnItemSelectedListener(new ReturnSpinnerListener(PurchaseReturn.this, 0));
        paymentSpinner.setOnItemSelectedListener(new ReturnSpinnerListener(PurchaseReturn.this, 1));
        priceEdit.addTextChangedListener(new ReturnTextWatcher(PurchaseReturn.this, 0));
        doButton.setOnClickListener(new ReturnClickListener(PurchaseReturn.this, 0));
        // transactionMode is evaluated once here, so the listener gets the mode as it is at
        // creation and does not follow later party changes.
        state.setOnItemSelectedListener(new ReturnItemSelectedListener(transactionMode(), igstCheck, 0));
        if (duedate)
            voucherHelper.setupAutoText(dueDateEdit, new PurchaseReturnHandler(PurchaseReturn.this, 0));
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    /**
     * Opens the image screen for image type 2; PR and PURCHASE origins open it with "edit", and
     * all others with "add".
     */
    public void addimg(View view) {
        Intent newIntent = new Intent(getApplicationContext(), MultiImageActivity.class);
        newIntent.putExtra("pos", 2);
        if (getIntent().getExtras().getString("from").equalsIgnoreCase("PR") || isExtraEqual(this, "from", "PURCHASE"))
            newIntent.putExtra("fun", "edit");
        else newIntent.putExtra("fun", "add");
        startActivity(newIntent);
    }

    /**
     * Returns 1 for a party whose type is neither 0 nor 2, and 0 (DEFAULT_MODE) otherwise,
     * including when no party is set.
     */
    public final int transactionMode() {
        int mode;
        if ((currentReceipt != null) && (currentReceipt.partyType != 0) && (currentReceipt.partyType != 2)) {
            mode = 1;
            return mode;
        } else {
            mode = 0;
        }
        return mode;
    }

}
