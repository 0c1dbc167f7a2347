/*
 * Records an expense or an income entry built from the current cart items, first on an entry form
 * and then on a payment panel. onCreate picks expense or income from the "isExp" extra and, when
 * "from" is not "normal", loads a stored transaction row into the form. refreshGstState sends the
 * item list either to refreshItemList, which groups items and sums their tax columns, or to
 * recalculateGstTotals, which sums discounted line prices; both end in recalculateTotals, which
 * adds the three charges and the optional round-off. note validates the form and opens the payment
 * panel, updateChange works out change or shortfall, and submitRecord hands a snapshot of every
 * field to a background PDF task. State is shared through the fields here and through static
 * InvoiceHelper values such as currentReceipt, pendingProduct, currentTimestamp, recentItems and
 * recentEntries, and tax amounts are held as strings with a leading "-" that is stripped before
 * they reach a task.
 */
package melnoria.gstbillingapp.transaction;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.media.b_2;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import app.billing.AccountItem;

import animation.AnimatorBuilder;
import animation.AnimatorHelper;

import com.google.android.gms.measurement.internal.a_2;

import util.ErrorLogger;

import app.ledger.DatabaseHelper;

import app.dialog.DialogFactory;

import melnoria.gstbillingapp.App;
import melnoria.gstbillingapp.R;
import melnoria.gstbillingapp.ledger.MultiList;
import melnoria.gstbillingapp.root.BaseActivity;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;

import libraries.customautotextview.CustomAutoCompleteView;
import libraries.multiimageviewer.MultiImageActivity;
import libraries.resizetext.RobotoBold;
import libraries.resizetext.RobotoRegular;
import libraries.singlelibrary.CurrencyText;
import libraries.singlelibrary.NoReplaceAutoText;

import app.listener.AmountTextWatcher;
import app.listener.CheckChangeListener;
import app.listener.ClickListener;
import app.listener.DatePickerListener;
import app.listener.DialogClickListener;
import app.listener.ItemSelectListener;
import app.listener.ReturnItemSelectedListener;

import app.math.NumberParser;

import model.CartItem;

import pdf.InvoicePdfTask;
import pdf.PdfExportTask;

import app.callbacks.DelayedRunnable;

import app.adapters2.SpinnerHelper;

import z.FieldTextAppender;

import app.menu.ImageStore;
import app.menu.ToolbarHelper;

import app.config.InvoiceHelper;

public class ExpInc extends BaseActivity {
    /**
     * Gate for note(): set false whenever totals are being rebuilt and true once
     * recalculateGstTotals or refreshItemList has finished, so the payment panel cannot open on
     * stale totals.
     */
    public Boolean canSave;
    public EditText categoryEdit;
    public CheckBox roundOffCheck;
    public EditText roundOffEdit;
    public Spinner categorySpinner;
    public LinearLayout charge1Layout;
    public LinearLayout charge2Layout;
    public LinearLayout charge3Layout;
    public DatabaseHelper db;
    public RobotoRegular imageCountView;
    public LinearLayout otherTypeLayout;
    public RelativeLayout paymentLayout;
    public RelativeLayout secLayout;
    public EditText countEdit, paymentEdit;
    public int count = 0;
    /**
     * Cleared only when a loaded row has its IGST flag set to "1", just before the IGST box is
     * checked.
     */
    public boolean autoIgstPending = true;
    /**
     * Tax amounts as text. A nonzero value carries a leading "-", e.g. 18.0 becomes "-18.0", while
     * "0.0" and "" stay unsigned; readers strip the sign with substring(1) or replaceAll("-", "").
     */
    public String igstText = "", sgstText = "", invoiceId;
    public String cgstText = "", cessText = "";
    /**
     * Grouped item rows from Sale.groupCartItems. refreshItemList reads column 3 as IGST, 4 as
     * CGST, 5 as SGST, 6 as cess and 7 as the row total.
     */
    public ArrayList<ArrayList<String>> rows = new ArrayList();
    public TextView changeText, coveredText, charge1Title, charge2Title, charge3Title, option1Title, option2Title, option3Title;
    public EditText charge1Edit, charge2Edit, charge3Edit, dateEdit, phoneEdit, option1Edit, option2Edit, option3Edit, remarkEdit;
    public ArrayList<CartItem> items;
    public ArrayList<AccountItem> paymentTypes;
    /**
     * Fills and reads the category (prefix) spinner used for income numbers, looks up existing
     * references and supplies the default due-date offset.
     */
    public final SpinnerHelper ap = new SpinnerHelper();
    public boolean dueDateEnabled = false;
    public LinearLayout option1Layout;
    public LinearLayout option2Layout;
    public LinearLayout option3Layout;
    public boolean editMode = false;
    public RobotoBold dnoteButton, submitButton;
    public CheckBox igstCheck;
    public boolean isExpense = true;
    /**
     * Upper-cased group names of the cart items with duplicates removed; a HashSet builds it, so
     * its order is not the cart order.
     */
    public ArrayList uniqueNames;
    public TextView invoiceLabel;
    public ToolbarHelper themeHelper;

    /**
     * Sum of cess over the grouped rows. updateTotalView uses it to choose between the GST
     * template with cess and the one without.
     */
    public Double cessTotal = 0.0;

    /**
     * 15 for an expense and 14 for an income. It is passed to the settings lookups and to every
     * payment write.
     */
    public int transactionType = 0;
    public Double totalAmount = 0.0;
    /**
     * False until recalculateTotals has run once, so the default round-off is applied on the first
     * pass only.
     */
    public boolean totalsComputed = false;
    public String itemsTotalText = "", totalAmountText, totalText;
    public String storageDate;
    public DatePickerListener dpl;
    /**
     * Unpaid part of the total as a negative decimal string, e.g. "-200.00", or "" when the
     * payment covers the total.
     */
    public String shortAmountText = "";
    public CustomAutoCompleteView partyEdit;
    public Date date;
    public NoReplaceAutoText dueDateView;
    public String dueDateStorage;
    public SimpleDateFormat sd, sdOrig;
    public b_2 spinnerAdapters;
    public CurrencyText amountInput;
    public Spinner paymentSpinner, stateSpinner, paymentSpinner2;
    /**
     * Id of the chosen other-category; -1 means none chosen, and onResume clears categoryEdit
     * whenever it sees -1.
     */
    public int otherCategoryId = -1;
    public TextView totalView, totalLabel, receivedLabel;
    public static final int DEFAULT_CODE = 0x00000000;
    public Calendar calendar;

    /**
     * Picks one of three templates: GST without cess, GST with cess (when cessTotal is nonzero)
     * and plain total for tax mode 1 or 2. substring(1) drops the leading "-" from the tax texts;
     * when sgstText is empty it throws, and the empty catch leaves the previous text showing.
     */
    public final void updateTotalView() {
        try {
            if (getTaxMode() == 0) {
                if (cessTotal == 0) {
                    totalView.setText(getString(R.string.GST_Total_View, items.size() + "", InvoiceHelper.formatRupeesText(sgstText.substring(1), true), InvoiceHelper.formatRupees(totalAmount, true)));
                } else {
                    totalView.setText(getString(R.string.GST_Cess_Total_View, items.size() + "", InvoiceHelper.formatRupeesText(sgstText.substring(1), true), InvoiceHelper.formatRupeesText(cessText.substring(1), true), InvoiceHelper.formatRupees(totalAmount, true)));
                }
            } else {
                totalView.setText(getString(R.string.NOGST_Total_View, items.size() + "", InvoiceHelper.formatRupeesText(totalAmountText, true)));
            }
        } catch (Exception e) {

        }
    }

    /**
     * Adds a minus sign for storage: "" stays "", any value equal to zero becomes "0", and "12.5"
     * becomes "-12.5". Text that is not a number throws NumberFormatException from parseDouble.
     */
    public static String toNegativeAmount(String amount) {
        if (amount.equalsIgnoreCase("")) {
            return "";
        }
        if (Double.parseDouble(amount) == 0) {
            return "0";
        }
        return "-" + amount;
    }

    /**
     * Reverses toNegativeAmount: "" stays "", zero becomes "0", and every "-" is removed, so
     * "-12.5" becomes "12.5". onCreate uses it to show stored charges as positive input.
     */
    public static String toPositiveAmount(String amount) {
        if (amount.equalsIgnoreCase("")) {
            return "";
        }
        if (Double.parseDouble(amount) == 0) {
            return "0";
        }
        return amount.replaceAll("-", "");
    }

    /**
     * Chooses the export path from the cart: if PurchaseReturn.allTaxNone reports no taxed item,
     * saveAsync builds a PdfExportTask; otherwise an InvoicePdfTask gets the full GST breakdown.
     * All signed tax and total texts lose their "-" first, and the round-off text is sent only
     * while its box is checked. invoiceId must already be set, since both paths pass it through.
     */
    public static void submitRecord(ExpInc inc, boolean clearOld, String paymentMode) {
        if (PurchaseReturn.allTaxNone(inc.items)) {
            inc.saveAsync(paymentMode, clearOld);
        } else {
            AsyncTask task = new InvoicePdfTask(inc.getApplicationContext(), inc, inc.db, inc.rows, inc.igstText.replaceAll("-", ""),
                    inc.cgstText.replaceAll("-", ""), inc.totalAmountText.replaceAll("-", ""), inc.partyEdit.getText().toString(),
                    inc.totalText, Cart.cartAdapter, InvoiceHelper.getEditTextValue(inc.countEdit), inc.dateEdit.getText().toString(), inc.getSelectedState(),
                    inc.igstCheck.isChecked(), inc.sgstText.replaceAll("-", ""), inc.date, inc.cessText.replaceAll("-", ""),
                    inc.phoneEdit.getText().toString(), inc.invoiceId, inc.storageDate, inc.option1Title.getText().toString(), inc.option2Title.getText().toString(),
                    inc.option3Title.getText().toString(), inc.option1Edit.getText().toString(), inc.option2Edit.getText().toString(), inc.option3Edit.getText().toString(),
                    InvoiceHelper.getEditTextValue(inc.categoryEdit), paymentMode, "", inc.getTaxMode(), inc.charge1Edit.getText().toString(),
                    inc.charge2Edit.getText().toString(), inc.charge3Edit.getText().toString(), inc.paymentSpinner.getSelectedItem().toString(), inc.ap.getSelectedName(inc.categorySpinner),
                    inc.totalAmount, inc.buildPaymentSummary(), InvoiceHelper.getEditTextValue(inc.dueDateView), false, "", 0.0,
                    inc.roundOffCheck.isChecked() ? InvoiceHelper.getEditTextValue(inc.roundOffEdit) : "");
            // Temporary files for invoiceId are cleared before the task starts, so the task never
            // writes next to leftovers from an earlier run for the same id.
            if (clearOld) {
                InvoicePdfTask.clearTempFiles(inc.db, inc.invoiceId);
            }
            task.execute(new String[]{""});
        }
    }

    /**
     * canSave drops to false at the start and is set back to true by whichever total routine runs.
     */
    public final void refreshGstState() {
        igstCheck.setVisibility(View.VISIBLE);
        // A selected party whose gstType is neither 0 nor 2 makes getTaxMode return 1 for an
        // expense. Here the IGST box is hidden, all tax texts are blanked and only the discounted
        // item sum is used. With no party, or gstType 0 or 2, the items are grouped and taxed
        // instead.
        if (InvoiceHelper.currentReceipt != null && InvoiceHelper.currentReceipt.gstType != 0 && InvoiceHelper.currentReceipt.gstType != 2) {
            igstCheck.setVisibility(View.GONE);
            canSave = Boolean.valueOf(false);
            cessText = "";
            sgstText = "";
            cgstText = "";
            recalculateGstTotals();
            return;
        }
        canSave = Boolean.valueOf(false);
        refreshItemList();
    }

    /**
     * Slot 2 is the same slot onResume counts through ImageStore.getImages(2), so images added
     * there show up in imageCountView.
     */
    public void addimg(View v) {
        Intent intent2 = new Intent(getApplicationContext(), MultiImageActivity.class);
        intent2.putExtra("pos", 2);
        if (editMode) {
            intent2.putExtra("fun", "edit");
        } else {
            intent2.putExtra("fun", "add");
        }
        startActivity(intent2);
    }

    /**
     * Asks for confirmation before saving. A Credit balance on the second payment spinner needs a
     * party name, but only while the split-payment row is showing. The outer test sends income to
     * the first branch and expense to the else branch. Income numbers are checked for duplicates
     * in the first branch. Inside the else branch, isExpense is always true, so the check guarded
     * by !isExpense there never runs.
     */
    public void checkbill(View p1) {
        // A shortfall routed to Credit needs a party name. otherTypeLayout is shown only by
        // updateChange when the amount paid is below the total, so the test is skipped when
        // payment is exact or over.
        if (partyEdit.getText().toString().equalsIgnoreCase("") && (paymentSpinner2.getSelectedItem().toString().equalsIgnoreCase("Credit")) && (otherTypeLayout.getVisibility() == View.VISIBLE)) {
            InvoiceHelper.showMessageDialog(getApplicationContext(), InvoiceHelper.getStringRes(R.string.Enter_Buyer_Name_if_Payment_mode_is_Credit));
            return;
        }
        if (!isExpense) {
            // In edit mode the duplicate check is skipped when both category and number are
            // unchanged; without this, re-saving the stored entry would always match itself.
            if (!(editMode && originalCategory.equalsIgnoreCase(ap.getSelectedName(categorySpinner)) && originalCount.equalsIgnoreCase(InvoiceHelper.getEditTextValue(countEdit)))) {
                if (ap.referenceExists(categorySpinner.getSelectedItem().toString(), InvoiceHelper.getEditTextValue(countEdit))) {
                    SpinnerHelper.hideKeyboard(this);
                    InvoiceHelper.showMessageDialog(getApplicationContext(), getString(R.string.inc_already, FieldTextAppender.appendText(countEdit, new StringBuilder().append(SpinnerHelper.getSelectedName(categorySpinner)))));
                    return;
                }
            }
            // The dialog body reuses the plain-total template: the item count followed by the
            // signed total text formatted as rupees.
            String message = getString(R.string.NOGST_Total_View, a_2.m(items, new StringBuilder("")), InvoiceHelper.formatRupeesText(totalAmountText, true));
            String type = a_2.h(isExpense ? InvoiceHelper.getStringRes(R.string.Expense_No_) : InvoiceHelper.getStringRes(R.string.Income_No__), " ");
            DialogFactory dialogBuilder = new DialogFactory(this);
            dialogBuilder.message = ErrorLogger.joinText("", message);
            dialogBuilder.title = FieldTextAppender.appendText(countEdit, a_2.n(type).append(ap.getSelectedName(categorySpinner)));
            dialogBuilder.positiveText = InvoiceHelper.getStringRes(R.string.YES);
            // Income confirmations use listener codes 4 and 3, and expense confirmations use 2 and
            // 1. What each code does is decided inside DialogClickListener.
            dialogBuilder.onAcceptListener = new DialogClickListener(this, 4);
            dialogBuilder.negativeText = InvoiceHelper.getStringRes(R.string.NO);
            dialogBuilder.onCancelListener = new DialogClickListener(this, 3);
            dialogBuilder.setIcon(R.drawable.alert);
            dialogBuilder.cancelable = true;
            dialogBuilder.show();
        } else {
            if (!isExpense) {
                if (!(editMode && originalCategory.equalsIgnoreCase(ap.getSelectedName(categorySpinner)) && originalCount.equalsIgnoreCase(InvoiceHelper.getEditTextValue(countEdit)))) {
                    if (ap.referenceExists(categorySpinner.getSelectedItem().toString(), InvoiceHelper.getEditTextValue(countEdit))) {
                        SpinnerHelper.hideKeyboard(this);
                        if (isExpense) {
                            InvoiceHelper.showMessageDialog(getApplicationContext(), getString(R.string.exp_already, FieldTextAppender.appendText(countEdit, new StringBuilder().append(SpinnerHelper.getSelectedName(categorySpinner)))));
                            return;
                        }
                        InvoiceHelper.showMessageDialog(getApplicationContext(), getString(R.string.inc_already, FieldTextAppender.appendText(countEdit, new StringBuilder().append(SpinnerHelper.getSelectedName(categorySpinner)))));
                        return;
                    }
                }
            }
            String message = getString(R.string.NOGST_Total_View, a_2.m(items, new StringBuilder("")), InvoiceHelper.formatRupeesText(totalAmountText, true));
            // An expense with a blank number is titled with the plain "Expense" label, because an
            // expense number is optional (see note), while the numbered label is used whenever a
            // number is given.
            String type = a_2.h(isExpense
                    ? InvoiceHelper.getEditTextValue(countEdit).equalsIgnoreCase("") ? InvoiceHelper.getStringRes(R.string.Expense) : InvoiceHelper.getStringRes(R.string.Expense_No_)
                    : InvoiceHelper.getStringRes(R.string.Income_No__), " ");
            DialogFactory dialogBuilder = new DialogFactory(this);
            dialogBuilder.message = ErrorLogger.joinText("", message);
            dialogBuilder.title = FieldTextAppender.appendText(countEdit, a_2.n(type).append(ap.getSelectedName(categorySpinner)));
            dialogBuilder.positiveText = InvoiceHelper.getStringRes(R.string.YES);
            dialogBuilder.onAcceptListener = new DialogClickListener(this, 2);
            dialogBuilder.negativeText = InvoiceHelper.getStringRes(R.string.NO);
            dialogBuilder.onCancelListener = new DialogClickListener(this, 1);
            dialogBuilder.setIcon(R.drawable.alert);
            dialogBuilder.cancelable = true;
            dialogBuilder.show();
        }
    }

    /**
     * Dropping currentReceipt returns getTaxMode to 0 for an expense, so the IGST box is
     * re-enabled and refreshGstState regroups the items with tax.
     */
    public void clearparty(View p1) {
        partyEdit.setText("");
        phoneEdit.setText("");
        InvoiceHelper.currentReceipt = null;
        igstCheck.setChecked(false);
        igstCheck.setEnabled(true);
        refreshGstState();
    }

    @Override
    public final void finish() {
        // pendingProduct is static and onResume copies it into categoryEdit, so it is cleared here
        // to keep this entry's category out of the next screen that reads it.
        InvoiceHelper.pendingProduct = null;
        super.finish();
    }

    /**
     * List position 2 is used for expense categories and 3 for income ones. On return, onResume
     * copies InvoiceHelper.pendingProduct, if set, into categoryEdit.
     */
    public void opencat(View view) {
        Intent intent = new Intent(this, MultiList.class);
        if (isExpense) {
            intent.putExtra("pos", 2);
        } else {
            intent.putExtra("pos", 3);
        }
        intent.putExtra("click", true);
        startActivity(intent);
    }

    public void opencon(View view) {
        InvoiceHelper.openContactPicker(this);
    }

    /**
     * Validates in a fixed order and shows the first failure only: totals ready (canSave), a
     * number for income (expenses may leave it blank), a party name when the first payment type is
     * Credit, a total of at least zero, and then the category test, whose failure shows
     * Select_Category. On success it hides the form, animates the payment panel in and labels it
     * with the signed total text.
     */
    public void note(View p1) {
        if (canSave) {
            if (!InvoiceHelper.getEditTextValue(countEdit).equalsIgnoreCase("") || isExpense) {
                if (!partyEdit.getText().toString().equalsIgnoreCase("") || !paymentSpinner.getSelectedItem().toString().equalsIgnoreCase("Credit")) {
                    if (totalAmount >= 0) {
                        if (!a_2.x(categoryEdit, "")) {
                            totalText = InvoiceHelper.amountInWords(totalAmount);
                            SpinnerHelper.hideKeyboard(this);
                            secLayout.setVisibility(View.INVISIBLE);
                            paymentLayout.setVisibility(View.VISIBLE);
                            dnoteButton.setVisibility(View.GONE);
                            AnimatorBuilder animation = AnimatorHelper.animate(paymentLayout);
                            animation.helper.duration = 150L;
                            animation.enter();
                            animation.start();
                            // In edit mode amountInput already holds the stored received amount,
                            // so change or shortfall is recomputed at once instead of waiting for
                            // the next edit.
                            if (editMode) {
                                if (!amountInput.getValue().equalsIgnoreCase("")) {
                                    updateChange(amountInput.getValue());
                                }
                            }
                            submitButton.setVisibility(View.VISIBLE);
                            StringBuilder amountText = new StringBuilder();
                            ErrorLogger.appendString(R.string.Amount, amountText, " :  ");
                            totalLabel.setText(amountText.append(InvoiceHelper.formatRupeesText(totalAmountText, true)).toString());
                            amountInput.setHint(InvoiceHelper.formatRupeesText(totalAmountText, true));
                            receivedLabel.setText(getString(R.string.Total_Received_in, paymentSpinner.getSelectedItem()));
                        } else {
                            InvoiceHelper.showAlert(InvoiceHelper.getStringRes(R.string.Select_Category));
                        }
                    } else {
                        InvoiceHelper.showAlert(InvoiceHelper.getStringRes(R.string.Total_cannot_be_less_than_zero));
                    }
                } else {
                    InvoiceHelper.showMessageDialog(getApplicationContext(), InvoiceHelper.getStringRes(R.string.Enter_Buyer_Name_if_Payment_mode_is_Credit));
                }
            } else {
                InvoiceHelper.showMessageDialog(getApplicationContext(), InvoiceHelper.getStringRes(R.string.Enter_a_Valid_Invoice_Numbe));
            }
        } else {
            InvoiceHelper.showMessageDialog(getApplicationContext(), InvoiceHelper.getStringRes(R.string.Complete_All_Details_First_Error_in_Save));
        }
    }

    /**
     * 0 for an expense with no party or a party of gstType 0 or 2, 1 for an expense with any other
     * gstType, and 2 for every income. E.g. an income with a gstType 1 party still returns 2.
     */
    public final int getTaxMode() {
        if (isExpense) {
            return (InvoiceHelper.currentReceipt == null || InvoiceHelper.currentReceipt.gstType == 0 || InvoiceHelper.currentReceipt.gstType == 2) ? 0 : 1;
        } else {
            return 2;
        }
    }

    /**
     * Total = items total + charge1 + charge2 + charge3, plus the round-off only while its box is
     * checked. E.g. items "1000.00", charge1 "50" and round-off "-0.5" give 1049.5, shown as
     * "1049.50" and in words. An exception is logged and leaves totalAmount and its texts
     * unchanged.
     */
    public final void recalculateTotals() {
        try {
            Double itemsTotal = NumberParser.parse(itemsTotalText);
            Double c1 = NumberParser.parse(InvoiceHelper.getEditTextValue(charge1Edit));
            Double c2 = NumberParser.parse(InvoiceHelper.getEditTextValue(charge2Edit));
            Double c3 = NumberParser.parse(InvoiceHelper.getEditTextValue(charge3Edit));
            Double total = itemsTotal + c1 + c2 + c3;
            Double roundOff = 0.0;
            if (roundOffCheck.isChecked()) {
                roundOff = NumberParser.parse(InvoiceHelper.getEditTextValue(roundOffEdit));
            }
            totalAmount = total + roundOff;
            totalAmountText = "" + totalAmount;
            totalAmountText = InvoiceHelper.formatTwoDecimalText(totalAmountText);
            totalText = InvoiceHelper.amountInWords(totalAmount);
            updateTotalView();
        } catch (Exception e) {
            ErrorLogger.logError("", e, "PurRetn.class/alltotals");
        }
        // On the first pass for a new entry the stored round-off default may tick the box. This
        // happens after the total was computed, so this pass's total does not yet include the
        // round-off.
        if (!editMode && !totalsComputed) {
            if (db.getRoundOffDefault() == 1) {
                roundOffCheck.setChecked(true);
            }
        }
        totalsComputed = true;
    }

    /**
     * Untaxed path for a party whose tax mode is 1. canSave is set true first, so note() may
     * proceed once this returns.
     */
    public final void recalculateGstTotals() {
        canSave = Boolean.valueOf(true);
        Double subTotal = 0.0;
        for (int i = 0; i < items.size(); i++) {
            // Line value = quantity × (price − price × discount / 100). E.g. quantity 2, price 100
            // and discount 10 add 2 × 90 = 180 to the subtotal.
            subTotal = ErrorLogger.sum(ErrorLogger.product(items.get(i).quantity, items.get(i).price - (items.get(i).price * items.get(i).discount) / 100), subTotal);
        }
        itemsTotalText = InvoiceHelper.formatTwoDecimals(subTotal);
        // The whole subtotal is sent as the IGST text, signed like the other tax texts.
        igstText = itemsTotalText;
        if (!igstText.equalsIgnoreCase("0.0") && !igstText.equalsIgnoreCase("")) {
            igstText = "-" + igstText;
        }
        recalculateTotals();
        // watchAmount adds the charge watchers once only, however often totals are rebuilt.
        watchAmount(charge1Edit);
        watchAmount(charge2Edit);
        watchAmount(charge3Edit);
    }

    /**
     * Taxed path. It groups cart items by upper-cased group name, sums the tax columns of the
     * grouped rows into the signed tax texts, and hands the items total to recalculateTotals.
     * canSave becomes true only after all of this.
     */
    public final void refreshItemList() {
        uniqueNames = new ArrayList<>();
        ArrayList names = new ArrayList();
        for (int i = 0; i < items.size(); i++) {
            names.add(items.get(i).groupName.toUpperCase());
        }
        HashSet<String> set = new HashSet(names);
        Iterator<String> iterator = set.iterator();
        while (iterator.hasNext()) {
            uniqueNames.add(iterator.next());
        }
        // clear() empties the old list object before the field points at the new one, so any
        // holder of the previous reference, such as a task given rows earlier, sees it empty.
        rows.clear();
        rows = Sale.groupCartItems(uniqueNames, items, true);
        // This local shadows the field totalAmount. It only sums row totals into itemsTotalText,
        // and the field is set later in recalculateTotals.
        Double totalAmount = 0.0;
        Double cess = 0.0, cgst = 0.0;
        Double sgst = 0.00, igst = 0.00;
        for (int j = 0; j < rows.size(); j++) {
            totalAmount = ErrorLogger.sum(Double.parseDouble(rows.get(j).get(7)), totalAmount);
            cess = ErrorLogger.sum(Double.parseDouble(rows.get(j).get(6)), cess);
            cgst = ErrorLogger.sum(Double.parseDouble(rows.get(j).get(4)), cgst);
            sgst = ErrorLogger.sum(Double.parseDouble(rows.get(j).get(5)), sgst);
            igst = ErrorLogger.sum(Double.parseDouble(rows.get(j).get(3)), igst);
        }
        cessText = formatAmount(cess);
        if (!cessText.equalsIgnoreCase("0.0") && !cessText.equalsIgnoreCase("")) {
            cessText = "-" + cessText;
        }
        // sgstText holds SGST and CGST together, e.g. 9 + 9 gives "-18.0", while cgstText keeps
        // CGST alone.
        sgstText = formatAmount(sgst + cgst);
        if (!sgstText.equalsIgnoreCase("0.0") && !sgstText.equalsIgnoreCase("")) {
            sgstText = "-" + sgstText;
        }
        cgstText = formatAmount(cgst);
        if (!cgstText.equalsIgnoreCase("0.0") && !cgstText.equalsIgnoreCase("")) {
            cgstText = "-" + cgstText;
        }
        igstText = InvoiceHelper.formatTwoDecimals(igst);
        if (!igstText.equalsIgnoreCase("0.0") && !igstText.equalsIgnoreCase("")) {
            igstText = "-" + igstText;
        }
        itemsTotalText = InvoiceHelper.formatTwoDecimals(totalAmount);
        cessTotal = cess;
        recalculateTotals();
        watchAmount(charge1Edit);
        watchAmount(charge2Edit);
        watchAmount(charge3Edit);
        canSave = Boolean.valueOf(true);
    }

    /**
     * Tracks which EditTexts already have an AmountTextWatcher; HashSet.add returns false for a
     * field already present.
     */
    private final HashSet watchedFields = new HashSet();

    public final void watchAmount(EditText edittext) {
        if (watchedFields.add(edittext)) {
            edittext.addTextChangedListener(new AmountTextWatcher(this, 1));
        }
    }

    public final String formatAmount(Double d) {
        return ErrorLogger.joinNumber("", d);
    }

    @Override
    public final boolean E() {
        onBackPressed();
        return true;
    }

    @Override
    public final void onBackPressed() {
        // Back works in two stages: from the entry form it finishes, and from the payment panel it
        // restores the Save button, hides Submit, animates the panel out and shows the form again.
        if ((secLayout.getVisibility() == View.VISIBLE)) {
            finish();
        } else if (paymentLayout.getVisibility() == View.VISIBLE) {
            dnoteButton.setVisibility(View.VISIBLE);
            submitButton.setVisibility(View.GONE);
            // 0 is View.VISIBLE, so this repeats the test just above. The end listener with code 5
            // runs when the exit animation finishes.
            if (paymentLayout.getVisibility() == 0) {
                AnimatorBuilder animation = AnimatorHelper.animate(paymentLayout);
                AnimatorHelper helper = animation.helper;
                helper.duration = 200L;
                animation.exit();
                helper.endListener = new DialogClickListener(this, 5);
                animation.start();
                secLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onCreate(Bundle p1) {
        super.onCreate(p1);
        setContentView(R.layout.activity_exp_inc);
        // While InvoiceHelper.roundOffEnabled is set, the container stays invisible until the
        // delayed runnable posted at the end of onCreate runs.
        if (InvoiceHelper.roundOffEnabled) {
            findViewById(R.id.container).setVisibility(View.INVISIBLE);
        }
        themeHelper = new ToolbarHelper(this, Boolean.valueOf(true));
        remarkEdit = (EditText) findViewById(R.id.fullrem);
        invoiceLabel = (TextView) findViewById(R.id.invc);
        countEdit = (EditText) findViewById(R.id.cnt);
        paymentEdit = (EditText) findViewById(R.id.paymt);
        categorySpinner = (Spinner) findViewById(R.id.spin);
        imageCountView = (RobotoRegular) findViewById(R.id.noimg);
        LinearLayout rel = (LinearLayout) findViewById(R.id.rdrel);
        secLayout = (RelativeLayout) findViewById(R.id.sec);
        paymentLayout = (RelativeLayout) findViewById(R.id.payment);
        roundOffEdit = (EditText) findViewById(R.id.roff);
        roundOffCheck = (CheckBox) findViewById(R.id.round);
        categoryEdit = (EditText) findViewById(R.id.catselect);

        // The intent must carry extras with "fun" and "from". "saved" takes items from
        // recentEntries and "current" from recentItems, and either one finishes at once when its
        // list is null. Any other value leaves items null, and onResume then shows the empty-cart
        // message.
        if (getIntent().getExtras().getString("fun")
                .equalsIgnoreCase("saved")) {
            if (InvoiceHelper.recentEntries == null) {
                finish();
                return;
            }
            items = InvoiceHelper.recentEntries;
        }

        if (getIntent().getExtras().getString("fun")
                .equalsIgnoreCase("current")) {
            if (InvoiceHelper.recentItems == null) {
                finish();
                return;
            }
            items = InvoiceHelper.recentItems;
        }


        Toolbar tooll = (Toolbar) findViewById(R.id.appbarlayout_tool_bar);
        F(tooll);

        // Any "from" other than "normal" loads the stored transaction at
        // InvoiceHelper.currentTimestamp for editing.
        if (!getIntent().getExtras().getString("from").equalsIgnoreCase("normal")) {
            editMode = true;
        }
        db = App.getDatabase();

        option1Title = findViewById(R.id.bopt1t);
        option1Edit = findViewById(R.id.bopt1e);
        option2Title = findViewById(R.id.bopt2t);
        option2Edit = findViewById(R.id.bopt2e);
        option3Title = findViewById(R.id.bopt3t);
        option3Edit = findViewById(R.id.bopt3e);

        option1Layout = findViewById(R.id.bopt1);
        option2Layout = findViewById(R.id.bopt2);
        option3Layout = findViewById(R.id.bopt3);

        LinearLayout b1r = findViewById(R.id.dnoterel);
        LinearLayout b3r = findViewById(R.id.invdaterel);
        LinearLayout b2r = findViewById(R.id.remrel);

        option1Layout.setVisibility(View.GONE);
        option2Layout.setVisibility(View.GONE);
        option3Layout.setVisibility(View.GONE);

        charge1Layout = findViewById(R.id.cl1);
        charge2Layout = findViewById(R.id.cl2);
        charge3Layout = findViewById(R.id.cl3);

        charge1Title = (TextView) findViewById(R.id.ch1);
        charge2Title = (TextView) findViewById(R.id.ch2);
        charge3Title = (TextView) findViewById(R.id.ch3);

        charge1Edit = (EditText) findViewById(R.id.ct1);
        charge2Edit = (EditText) findViewById(R.id.ct2);
        charge3Edit = (EditText) findViewById(R.id.ct3);

        charge1Layout.setVisibility(View.GONE);
        charge2Layout.setVisibility(View.GONE);
        charge3Layout.setVisibility(View.GONE);

        InvoiceHelper.setAmountInput(charge1Edit);
        InvoiceHelper.setAmountInput(charge2Edit);
        InvoiceHelper.setAmountInput(charge3Edit);

        // The round-off field accepts signed input because a round-off can lower the total, while
        // the charge fields take amounts only.
        InvoiceHelper.setSignedAmountInput(roundOffEdit);

        if (getIntent().getExtras().getBoolean("isExp")) {
            transactionType = 15;
            isExpense = true;
        } else {
            transactionType = 14;
            isExpense = false;
        }

        // Charge rows appear only when the setting is on for this transaction type and the stored
        // title is non-empty; titles come back as a three-element list.
        if (db.isSettingEnabled(transactionType, "additional_charge")) {
            ArrayList<String> arr = db.getChargeTitles(getApplicationContext());
            charge1Title.setText(arr.get(0));
            charge2Title.setText(arr.get(1));
            charge3Title.setText(arr.get(2));

            if (!ErrorLogger.textEquals(charge1Title, "")) {
                charge1Layout.setVisibility(View.VISIBLE);
            }
            if (!ErrorLogger.textEquals(charge2Title, "")) {
                charge2Layout.setVisibility(View.VISIBLE);
            }
            if (!ErrorLogger.textEquals(charge3Title, "")) {
                charge3Layout.setVisibility(View.VISIBLE);
            }

        }

        // Entries 3 to 5 of the additional-field table supply this screen's three option titles
        // and default values. Each option row shows only if its title is non-empty.
        if (db.isSettingEnabled(transactionType, "additional_fields")) {
            ArrayList<ArrayList<String>> shareField = db.getAdditionalFields();
            option1Title.setText(shareField.get(3).get(0));
            option1Edit.setText(shareField.get(3).get(1));
            option2Title.setText(shareField.get(4).get(0));
            option2Edit.setText(shareField.get(4).get(1));
            option3Title.setText(shareField.get(5).get(0));
            option3Edit.setText(shareField.get(5).get(1));
            if (!ErrorLogger.textEquals(option1Title, "")) {
                option1Layout.setVisibility(View.VISIBLE);
            }
            if (!ErrorLogger.textEquals(option2Title, "")) {
                option2Layout.setVisibility(View.VISIBLE);
            }
            if (!ErrorLogger.textEquals(option3Title, "")) {
                option3Layout.setVisibility(View.VISIBLE);
            }
        }

        // Expense numbers are free text and have no prefix spinner. Income numbers use the prefix
        // spinner, which also fills countEdit.
        if (isExpense) {
            invoiceLabel.setText(InvoiceHelper.getStringRes(R.string.Expense_No__));
            countEdit.setInputType(InputType.TYPE_CLASS_TEXT);
            categorySpinner.setVisibility(View.GONE);
        } else {
            invoiceLabel.setText(InvoiceHelper.getStringRes(R.string.Income_No__));
            ap.setupPrefixSpinner(categorySpinner, transactionType, this, countEdit);
        }

        TextView remTitle = (TextView) findViewById(R.id.remtit);
        if (db.isDueDateEnabled()) {
            dueDateEnabled = true;
        }
        dateEdit = (EditText) findViewById(R.id.da);
        dueDateView = (NoReplaceAutoText) findViewById(R.id.duedate);
        partyEdit = (CustomAutoCompleteView) findViewById(R.id.party);
        totalView = (TextView) findViewById(R.id.show);

        dnoteButton = (RobotoBold) findViewById(R.id.dnotetxt);
        phoneEdit = (EditText) findViewById(R.id.phonetxt);
        igstCheck = (CheckBox) findViewById(R.id.igstbill);
        submitButton = (RobotoBold) findViewById(R.id.button16);
        C().q(true);
        if (transactionType == 14) {
            themeHelper.setTitle(C(), InvoiceHelper.getStringRes(R.string.Income));
        } else {
            themeHelper.setTitle(C(), InvoiceHelper.getStringRes(R.string.Expense));
        }
        dnoteButton.setOnClickListener(new ClickListener(this, 1));
        C().t(0);
        App.initialize();
        // The IGST box is shown only in tax mode 0; refreshGstState may hide it again once a party
        // is known.
        if (getTaxMode() != 0) {
            igstCheck.setVisibility(View.GONE);
        }
        canSave = Boolean.valueOf(false);
        igstCheck.setOnCheckedChangeListener(new CheckChangeListener(this, 0));
        dnoteButton.setVisibility(View.INVISIBLE);
        calendar = Calendar.getInstance();

        dpl = new DatePickerListener(this, 0);
        Calendar c = Calendar.getInstance();
        date = c.getTime();
        // Every date is kept twice: sd (dd/MMM/yyyy) for display and sdOrig (yyyy-MM-dd) for
        // storage, built from the same Date so they always agree.
        sd = new SimpleDateFormat("dd/MMM/yyyy", Locale.ENGLISH);
        sdOrig = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        String formattedate = sd.format(date);
        storageDate = sdOrig.format(date);
        dateEdit.setText(formattedate);

        if (dueDateEnabled) {
            // The due date is today plus the default number of days from ap, held both as display
            // and as storage text.
            c.add(Calendar.DATE, ap.getDefaultValue());
            String simpleDueDate = sd.format(c.getTime());
            dueDateView.setText(simpleDueDate);
            dueDateStorage = sdOrig.format(c.getTime());
        }
        dateEdit.setOnClickListener(new ClickListener(this, 2));
        // Party and category cannot be typed; they are filled by the contact picker (partyEdit's
        // click listener) and by the category list (opencat).
        InvoiceHelper.setEditable(partyEdit, Boolean.valueOf(false));
        InvoiceHelper.setEditable(categoryEdit, Boolean.valueOf(false));

        spinnerAdapters = new b_2();
        paymentSpinner = (Spinner) findViewById(R.id.spinnerpayment);
        stateSpinner = (Spinner) findViewById(R.id.state);
        amountInput = (CurrencyText) findViewById(R.id.tre);
        amountInput.applyIndianFormat();
        amountInput.setTypeface(themeHelper.getTypeface());
        paymentSpinner2 = (Spinner) findViewById(R.id.spinnerpayment2);
        otherTypeLayout = (LinearLayout) findViewById(R.id.othertype);
        totalLabel = (TextView) findViewById(R.id.tot);
        receivedLabel = (TextView) findViewById(R.id.tr);
        coveredText = (TextView) findViewById(R.id.paymt2);
        changeText = (TextView) findViewById(R.id.cha);

        paymentTypes = db.getPaymentTypes(getApplicationContext());
        b_2.b(this, paymentSpinner, paymentTypes);
        partyEdit.setOnClickListener(new ClickListener(this, 3));
        b_2.c(this, stateSpinner, (String[]) spinnerAdapters.c);
        b_2.b(this, paymentSpinner2, paymentTypes);
        paymentSpinner2.setOnItemSelectedListener(new ItemSelectListener(this, 1));
        paymentSpinner.setOnItemSelectedListener(new ItemSelectListener(this, 0));
        amountInput.addTextChangedListener(new AmountTextWatcher(this, 0));
        dnoteButton.setOnClickListener(new ClickListener(this, 0));
        // The tax mode is read once, here, and passed by value, so this listener does not see
        // later changes to the party.
        stateSpinner.setOnItemSelectedListener(new ReturnItemSelectedListener(getTaxMode(), igstCheck, 0));
        if (dueDateEnabled) {
            ap.setupAutoText(dueDateView, new DialogClickListener(this, 0));
        }
        roundOffCheck.setOnCheckedChangeListener(new CheckChangeListener(this, 1));
        watchAmount(roundOffEdit);

        if (getIntent().getExtras().getString("from").equalsIgnoreCase("normal")) {

            try {
                // Any failure while reading or applying the default state is ignored, leaving the
                // spinner at its first entry.
                int select_state = db.getDefaultState();
                stateSpinner.setSelection(select_state);
            } catch (Exception e4) {
            }

            if (!dueDateEnabled) {
                findViewById(R.id.duelin).setVisibility(View.GONE);
            }

        } else {
            dnoteButton.setText(InvoiceHelper.getStringRes(R.string.Update));

            // Stored row columns used below: 1 date, 2 party id, 3 state, 4 and 6 first and second
            // payment type ids, 5 amount received, 7 short amount, 10 remark, 11 to 13 option
            // titles, 14 to 16 option values, 17 IGST flag, 18 payment text, 19 to 21 signed
            // charges, 23 and 24 due date for display and storage, 25 round-off, 26 other-category
            // id, 27 storage date.
            ArrayList<String> row = db.getTransaction(InvoiceHelper.currentTimestamp);

            Log.e("PurchaseRet.j.loadold", row.size() + "/" + row.toString());
            String timestamp = InvoiceHelper.currentTimestamp;
            ArrayList<String> invoiceInfo = ap.getReferencesByTimestamp(timestamp);
            // Entry 1 is the entry number and entry 0 the income category. Both are kept so
            // checkbill can skip the duplicate check when neither changes.
            originalCount = invoiceInfo.get(1);
            countEdit.setText(originalCount);
            if (!isExpense) {
                originalCategory = invoiceInfo.get(0);
                // The first category in ap.extra matching the stored name, ignoring case, is
                // selected. If none matches, the spinner keeps its default.
                for (int q = 0; q < ((ArrayList) ap.extra).size(); q++) {
                    if (((String) ((ArrayList) ap.extra).get(q)).equalsIgnoreCase(originalCategory)) {
                        categorySpinner.setSelection(q);
                        break;
                    }
                }
            }
            Sale.updateImageCount(imageCountView);
            dateEdit.setText(row.get(1));
            storageDate = row.get(27);
            if (!dueDateEnabled) {
                findViewById(R.id.duelin).setVisibility(View.GONE);
            }
            // A stored due date shows the due-date row even when the due-date setting is now off.
            if (!InvoiceHelper.isSameText(row.get(23), "")) {
                dueDateView.setText(row.get(23));
                dueDateStorage = row.get(24);
                findViewById(R.id.duelin).setVisibility(View.VISIBLE);
            }
            if (row.get(25) != null) {
                if (!InvoiceHelper.isSameText(row.get(25), "")) {
                    roundOffEdit.setText(row.get(25));
                    roundOffCheck.setChecked(true);

                }
            }
            String otherCategoryName = "";
            // When several rows match, the last one's name wins; with no match the name stays "".
            // pendingProduct is set so that onResume restores the same category.
            Cursor cursor = db.database.rawQuery("SELECT  cat_name FROM other_categories WHERE expense_id=? ", new String[]{String.valueOf(row.get(26))});
            while (cursor.moveToNext()) {
                otherCategoryName = cursor.getString(0);
            }
            cursor.close();
            otherCategoryId = InvoiceHelper.parseIntSafe(row.get(26));
            InvoiceHelper.pendingProduct = new AccountItem(otherCategoryName, otherCategoryId);
            categoryEdit.setText(otherCategoryName);


            String getTaxMode = row.get(3);
            // There is no break, so the last state whose name matches, ignoring case, is the one
            // left selected.
            for (int f = 0; f < ((String[]) spinnerAdapters.c).length; f++) {
                if (getTaxMode.equalsIgnoreCase(((String[]) spinnerAdapters.c)[f])) {
                    stateSpinner.setSelection(f);
                }
            }
            paymentEdit.setText(row.get(18));
            remarkEdit.setText(row.get(10));

            if (!InvoiceHelper.isSameText(row.get(11), "")) {
                option1Title.setText(row.get(11));
            }
            if (!InvoiceHelper.isSameText(row.get(12), "")) {
                option2Title.setText(row.get(12));
            }
            if (!InvoiceHelper.isSameText(row.get(13), "")) {
                option3Title.setText(row.get(13));
            }

            option1Edit.setText(row.get(14));
            option2Edit.setText(row.get(15));
            option3Edit.setText(row.get(16));

            charge1Edit.setText(toPositiveAmount(row.get(19)));
            charge2Edit.setText(toPositiveAmount(row.get(20)));
            charge3Edit.setText(toPositiveAmount(row.get(21)));

            // An IGST flag of "1" checks the box; autoIgstPending is cleared first so the stored
            // flag is marked as already decided.
            String isIgst = row.get(17);
            if (isIgst.equalsIgnoreCase("1")) {
                autoIgstPending = false;
                igstCheck.setChecked(true);
            }
            String partyPaymentMethod = row.get(4);
            // Both payment spinners are matched by comparing the stored id text with each
            // AccountItem id, e.g. "3" selects the type whose id is 3.
            for (int s = 0; s < paymentTypes.size(); s++) {
                if (partyPaymentMethod.equalsIgnoreCase("" + ((AccountItem) paymentTypes.get(s)).id)) {
                    paymentSpinner.setSelection(s);
                }
                if (row.get(6).equalsIgnoreCase("" + ((AccountItem) paymentTypes.get(s)).id)) {
                    paymentSpinner2.setSelection(s);
                }
            }
            // A second payment type means the stored payment was split. The received amount is
            // restored unsigned, and the short amount goes back to the form updateChange writes:
            // "0" becomes "" and "200" becomes "-200".
            if (!row.get(6).equalsIgnoreCase("")) {
                amountInput.setText(row.get(5).replaceAll("-", ""));
                shortAmountText = row.get(7);
                if (shortAmountText.equalsIgnoreCase("0")) {
                    shortAmountText = "";
                } else {
                    shortAmountText = "-" + shortAmountText;
                }
            }

            String partyId = row.get(2);
            if (!partyId.equalsIgnoreCase("")) {
                InvoiceHelper.currentReceipt = db.getParty(partyId);
                InvoiceHelper.currentReceipt.selected = true;
                // A party with a linkId other than -1 locks the IGST box so it cannot be toggled.
                if (InvoiceHelper.currentReceipt.linkId != -1) {
                    igstCheck.setEnabled(false);
                }
                partyEdit.setText(InvoiceHelper.currentReceipt.name);
                phoneEdit.setText(InvoiceHelper.currentReceipt.phone);
            }

            // A charge with a stored value is shown even if the additional-charge setting has
            // since been turned off; the option rows below follow the same rule.
            if (!InvoiceHelper.getEditTextValue(charge1Edit).equalsIgnoreCase("")) {
                charge1Layout.setVisibility(View.VISIBLE);
            }
            if (!InvoiceHelper.getEditTextValue(charge2Edit).equalsIgnoreCase("")) {
                charge2Layout.setVisibility(View.VISIBLE);
            }
            if (!InvoiceHelper.getEditTextValue(charge3Edit).equalsIgnoreCase("")) {
                charge3Layout.setVisibility(View.VISIBLE);
            }

            if (!InvoiceHelper.getTextViewValue(option1Title).equalsIgnoreCase("")) {
                option1Layout.setVisibility(View.VISIBLE);
            }
            if (!InvoiceHelper.getTextViewValue(option2Title).equalsIgnoreCase("")) {
                option2Layout.setVisibility(View.VISIBLE);
            }
            if (!InvoiceHelper.getTextViewValue(option3Title).equalsIgnoreCase("")) {
                option3Layout.setVisibility(View.VISIBLE);
            }

        }

        if (InvoiceHelper.roundOffEnabled) {
            findViewById(R.id.cont).setVisibility(View.INVISIBLE);
            final Handler handler = new Handler();
            // After 100 ms the DelayedRunnable with code 7 runs on this thread. The other branch
            // computes totals straight away.
            handler.postDelayed(new DelayedRunnable(this, 7), 100);
        } else {
            totalView.setText(InvoiceHelper.getStringRes(R.string.Fill_all_Details));
            canSave = Boolean.valueOf(false);
            refreshGstState();
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    public String originalCategory;
    public String originalCount;

    @Override
    public final void onResume() {
        // An empty or missing item list sends the user to the dashboard. super.onResume must still
        // be called on this path.
        if (items == null || items.size() == 0) {
            InvoiceHelper.showMessageDialog(getApplicationContext(), InvoiceHelper.getStringRes(R.string.No_Products_in_Cart));
            InvoiceHelper.openDashboard(ExpInc.this);
            super.onResume();
            return;
        }
        InvoiceHelper.hideAdHolder(this);
        if (imageCountView == null) {
            imageCountView = (RobotoRegular) findViewById(R.id.noimg);
        }
        imageCountView.setText(ImageStore.getImages(2).size() + " " + InvoiceHelper.getStringRes(R.string.Images));

        // The party chosen in the picker is restored into the form before tax state is read from
        // InvoiceHelper.currentReceipt.
        Sale.restoreParty(partyEdit, phoneEdit, stateSpinner, igstCheck, true);

        try {
            partyEdit.clearFocus();
        } catch (Exception e) {
        }
        if (InvoiceHelper.currentReceipt != null) {
            PurchaseReturn.updateRoundOffState(stateSpinner, igstCheck);
            refreshGstState();
        }
        // A pending category with id -1 counts as no category and clears the field. A new entry
        // with nothing pending gets a placeholder of id -1, so later reads of pendingProduct never
        // see null.
        if (InvoiceHelper.pendingProduct != null) {
            categoryEdit.setText(InvoiceHelper.pendingProduct.name);
            otherCategoryId = InvoiceHelper.pendingProduct.id;
            if (otherCategoryId == -1) {
                categoryEdit.setText("");
                otherCategoryId = -1;
            }
        } else {
            if (!editMode) {
                InvoiceHelper.pendingProduct = new AccountItem("", -1);
            }
        }
        super.onResume();
    }

    /**
     * One payment gives "Mode total". A split gives "Mode1 received, Mode2 short", e.g. total 1000
     * with 800 in Cash and "-200" on Credit gives Cash 800 and Credit 200. Income drops the short
     * sign with substring(1); expense removes every "-".
     */
    public final String buildPaymentSummary() {
        if (!isExpense) {
            return Sale.isSamePayment(paymentSpinner, paymentSpinner2, shortAmountText) ? paymentSpinner.getSelectedItem().toString() + " " + InvoiceHelper.formatRupeesText(totalAmountText, false) : paymentSpinner.getSelectedItem().toString() + " " + InvoiceHelper.formatRupeesText(amountInput.getValue(), false) + ", " + paymentSpinner2.getSelectedItem().toString() + " " + InvoiceHelper.formatRupeesText(shortAmountText.substring(1), false);
        } else {
            return Sale.isSamePayment(paymentSpinner, paymentSpinner2, shortAmountText) ? paymentSpinner.getSelectedItem().toString() + " " + InvoiceHelper.formatRupeesText(totalAmountText.replaceAll("-", ""), false) : paymentSpinner.getSelectedItem().toString() + " " + InvoiceHelper.formatRupeesText(amountInput.getValue(), false) + ", " + paymentSpinner2.getSelectedItem().toString() + " " + InvoiceHelper.formatRupeesText(shortAmountText.replaceAll("-", ""), false);
        }
    }

    public final String getSelectedState() {
        // Position 0 means no state was chosen and is sent as "".
        return stateSpinner.getSelectedItemPosition() == 0 ? "" : stateSpinner.getSelectedItem().toString();
    }

    /**
     * diff = paid − total, worked in BigDecimal so two-decimal text compares exactly. With total
     * "1000.00", paying 1200 gives diff 200.00 and a change message; paying 800 gives −200.00,
     * stores "-200.00" as the short amount and shows the row for a second payment type. Text that
     * BigDecimal cannot parse, such as "", lands in the catch, which clears the shortfall and
     * hides that row.
     */
    public final void updateChange(String paidAmount) {
        try {
            shortAmountText = "";
            BigDecimal total = new BigDecimal(totalAmountText);
            BigDecimal paid = new BigDecimal(paidAmount);
            BigDecimal diff = paid.subtract(total);
            Integer check = diff.compareTo(new BigDecimal("0"));
            String checkStr = diff.toString();
            // BigDecimal.compareTo returns -1, 0 or 1, so the three branches cover every case.
            if (check == 1) {
                changeText.setText(InvoiceHelper.getStringRes(R.string.Give_Change) + " : " + InvoiceHelper.formatRupeesText(checkStr, true));
                changeText.setTextColor(getResources().getColor(R.color.hari));
                coveredText.setText("");
                submitButton.setVisibility(View.VISIBLE);
                otherTypeLayout.setVisibility(View.GONE);
            } else if (check == 0) {
                changeText.setText("");
                coveredText.setText("");
                otherTypeLayout.setVisibility(View.GONE);
                submitButton.setVisibility(View.VISIBLE);
            } else {
                changeText.setText(InvoiceHelper.getStringRes(R.string.Payment_Short_By) + " : " + InvoiceHelper.formatRupeesText(checkStr, true));
                changeText.setTextColor(getResources().getColor(R.color.bhari));
                coveredText.setText(InvoiceHelper.formatRupeesText((checkStr.substring(1)), true) + " " + InvoiceHelper.getStringRes(R.string.Covered_by) + " ");
                shortAmountText = "" + diff;
                otherTypeLayout.setVisibility(View.VISIBLE);
                submitButton.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            otherTypeLayout.setVisibility(View.GONE);
            changeText.setText("");
            submitButton.setVisibility(View.VISIBLE);
            shortAmountText = "";
        }
    }

    /**
     * Copies every value into locals before building a PdfExportTask, so the task gets the values
     * as they were when this ran. It is the untaxed export: IGST text and total are sent unsigned,
     * and round-off only while the box is checked.
     */
    public final void saveAsync(String paymentMode, boolean callExtra) {
        Context context = getApplicationContext();
        DatabaseHelper db1 = db;
        ArrayList<ArrayList<String>> rows1 = rows;
        String igst2 = igstText.replaceAll("-", "");
        String total2 = totalAmountText.replaceAll("-", "");
        String partyName = partyEdit.getText().toString();
        String words = totalText;
        NumberParser parser = Cart.cartAdapter;
        String invoiceNo = InvoiceHelper.getEditTextValue(countEdit);
        String invoiceDate = dateEdit.getText().toString();
        String state = getSelectedState();
        Date dateObj = date;
        String phone = phoneEdit.getText().toString();
        String id = invoiceId;
        String storage = storageDate;
        String opt1Title = option1Title.getText().toString();
        String opt2Title = option2Title.getText().toString();
        String opt3Title = option3Title.getText().toString();
        String opt1 = option1Edit.getText().toString();
        String opt2 = option2Edit.getText().toString();
        String opt3 = option3Edit.getText().toString();
        String category = InvoiceHelper.getEditTextValue(categoryEdit);
        int gstMode = getTaxMode();
        String charge1 = charge1Edit.getText().toString();
        String charge2 = charge2Edit.getText().toString();
        String charge3 = charge3Edit.getText().toString();
        String payMode = paymentSpinner.getSelectedItem().toString();
        String categoryName = ap.getSelectedName(categorySpinner);
        Double amount = totalAmount;
        String summary = buildPaymentSummary();
        String dueDate = InvoiceHelper.getEditTextValue(dueDateView);
        String roundOff = roundOffCheck.isChecked() == true ? InvoiceHelper.getEditTextValue(roundOffEdit) : "";
        AsyncTask task = new PdfExportTask(context, this, db1, rows1, igst2, total2, partyName, words,
                parser, invoiceNo, invoiceDate, state, dateObj, phone, id, storage, opt1Title, opt2Title,
                opt3Title, opt1, opt2, opt3, category, paymentMode, "", gstMode, charge1, charge2, charge3,
                payMode, categoryName, amount, summary, dueDate, roundOff);
        // When callExtra is true, temporary files for invoiceId are cleared before the task runs,
        // as in submitRecord.
        if (callExtra) {
            InvoicePdfTask.clearTempFiles(db, invoiceId);
        }
        task.execute(new String[]{""});
    }

    /**
     * Update path for a stored entry. A Credit payment goes through updateCreditPayment and any
     * other through updatePayment; both take the id of the AccountItem at the spinner's position.
     * The paymentSpinner parameter shadows the field of the same name.
     */
    public final void saveEntry(SimpleDateFormat chkdate, Calendar textvalue, String paymentTypeId, Spinner paymentSpinner, String input_invoice_number) {
        if (paymentSpinner.getSelectedItem().toString().equalsIgnoreCase("Credit")) {
            db.updateCreditPayment(dateEdit.getText().toString(), chkdate.format(textvalue.getTime()), InvoiceHelper.getEditTextValue(categoryEdit),
                    paymentTypeId, phoneEdit.getText().toString(), input_invoice_number, ((AccountItem) paymentTypes.get(paymentSpinner.getSelectedItemPosition())).id,
                    storageDate, InvoiceHelper.getEditTextValue(paymentEdit),
                    ap.getSelectedName(categorySpinner), InvoiceHelper.getEditTextValue(countEdit), transactionType, getTaxMode() + "", "", otherCategoryId + "", 0.0);
        } else {
            db.updatePayment(((AccountItem) paymentTypes.get(paymentSpinner.getSelectedItemPosition())).id, dateEdit.getText().toString(),
                    chkdate.format(textvalue.getTime()), paymentTypeId, input_invoice_number, storageDate,
                    phoneEdit.getText().toString(), InvoiceHelper.getEditTextValue(paymentEdit),
                    ap.getSelectedName(categorySpinner), InvoiceHelper.getEditTextValue(countEdit), transactionType, getTaxMode() + "", otherCategoryId + "");
        }
    }

    /**
     * Insert path for a new entry, mirroring saveEntry: addCreditPayment for Credit, addPayment
     * otherwise, both with the current tax mode as text and the other-category id.
     */
    public final void saveWithDate(SimpleDateFormat chkdate, Calendar textvalue, String paymentTypeId, Spinner paymentSpinner, String input_invoice_number) {
        if (!paymentSpinner.getSelectedItem().toString().equalsIgnoreCase("Credit")) {
            db.addPayment(
                    ((AccountItem) paymentTypes.get(paymentSpinner.getSelectedItemPosition())).id, dateEdit.getText().toString(),
                    chkdate.format(textvalue.getTime()), paymentTypeId, input_invoice_number, storageDate, phoneEdit.getText().toString(),
                    InvoiceHelper.getEditTextValue(paymentEdit), ap.getSelectedName(categorySpinner),
                    countEdit.getText().toString(), transactionType, getTaxMode() + "", "" + otherCategoryId
            );
        } else {
            db.addCreditPayment((dateEdit.getText().toString()), (chkdate.format(textvalue.getTime())), paymentTypeId,
                    phoneEdit.getText().toString(), input_invoice_number, ((AccountItem) paymentTypes.get(paymentSpinner.getSelectedItemPosition())).id,
                    storageDate, InvoiceHelper.getEditTextValue(paymentEdit), ap.getSelectedName(categorySpinner),
                    countEdit.getText().toString(), transactionType, getTaxMode() + "", "", otherCategoryId + "", 0.0);
        }
    }

    /**
     * Editing keeps the stored timestamp as the id, so the row is rewritten in place; a new entry
     * takes the current time in milliseconds. submitRecord and saveAsync read invoiceId, so this
     * must run before them.
     */
    public final void generateInvoiceId() {
        if (editMode) {
            invoiceId = InvoiceHelper.currentTimestamp;
        } else {
            invoiceId = System.currentTimeMillis() + "";
        }
    }

}
