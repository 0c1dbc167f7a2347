/*
 * Turns the cart into a quotation, proforma invoice, sale order or delivery note, chosen by the
 * "basic" intent extra; it creates a new document, or reloads a saved one when the "from" extra is
 * not "normal". onCreate binds the views, sets billType and shows the optional extra-field and
 * charge rows. It then computes totals, through calculateGst for GST bills or a per-item tax sum
 * otherwise, and in the edit flow fills the form from the saved record. updateTotals adds the
 * charge fields and round-off to the taxable base and renders the summary, while note() validates
 * the form, checks the number for duplicates and opens a confirmation dialog whose buttons are
 * QuotationSaveTask instances. Output goes through saveNormal, saveFromCart or submitAsync, which
 * copy form values into a PDF task and may first store the transaction through saveQuotation;
 * state is also shared through static InvoiceHelper and Sale fields such as the current party and
 * the saved-record timestamp.
 */
package melnoria.gstbillingapp.transaction;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.media.b_2;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import melnoria.gstbillingapp.callbacks.ContainerView;
import androidx.appcompat.widget.Toolbar;

import app.adapters2.SpinnerHelper;
import util.ErrorLogger;
import app.config.InvoiceHelper;
import app.ledger.DatabaseHelper;
import app.dialog.DialogFactory;
import intents.IntentExtraChecker;
import app.listener.QuotationCheckListener;
import app.listener.QuotationDatePickerClickListener;
import app.listener.QuotationDateSetListener;
import app.listener.QuotationSaveTask;
import app.listener.ReturnItemSelectedListener;
import app.listener.QuotationClickListener;
import app.math.NumberParser;
import app.ui2.SpinnerSelectionListener;

import com.google.android.gms.measurement.internal.a_2;

import app.menu.ImageStore;
import app.menu.ToolbarHelper;

import melnoria.gstbillingapp.App;
import melnoria.gstbillingapp.R;
import melnoria.gstbillingapp.root.BaseActivity;

import pdf.DeliveryNotePdfTask;
import pdf.InvoicePdfTask;
import pdf.PdfExportTask;

import model.CartItem;
import model.PartyInfo;

import watchers.AmountTextWatcher;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;

import libraries.customautotextview.CustomAutoCompleteView;
import libraries.multiimageviewer.MultiImageActivity;
import libraries.resizetext.RobotoBold;
import libraries.resizetext.RobotoRegular;

/**
 * Two bill notions coexist here: the billType field holds the document kind (1, 2, 5 or 7) set in
 * onCreate, while getBillType() reads the "bill" intent extra, whose value NO_BILL selects the GST
 * layout and GST totals. View fields are null until onCreate binds them, so no method that reads
 * them may run earlier.
 */
public class Quotation extends BaseActivity {
    public ToolbarHelper toolbarTitler;

    /**
     * Compared with getBillType(), not with the billType field, in updateTotals, onCreate and the
     * hidden-mode branch to pick the GST path.
     */
    public static final int NO_BILL = 0;
    public RobotoBold createButton;
    public DatabaseHelper app;
    /**
     * Cart entries, cast to CartItem wherever read; onCreate takes them from
     * InvoiceHelper.recentEntries or recentItems depending on the "fun" extra, and onResume leaves
     * the screen when the list is null or empty.
     */
    public ArrayList items;


    /**
     * Built by Sale.groupCartItems; each row is an ArrayList of numeric strings from which
     * calculateGst reads discount at index 3, SGST at 4, IGST at 5, cess at 6 and taxable value at
     * 7. The same list is handed to the PDF tasks.
     */
    public ArrayList gstRows = new ArrayList();

    // Duplicate-free, upper-cased item names of the cart
    public ArrayList itemNamesSet;

    /**
     * True when the "from" extra is anything but "normal"; it suppresses the default round-off
     * check in onCreate and in the first updateTotals call so a reloaded document keeps its own
     * setting.
     */
    public boolean fromSaved = false;

    /**
     * A Boolean object, null until onCreate sets it; calculateGst holds it false while rebuilding
     * the name keys, and note() refuses to continue while it is false.
     */
    public Boolean itemsReady;

    public EditText invoiceNoEdit;
    public EditText dateEdit;

    public CustomAutoCompleteView partyEdit;
    public TextView totalView;
    /**
     * Computed by updateTotals; note() rejects a value below zero before anything is saved.
     */
    public Double grandTotal = 0.0;
    /**
     * Text form of grandTotal; every consumer strips all '-' characters with replaceAll before
     * passing it on, which is why negative totals are blocked in note().
     */
    public String grandTotalText;
    public String totalAmountText;
    public String pendingText = "";
    /**
     * Signed display strings filled by calculateGst: a non-zero value carries a leading '-', which
     * updateTotals cuts off with substring(1) and the save paths remove with replaceAll.
     */
    public String totalDiscount;
    public String totalSgst;
    public String totalCess;
    public String totalIgst;
    public String dialogTitle = "";
    /**
     * Set by note() or by hidden mode to "Quotation", "PROFORMA INVOICE", "SALE ORDER" or
     * "Deliver", and passed as the document type to saveNormal and saveFromCart.
     */
    public String docType = "";

    /**
     * Document kind from the "basic" extra: 1 for QUOTE, 2 for PROFORMA, 5 for SORDER, 7 for
     * deliver, staying 0 if none matches. onCreate uses it for DatabaseHelper.isFieldEnabled
     * lookups, and saveQuotation stores it.
     */
    public int billType = 0;

    /**
     * The yyyy-MM-dd form of the document date, kept beside the dd/MMM/yyyy text in dateEdit;
     * onCreate seeds both from one Date, and the edit flow replaces it with saved index 20.
     */
    public String isoDate;


    // Date state
    public Calendar calendar;

    public Date billDate;

    public String billNo;


    public CheckBox igstCheckBox;

    public TextView docTypeLabel;

    public RobotoRegular imageCountLabel;

    // Row: Phone number
    public EditText phoneEdit;


    // Row: Additional charges (up to 3)
    public LinearLayout charge1Row;
    public LinearLayout charge2Row;
    public LinearLayout charge3Row;
    // Additional charge labels
    public TextView charge1Label;
    public TextView charge2Label;
    public TextView charge3Label;
    // Additional text fields: charge rows
    public EditText contact1Edit;
    public EditText contact2Edit;
    public EditText contact3Edit;


    // Label-to-field row is: extraOption

    public TextView extraOption1Label;
    public EditText extraOption1Edit;
    public TextView extraOption2Label;
    public EditText extraOption2Edit;
    public TextView extraOption3Label;
    public EditText extraOption3Edit;
    public LinearLayout extraOption1Row;
    public LinearLayout extraOption2Row;
    public LinearLayout extraOption3Row;

    /**
     * Set at the end of the first updateTotals call so that listener registration and the default
     * round-off check happen once, not on every recalculation.
     */
    public boolean totalsInitialized = false;
    /**
     * Taxable base as text; updateTotals parses it with Double.parseDouble, so it must hold a
     * number (not the initial "") before that call, or a NumberFormatException is thrown.
     */
    public String totalsText = "";
    public EditText remarksEdit;

    // Row: State
    public Spinner stateSpinner;
    public b_2 stateList;

    // Row: Number spinner
    public Spinner numberSpinner;

    /**
     * Drives the prefix spinner; its size field is compared in note() against 1, 2, 5 and 7, the
     * values onCreate passes to setupPrefixSpinner for each document kind.
     */
    public final SpinnerHelper spinnerHelper = new SpinnerHelper();

    // Row: Delivery note fields
    public LinearLayout deliveryRow;

    /**
     * Delivery-note date field, opened by a picker built with mode 0; read by saveQuotation and
     * submitAsync.
     */
    public EditText indexEdit;
    // Original voucher prefix/number of the document being edited
    public String originalPrefix;

    public String originalNumber;

    public EditText receiverEdit;
    public EditText deliveredByEdit;
    public EditText roundOffEdit;
    public CheckBox roundCheckBox;

    /**
     * Holds the cess sum from calculateGst; updateTotals shows the summary with a cess line only
     * when this is non-zero.
     */
    public Double gstTotal = 0.0;



    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        item.getItemId();
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onResume() {
        // With no cart there is nothing to show, so the user is told and sent to the dashboard,
        // and the rest of resume handling is skipped.
        if (items == null || items.size() == 0) {
            InvoiceHelper.showMessageDialog(
                    getApplicationContext(),
                    InvoiceHelper.getStringRes(R.string.No_Products_in_Cart)
            );
            InvoiceHelper.openDashboard(this);
            return;
        }
        InvoiceHelper.hideAdHolder(this);

        if (imageCountLabel == null) {
            // Looked up again in case resume runs with the field unset.
            imageCountLabel = (RobotoRegular) findViewById(melnoria.gstbillingapp.R.id.noimg);
        }
        // Slot 2 is the same value addimg passes as "pos" to MultiImageActivity, so the count
        // reflects images picked for this screen.
        imageCountLabel.setText(
                ImageStore.getImages(2).size()
                        + " "
                        + InvoiceHelper.getStringRes(R.string.Images)
        );

        // Re-applies the shared party selection to the party, phone, state and IGST fields on each
        // resume, so a choice made on another screen, such as the contact picker, shows up here.
        Sale.restoreParty(partyEdit, phoneEdit, stateSpinner, igstCheckBox, false);

        // Any failure while clearing focus is ignored so resume can finish.
        try { partyEdit.clearFocus(); } catch (Exception ex) {}
        super.onResume();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    /**
     * Sets InvoiceHelper.pendingSubtitle from the "basic" document type when the
     * "from" extra is "normal"; any other "from" value is an update flow.
     */
    public static void applyDocTitle(Quotation activity) {
        // "from" extra explicitly "normal"?
        boolean normalFlow = IntentExtraChecker.hasExtra(activity, "from", "normal");

        if (normalFlow) {
            // Map "basic" doc-type keys to their label strings
            if (IntentExtraChecker.hasExtra(activity, "basic", "QUOTE")) {
                InvoiceHelper.pendingSubtitle = InvoiceHelper.getStringRes(R.string.QUOTATION);
            }
            if (IntentExtraChecker.hasExtra(activity, "basic", "PROFORMA")) {
                InvoiceHelper.pendingSubtitle = InvoiceHelper.getStringRes(R.string.PROFORMA);
            }
            if (IntentExtraChecker.hasExtra(activity, "basic", "SORDER")) {
                InvoiceHelper.pendingSubtitle = InvoiceHelper.getStringRes(R.string.SALE_ORDER);
            }
            if (IntentExtraChecker.hasExtra(activity, "basic", "deliver")) {
                InvoiceHelper.pendingSubtitle = InvoiceHelper.getStringRes(R.string.DELIVERY_NOTE);
            }
        } else {
            // Any other "from" value => update flow
            InvoiceHelper.pendingSubtitle = InvoiceHelper.getStringRes(R.string.UPDATE);
        }
    }



    // Internal helper method to update the total view/totals
    public final void updateTotals() {
        // Works only after calculateGst or the non-GST branch of onCreate has put a numeric string
        // into totalsText.
        Double baseAmount = Double.parseDouble(totalsText);
        // The three charge amounts come from contact1Edit–contact3Edit, the inputs of the
        // additional-charge rows.
        Double charge1 = NumberParser.parseAmount(InvoiceHelper.getEditTextValue(contact1Edit));
        Double charge2 = NumberParser.parseAmount(InvoiceHelper.getEditTextValue(contact2Edit));
        Double charge3 = NumberParser.parseAmount(InvoiceHelper.getEditTextValue(contact3Edit));

        Double roundOff = 0.0;
        // The round-off counts only while the checkbox is checked, so unchecking drops it from the
        // total without clearing its text.
        if (roundCheckBox.isChecked()) {
            roundOff = NumberParser.parseAmount(InvoiceHelper.getEditTextValue(roundOffEdit));
        }



            // Example: totalsText "100.00", charges 10, 0 and 5, and a checked round-off of -0.5
            // give 100+10+0+5 = 115 and then 114.5, stored in grandTotal and as "114.5" in
            // grandTotalText.
            grandTotal = ErrorLogger.addAmounts(roundOff, charge3 + (charge2 + (charge1 + baseAmount)));


        grandTotalText = "" + grandTotal;
        // The amount in words is computed from the same grandTotal so both texts agree.
        totalAmountText = InvoiceHelper.amountInWords(grandTotal);
        // The GST summary appears only when the "bill" extra is NO_BILL; other bills get the NOGST
        // line with just the item figure and grand total.
        if (getBillType() == NO_BILL) {
            if (gstTotal == 0) {

                // substring(1) drops the '-' that calculateGst puts in front of a non-zero total.
                totalView.setText(getString(R.string.GST_Total_View, a_2.m(items, new StringBuilder("")), InvoiceHelper.formatRupeesText(totalIgst.substring(1), true), InvoiceHelper.formatRupeesText(grandTotalText, true)));

            } else {

                totalView.setText(getString(R.string.GST_Cess_Total_View, a_2.m(items, new StringBuilder("")), InvoiceHelper.formatRupeesText(totalIgst.substring(1), true), InvoiceHelper.formatRupeesText(totalCess.substring(1), true), InvoiceHelper.formatRupeesText(grandTotalText, true)));
            }

        } else {


            totalView.setText(getString(R.string.NOGST_Total_View, a_2.m(items, new StringBuilder("")), InvoiceHelper.formatRupeesText(grandTotalText, true)));
        }
        // Listeners go on once; the checkbox listener is attached before the default check below,
        // so checking the box notifies it.
        if (!totalsInitialized) {
            roundOffEdit.addTextChangedListener(new AmountTextWatcher(this, 6));
            roundCheckBox.setOnCheckedChangeListener(new QuotationCheckListener(this, 0));

        }
        // New documents get the stored round-off preference on first calculation; reloaded ones
        // keep whatever onCreate restored.
        if (!fromSaved) {
            if (!totalsInitialized) {
                if (DatabaseHelper.getRoundOffSetting() == 1) {
                    roundCheckBox.setChecked(true);
                }
            }
        }
        totalsInitialized = true;

    }

    public void addimg(View qt) {
        // Build intent to launch image viewer, setting mode based on caller
        Intent imgViewer = new Intent(getApplicationContext(), MultiImageActivity.class);
        // Slot 2 ties these images to the count shown by onResume.
        imgViewer.putExtra("pos", 2);

        // getString("from") is called directly here, so the activity must be started with a "from"
        // extra; an edit origin opens the viewer in "edit" mode, and any other origin in "add"
        // mode.
        if (getIntent().getExtras().getString("from").equalsIgnoreCase("QUOTE")
                || IntentExtraChecker.hasExtra(this, "from", "PORDER")
                || IntentExtraChecker.hasExtra(this, "from", "DELIVER")
                || IntentExtraChecker.hasExtra(this, "from", "PROFORMA")
                || IntentExtraChecker.hasExtra(this, "from", "SORDER")) {
            imgViewer.putExtra("fun", "edit");
        } else {
            imgViewer.putExtra("fun", "add");
        }

        startActivity(imgViewer);
    }



    // Rebuilds the tax rows from the cart, grouped by upper-cased item name,
    // and recomputes the tax totals from them.
    public final void calculateGst() {
        // Kept false during the rebuild so note() refuses to save with half-built data.
        itemsReady = false;
        // Collect duplicate-free list of item names currently in the cart
        itemNamesSet = new ArrayList();

        // Pass 1: gather raw names (uppercased for case-insensitive matching)
        ArrayList itemNames = new ArrayList();
        for (int cartIndex = 0; cartIndex < items.size(); cartIndex++) {
            // Upper-casing merges names that differ only in case, so "Pen" and "PEN" become the
            // single key "PEN".
            itemNames.add(((CartItem) items.get(cartIndex)).name.toUpperCase());
        }

        // Pass 2: deduplicate via HashSet to get one key per unique item
        HashSet<String> uniqueNames = new HashSet<String>(itemNames);
        // The order of itemNamesSet follows HashSet iteration, not cart order.
        for (String name : uniqueNames) {
            itemNamesSet.add(name);
        }

        itemsReady = true;

        // Delegate per-item GST row computation to Sale helper
        gstRows.clear();
        // The returned list replaces gstRows; saveNormal and saveFromCart pass this same list to
        // their PDF tasks.
        gstRows = Sale.groupCartItems(itemNamesSet, items, true);
        // Second pass: recompute overall totals from the generated gstRows

        Double cessAmount = 0.0;
        Double igstAmount = 0.0;
        Double sgstAmount = 0.0;
        Double taxableAmount = 0.0;
        Double discountSum = 0.0;
        for (int rowIdx = 0; rowIdx < gstRows.size(); rowIdx++) {
            // Each cell is a String parsed as a double, so a non-numeric cell throws here; sums
            // are built with ErrorLogger.addAmounts row by row.
            taxableAmount = ErrorLogger.addAmounts(Double.parseDouble((String) ((ArrayList) gstRows.get(rowIdx)).get(7)), taxableAmount);
            cessAmount = ErrorLogger.addAmounts(Double.parseDouble((String) ((ArrayList) gstRows.get(rowIdx)).get(6)), cessAmount);
            sgstAmount = ErrorLogger.addAmounts(Double.parseDouble((String) ((ArrayList) gstRows.get(rowIdx)).get(4)), sgstAmount);
            igstAmount = ErrorLogger.addAmounts(Double.parseDouble((String) ((ArrayList) gstRows.get(rowIdx)).get(5)), igstAmount);
            discountSum = ErrorLogger.addAmounts(Double.parseDouble((String) ((ArrayList) gstRows.get(rowIdx)).get(3)), discountSum);
        }
        // Populate class-level total-display strings (non-zero ones prefixed with "-")
        Log.e("Quotation.j.calcgst", "" + discountSum + " " + sgstAmount + " " + igstAmount + " " + taxableAmount + " " + cessAmount);
        // Cess also feeds gstTotal below, which decides whether updateTotals shows the cess line.
        totalCess = "" + cessAmount;
        if (!totalCess.equalsIgnoreCase("0.0") && !totalCess.equalsIgnoreCase("")) {
            totalCess = "-" + totalCess;
        }


        // IGST and SGST sums are combined into one tax figure; for example sums of 9 and 9 give
        // 18, which then receives the '-' prefix.
        totalIgst = ErrorLogger.formatAmount("", ErrorLogger.addAmounts(igstAmount, sgstAmount));
        if (!totalIgst.equalsIgnoreCase("0.0") && !totalIgst.equalsIgnoreCase("")) {
            totalIgst = "-" + totalIgst;
        }

        // SGST alone is kept for saveNormal's invoice task.
        totalSgst = ErrorLogger.formatAmount("", sgstAmount);
        if (!totalSgst.equalsIgnoreCase("0.0") && !totalSgst.equalsIgnoreCase("")) {
            totalSgst = "-" + totalSgst;
        }

        totalDiscount = InvoiceHelper.formatTwoDecimals(discountSum);
        if (!totalDiscount.equalsIgnoreCase("0.0") && !totalDiscount.equalsIgnoreCase("")) {
            totalDiscount = "-" + totalDiscount;
        }

        // The taxable sum becomes the base that updateTotals adds charges and round-off to.
        totalsText = InvoiceHelper.formatTwoDecimals(taxableAmount);
        gstTotal = cessAmount;

        // Push totals into the view
        updateTotals();

    }

    // Stores the document and its details in the database.
    public final void saveQuotation() {
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat timeFormatter
                = new SimpleDateFormat("hh:mm a", Locale.ENGLISH);
        // Stored as "1" or "0"; the edit branch of onCreate reads saved index 9 and checks the box
        // when it is "1".
        String flagIgst = "0";
        if (igstCheckBox.isChecked()) {
            flagIgst = "1";
        }
        InvoicePdfTask.clearTempFiles(app, billNo);
        DatabaseHelper databaseHelper = app;

        String indexVal = indexEdit.getText().toString();
        String recev = receiverEdit.getText().toString();
        String deliv = deliveredByEdit.getText().toString();
        String opt1 = InvoiceHelper.getTextViewValue(extraOption1Label);
        String opt2 = InvoiceHelper.getTextViewValue(extraOption2Label);
        String opt3 = InvoiceHelper.getTextViewValue(extraOption3Label);
        String opt1e = InvoiceHelper.getEditTextValue(extraOption1Edit);
        String opt2e = InvoiceHelper.getEditTextValue(extraOption2Edit);
        String opt3e = InvoiceHelper.getEditTextValue(extraOption3Edit);
        // The bill number doubles as the image key for the saved record.
        String imagesText = billNo;
        String dd = InvoiceHelper.getEditTextValue(dateEdit);
        // Time of saving, in 12-hour hh:mm a form with an English locale so the AM/PM marker does
        // not depend on the device language.
        String time = timeFormatter.format(cal.getTime());
        int billType = Quotation.this.billType;
        String snt = spinnerHelper.getSelectedText(numberSpinner);
        String ca = InvoiceHelper.getEditTextValue(invoiceNoEdit);

        String s1 = InvoiceHelper.getEditTextValue(phoneEdit);
        String s2;
        // Position 0 of the state spinner means no state and is stored as empty, the same rule
        // getSelectedState uses.
        if (stateSpinner.getSelectedItemPosition() == 0) {
            s2 = "";
        } else {
            s2 = stateSpinner.getSelectedItem().toString();
        }
        String num1 = contact1Edit.getText().toString();
        String num2 = contact2Edit.getText().toString();
        String num3 = contact3Edit.getText().toString();
        int billTypeValue = getBillType();
        String isoDateStr = isoDate;
        String remarksText = InvoiceHelper.getEditTextValue(remarksEdit);
        String roundOffText = InvoiceHelper.getEditTextValue(roundOffEdit);
        // replaceAll removes every '-', not only the leading one, so the stored figures are
        // unsigned.
        String totalDiscountVal = totalDiscount.replaceAll("-", "");
        String grandTotalVal = grandTotalText.replaceAll("-", "");
        int itemsCount = Sale.getSelectedPartyId();
        int spinnerIdx = stateSpinner.getSelectedItemPosition();

        // Every argument is positional, so this order must match saveTransaction's parameter list
        // exactly.
        databaseHelper.saveTransaction(indexVal, recev, deliv, opt1, opt2, opt3,
                opt1e, opt2e, opt3e, flagIgst, imagesText, dd, time, billType, snt, ca,
                s1, s2, num1, num2, num3, billTypeValue, isoDateStr, remarksText,
                roundOffText, totalDiscountVal, grandTotalVal, itemsCount, spinnerIdx
        );
    }

    // Runs the delivery note task; when saveFirst is set the transaction is stored before it starts.
    public final void submitAsync(boolean saveFirst) {

        Context context = getApplicationContext();

        DeliveryNotePdfTask invoicePdfTask;

        // The grand total goes to the task without its sign, like the other save paths.
        String total = grandTotalText.replaceAll("-", "");
        String party = partyEdit.getText().toString();

        String invoice = InvoiceHelper.getEditTextValue(invoiceNoEdit);
        String date = dateEdit.getText().toString();
        String phonenumber = phoneEdit.getText().toString();

        String remarks = remarksEdit.getText().toString();
        String index = indexEdit.getText().toString();
        String ex11 = extraOption1Label.getText().toString();
        String ex22 = extraOption2Label.getText().toString();
        String ex33 = extraOption3Label.getText().toString();
        String ex1 = extraOption1Edit.getText().toString();
        String ex2 = extraOption2Edit.getText().toString();
        String ex3 = extraOption3Edit.getText().toString();
        String rece = receiverEdit.getText().toString();
        String deli = deliveredByEdit.getText().toString();
        String nu1 = contact1Edit.getText().toString();
        String nu2 = contact2Edit.getText().toString();
        String nu3 = contact3Edit.getText().toString();

        // An empty string when the spinner is at position 0.
        String stat = getSelectedState();
        int billType = getBillType();

        String sntpart = spinnerHelper.getSelectedText(numberSpinner);
        // A new task is built on each call and filled field by field from the form before it
        // starts.
        invoicePdfTask = new DeliveryNotePdfTask();

        invoicePdfTask.errorMessage = "";
        invoicePdfTask.context = context;
        invoicePdfTask.activity = Quotation.this;
        invoicePdfTask.databaseHelper = app;

        invoicePdfTask.title = total;
        invoicePdfTask.stateOfDelivery = stat;
        invoicePdfTask.deliveryNoteNo = sntpart;
        invoicePdfTask.receiverName = rece;
        invoicePdfTask.deliveredByName = deli;
        invoicePdfTask.invoiceDate = index;
        invoicePdfTask.customerName = party;

        invoicePdfTask.sellerName = ex11;
        invoicePdfTask.sellerPhone = ex22;
        invoicePdfTask.sellerEmail = ex33;
        invoicePdfTask.sellerGstin = ex1;
        invoicePdfTask.sellerAddress = ex2;

        invoicePdfTask.sellerState = ex3;
        invoicePdfTask.deliveryNoteSuffix = invoice;
        invoicePdfTask.date = date;
        invoicePdfTask.savedState = phonenumber;


        // ── Save to DB first if requested ───────────────────────────────────────────────────
        if (saveFirst) {
            saveQuotation();
        }

        // ── Generate PDF in background ────────────────────────────────────────────────────────
        invoicePdfTask.execute("");
    }

    public void clearparty(View qt) {

        // Also resets the shared currentReceipt, which onCreate sets when restoring a saved party
        // and which later screens read.
        partyEdit.setText("");
        phoneEdit.setText("");
        InvoiceHelper.currentReceipt = null;
    }

    public void opencon(View qt) {
        InvoiceHelper.openContactPicker(this);
    }




    public void note(View qt) {
        // Checks run in order: a non-empty number, a non-negative total, then finished item data;
        // the first failure shows a message and stops.
        String da = InvoiceHelper.getEditTextValue(invoiceNoEdit);
        if (da.equalsIgnoreCase("")) {
            InvoiceHelper.showMessageDialog(getApplicationContext(), InvoiceHelper.getStringRes(R.string.Enter_a_Valid_Invoice_Numbe));
            return;
        }


        if (grandTotal < 0) {
            InvoiceHelper.showAlert(InvoiceHelper.getStringRes(R.string.Total_cannot_be_less_than_zero));
            return;
        }
        if (!itemsReady) {
            InvoiceHelper.showMessageDialog(getApplicationContext(), InvoiceHelper.getStringRes(R.string.Complete_All_Details_First_Error_in_Save));
            return;
        }

        // The dialog title is the document's number label, a space, the selected prefix, then the
        // number appended by IntentExtraChecker.appendNumber.
        if (IntentExtraChecker.hasExtra(this, "basic", "QUOTE")) {

            StringBuilder builder = new StringBuilder();
            ErrorLogger.appendStringRes(R.string.Quotation_No_, builder, " ");
            builder.append(spinnerHelper.getSelectedText(numberSpinner));
            pendingText = IntentExtraChecker.appendNumber(invoiceNoEdit, builder);

            docType = "Quotation";
        }
        if (IntentExtraChecker.hasExtra(this, "basic", "PROFORMA")) {

            StringBuilder builder = new StringBuilder();
            ErrorLogger.appendStringRes(R.string.Proforma_Invoice_No_, builder, " ");
            builder.append(spinnerHelper.getSelectedText(numberSpinner));
            pendingText = IntentExtraChecker.appendNumber(invoiceNoEdit, builder);

            docType = "PROFORMA INVOICE";
        }
        if (IntentExtraChecker.hasExtra(this, "basic", "SORDER")) {
            docType = "SALE ORDER";

            StringBuilder builder = new StringBuilder();
            ErrorLogger.appendStringRes(R.string.Sale_Order_No_, builder, " ");
            builder.append(spinnerHelper.getSelectedText(numberSpinner));
            pendingText = IntentExtraChecker.appendNumber(invoiceNoEdit, builder);
        }
        if (IntentExtraChecker.hasExtra(this, "basic", "deliver")) {
            StringBuilder builder = new StringBuilder();
            ErrorLogger.appendStringRes(R.string.Delivery_Note_No, builder, " ");
            builder.append(spinnerHelper.getSelectedText(numberSpinner));
            pendingText = IntentExtraChecker.appendNumber(invoiceNoEdit, builder);

            docType = "Deliver";
        }

        // Edit flow: the number is checked for duplicates only when the prefix or the number has
        // been changed from the saved values.
        if (IntentExtraChecker.hasExtra(this, "from", "QUOTE") || IntentExtraChecker.hasExtra(this, "from", "PROFORMA") || IntentExtraChecker.hasExtra(this, "from", "SORDER") || IntentExtraChecker.hasExtra(this, "from", "deliver")) {

            // An unchanged number of the edited document needs no duplicate check
            if (!(originalPrefix.equalsIgnoreCase(spinnerHelper.getSelectedText(numberSpinner)) && originalNumber.equalsIgnoreCase(InvoiceHelper.getEditTextValue(invoiceNoEdit)))) {

                // Checks the selected prefix together with the typed number against existing
                // records.
                boolean dup = spinnerHelper.isDuplicate(numberSpinner.getSelectedItem().toString(), InvoiceHelper.getEditTextValue(invoiceNoEdit));
                if (dup) {
                    SpinnerHelper.hideKeyboard(this);


                    // The message matches the document kind passed to setupPrefixSpinner in
                    // onCreate: 1 quotation, 2 proforma, 5 sale order, 7 delivery note.
                    if (spinnerHelper.size == 1) {
                        InvoiceHelper.showMessageDialog(getApplicationContext(), getString(R.string.quote_already, IntentExtraChecker.appendNumber(invoiceNoEdit, new StringBuilder().append(spinnerHelper.getSelectedText(numberSpinner)))));
                    }
                    if (spinnerHelper.size == 2) {
                        InvoiceHelper.showMessageDialog(getApplicationContext(), getString(R.string.pro_already, IntentExtraChecker.appendNumber(invoiceNoEdit, new StringBuilder().append(spinnerHelper.getSelectedText(numberSpinner)))));
                    }
                    if (spinnerHelper.size == 5) {
                        InvoiceHelper.showMessageDialog(getApplicationContext(), getString(R.string.so_already, IntentExtraChecker.appendNumber(invoiceNoEdit, new StringBuilder().append(spinnerHelper.getSelectedText(numberSpinner)))));
                    }
                    if (spinnerHelper.size == 7) {
                        InvoiceHelper.showMessageDialog(getApplicationContext(), getString(R.string.del_already, IntentExtraChecker.appendNumber(invoiceNoEdit, new StringBuilder().append(spinnerHelper.getSelectedText(numberSpinner)))));
                    }
                    // A duplicate ends here, before the confirmation dialog.
                    return;
                }
            }
        } else {


            // A new document is checked for duplicates unconditionally.
            boolean dup = spinnerHelper.isDuplicate(numberSpinner.getSelectedItem().toString(), InvoiceHelper.getEditTextValue(invoiceNoEdit));
            if (dup) {
                SpinnerHelper.hideKeyboard(this);


                if (spinnerHelper.size == 1) {
                    InvoiceHelper.showMessageDialog(getApplicationContext(), getString(R.string.quote_already, IntentExtraChecker.appendNumber(invoiceNoEdit, new StringBuilder().append(spinnerHelper.getSelectedText(numberSpinner)))));
                }
                if (spinnerHelper.size == 2) {
                    InvoiceHelper.showMessageDialog(getApplicationContext(), getString(R.string.pro_already, IntentExtraChecker.appendNumber(invoiceNoEdit, new StringBuilder().append(spinnerHelper.getSelectedText(numberSpinner)))));
                }
                if (spinnerHelper.size == 5) {
                    InvoiceHelper.showMessageDialog(getApplicationContext(), getString(R.string.so_already, IntentExtraChecker.appendNumber(invoiceNoEdit, new StringBuilder().append(spinnerHelper.getSelectedText(numberSpinner)))));
                }
                if (spinnerHelper.size == 7) {
                    InvoiceHelper.showMessageDialog(getApplicationContext(), getString(R.string.del_already, IntentExtraChecker.appendNumber(invoiceNoEdit, new StringBuilder().append(spinnerHelper.getSelectedText(numberSpinner)))));
                }


                return;
            }
        }


        // The confirmation text uses the NOGST summary (item figure and grand total) for every
        // bill type.
        String dialogMessage = getString(R.string.NOGST_Total_View, a_2.m(items, new StringBuilder("")), InvoiceHelper.formatRupeesText(grandTotalText, true));
        DialogFactory dialogBuilder = new DialogFactory(Quotation.this);
        dialogBuilder.message = ErrorLogger.concatText("", dialogMessage);
        dialogBuilder.title = pendingText;
        dialogBuilder.positiveText = InvoiceHelper.getStringRes(R.string.YES);
        // The Yes and No buttons both run QuotationSaveTask, told apart by mode 1 and mode 0.
        dialogBuilder.onAcceptListener = new QuotationSaveTask(this, 1);
        dialogBuilder.negativeText = InvoiceHelper.getStringRes(R.string.NO);
        dialogBuilder.onCancelListener = new QuotationSaveTask(this, 0);
        dialogBuilder.setIcon(R.drawable.alert);
        dialogBuilder.cancelable = true;
        dialogBuilder.showAlertDialog();

    }

    public final int getBillType() {
        // Bundle.getInt returns 0 for a missing "bill" key, so an absent extra means NO_BILL; the
        // extras bundle itself must be present.
        Bundle extras = getIntent().getExtras();
        return extras.getInt("bill");

    }

    public final String getSelectedState() {
        String state;
        // Position 0 is the no-state entry and maps to an empty string.
        if (stateSpinner.getSelectedItemPosition() == 0) {
            state = "";
        } else {
            state = stateSpinner.getSelectedItem().toString();
        }
        return state;
    }


    // Hands off to saveFromCart when PurchaseReturn.allTaxNone holds for the cart,
    // otherwise runs the invoice task, optionally saving the transaction first.
    public final void saveNormal(String ss, boolean deliveryNote) {
        // This check reads the items field; the local named items declared below is a different
        // object, Cart.cartAdapter.
        if (PurchaseReturn.allTaxNone(items)) {
            saveFromCart(ss, deliveryNote);
        } else {

            // Strip leading "-" from formatted totals before passing to async task
            Context context = getApplicationContext();
            DatabaseHelper database = app;
            ArrayList rows = gstRows;
            // The task receives unsigned totals, so every '-' is removed from the stored strings.
            String discount = totalDiscount.replaceAll("-", "");
            String sgst = totalSgst.replaceAll("-", "");
            String total = grandTotalText.replaceAll("-", "");
            String party = partyEdit.getText().toString();
            String amountWords = totalAmountText;
            // Shadows the items field for the rest of this block.
            NumberParser items = Cart.cartAdapter;
            String invoice = InvoiceHelper.getEditTextValue(invoiceNoEdit);
            String date = dateEdit.getText().toString();
            String stat = getSelectedState();

            Boolean flagChecked = igstCheckBox.isChecked();
            String totaligst = totalIgst.replaceAll("-", "");
            Date billDate = Quotation.this.billDate;
            String totalcess = totalCess.replaceAll("-", "");
            String php = phoneEdit.getText().toString();
            String billNo = Quotation.this.billNo;
            String isoDate = Quotation.this.isoDate;

            String c1 = extraOption1Label.getText().toString();
            String c2 = extraOption2Label.getText().toString();
            String c3 = extraOption3Label.getText().toString();
            String c1e = extraOption1Edit.getText().toString();
            String c2e = extraOption2Edit.getText().toString();
            String c3e = extraOption3Edit.getText().toString();

            String taxper = "";
            int enumofbill = getBillType();

            String n1 = contact1Edit.getText().toString();
            String n2 = contact2Edit.getText().toString();
            String n3 = contact3Edit.getText().toString();
            String communi = "";
            InvoiceHelper.getEditTextValue(remarksEdit);
            String sntpart = spinnerHelper.getSelectedText(numberSpinner);
            Double ss2 = grandTotal;
            Double ss3 = Double.valueOf(0);
            String ss4 = "";
            String current = "";
            String roundOff;

            // The round-off text is sent only while the box is checked, matching how updateTotals
            // counted it.
            if (roundCheckBox.isChecked()) {
                roundOff = InvoiceHelper.getEditTextValue(roundOffEdit);
            } else {
                roundOff = "";
            }
            // All arguments are positional; ss is passed through as the document type, and the
            // fixed "", false and zero values are constant for this path.
            InvoicePdfTask task = new InvoicePdfTask(context, this, database, rows, discount, sgst, total, party, amountWords, items, invoice, date, stat, flagChecked, totaligst, billDate, totalcess, php, billNo, isoDate, c1, c2, c3, c1e, c2e, c3e, taxper, ss, "", enumofbill, n1, n2, n3, communi, sntpart, ss2, ss4, current, false, "", ss3, roundOff);

            // When the flag is set the transaction is stored before the task starts; hidden mode
            // passes false and skips saving.
            if (deliveryNote) {
                saveQuotation();
            }
            task.execute("");
        }
    }


    // Collects all live field values and fires the async PdfExportTask.
    // Optionally saves the transaction first.
    public final void saveFromCart(String documentType, boolean deliveryNote) {
        Context context = getApplicationContext();
        DatabaseHelper database = app;
        ArrayList rows = gstRows;
        String discount = totalDiscount;

        // Only the grand total is stripped of '-' here.
        String total = grandTotalText.replaceAll("-", "");
        String party = partyEdit.getText().toString();
        String amountWords = totalAmountText;
        NumberParser items = Cart.cartAdapter;
        String invoice = InvoiceHelper.getEditTextValue(invoiceNoEdit);
        String date = dateEdit.getText().toString();
        String stat = getSelectedState();

        Date billDate = Quotation.this.billDate;
        String php = phoneEdit.getText().toString();
        String billNo = Quotation.this.billNo;
        String isoDate = Quotation.this.isoDate;
        String extraOpt1 = extraOption1Label.getText().toString();
        String extraOpt2 = extraOption2Label.getText().toString();
        String extraOpt3 = extraOption3Label.getText().toString();
        String extraOpt1Value = extraOption1Edit.getText().toString();
        String extraOpt2Value = extraOption2Edit.getText().toString();
        String extraOpt3Value = extraOption3Edit.getText().toString();

        String taxper = "";
        int enumofbill = getBillType();

        String n1 = contact1Edit.getText().toString();
        String n2 = contact2Edit.getText().toString();
        String n3 = contact3Edit.getText().toString();
        String communi = "";
        InvoiceHelper.getEditTextValue(remarksEdit);
        String sntpart = spinnerHelper.getSelectedText(numberSpinner);
        Double ss2 = grandTotal;
        String ss4 = "";
        String current = "";
        String roundOff;

        // Same round-off rule as saveNormal.
        if (roundCheckBox.isChecked()) {
            roundOff = InvoiceHelper.getEditTextValue(roundOffEdit);
        } else {
            roundOff = "";
        }

        // Build the export task and run it (saves first if requested)
        PdfExportTask task = new PdfExportTask(context, this, database, rows, discount, total, party, amountWords, items, invoice, date, stat, billDate, php, billNo, isoDate, extraOpt1, extraOpt2, extraOpt3, extraOpt1Value, extraOpt2Value, extraOpt3Value, taxper, documentType, "", enumofbill, n1, n2, n3, communi, sntpart, ss2, ss4, current, roundOff);
        if (deliveryNote) {
            saveQuotation();
        }
        task.execute("");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(melnoria.gstbillingapp.R.layout.activity_quotation);
        // In hidden mode the screen is not shown; the end of onCreate generates the document
        // directly.
        if (InvoiceHelper.roundOffEnabled) {
            findViewById(melnoria.gstbillingapp.R.id.container).setVisibility(View.INVISIBLE);
        }
        toolbarTitler = new ToolbarHelper(this, true);
        createButton = (RobotoBold) findViewById(melnoria.gstbillingapp.R.id.qt);
        imageCountLabel = (RobotoRegular) findViewById(melnoria.gstbillingapp.R.id.noimg);
        docTypeLabel = (TextView) findViewById(melnoria.gstbillingapp.R.id.cn);

        deliveryRow = (LinearLayout) findViewById(melnoria.gstbillingapp.R.id.delivlin);
        remarksEdit = (EditText) findViewById(melnoria.gstbillingapp.R.id.fullrem);
        indexEdit = (EditText) findViewById(melnoria.gstbillingapp.R.id.inde);
        receiverEdit = (EditText) findViewById(melnoria.gstbillingapp.R.id.rece);
        deliveredByEdit = (EditText) findViewById(melnoria.gstbillingapp.R.id.dele);
        roundOffEdit = (EditText) findViewById(melnoria.gstbillingapp.R.id.roff);
        roundCheckBox = (CheckBox) findViewById(melnoria.gstbillingapp.R.id.round);
        numberSpinner = (Spinner) findViewById(melnoria.gstbillingapp.R.id.spin);
        // The cart source comes from the "fun" extra; when the chosen list is null the activity
        // finishes and returns before any further setup.
        if (IntentExtraChecker.hasExtra(this, "fun", "saved")) {
            if (InvoiceHelper.recentEntries == null) {
                finish();
                return;
            }
            items = InvoiceHelper.recentEntries;
        }
        if (IntentExtraChecker.hasExtra(this, "fun", "current")) {
            if (InvoiceHelper.recentItems == null) {
                finish();
                return;
            }
            items = InvoiceHelper.recentItems;
        }


        Toolbar toolbar = (Toolbar) findViewById(melnoria.gstbillingapp.R.id.appbarlayout_tool_bar);
        setSupportActionBar(toolbar);


        // Any origin other than "normal" is treated as reopening a saved document.
        if (!getIntent().getExtras().getString("from").equalsIgnoreCase("normal")) {
            fromSaved = true;
        }
        app = App.b();
        invoiceNoEdit = (EditText) findViewById(melnoria.gstbillingapp.R.id.cnt);
        dateEdit = (EditText) findViewById(melnoria.gstbillingapp.R.id.da);

        partyEdit = (CustomAutoCompleteView) findViewById(melnoria.gstbillingapp.R.id.party);
        totalView = (TextView) findViewById(melnoria.gstbillingapp.R.id.show);

        phoneEdit = (EditText) findViewById(melnoria.gstbillingapp.R.id.phonetxt);

        igstCheckBox = (CheckBox) findViewById(melnoria.gstbillingapp.R.id.igstbill);
        // The IGST box starts disabled; its state is set in code, from a saved record or by
        // listeners.
        igstCheckBox.setEnabled(false);
        extraOption1Label = (TextView) findViewById(melnoria.gstbillingapp.R.id.bopt1t);
        extraOption1Edit = (EditText) findViewById(melnoria.gstbillingapp.R.id.bopt1e);
        extraOption2Label = (TextView) findViewById(melnoria.gstbillingapp.R.id.bopt2t);
        extraOption2Edit = (EditText) findViewById(melnoria.gstbillingapp.R.id.bopt2e);
        extraOption3Label = (TextView) findViewById(melnoria.gstbillingapp.R.id.bopt3t);
        extraOption3Edit = (EditText) findViewById(melnoria.gstbillingapp.R.id.bopt3e);
        extraOption1Row = (LinearLayout) findViewById(melnoria.gstbillingapp.R.id.bopt1);
        extraOption2Row = (LinearLayout) findViewById(melnoria.gstbillingapp.R.id.bopt2);
        extraOption3Row = (LinearLayout) findViewById(melnoria.gstbillingapp.R.id.bopt3);
        // Optional rows start hidden and are revealed below only when a label or value exists.
        extraOption1Row.setVisibility(View.GONE);
        extraOption2Row.setVisibility(View.GONE);
        extraOption3Row.setVisibility(View.GONE);
        charge1Row = (LinearLayout) findViewById(melnoria.gstbillingapp.R.id.cl1);
        charge2Row = (LinearLayout) findViewById(melnoria.gstbillingapp.R.id.cl2);
        charge3Row = (LinearLayout) findViewById(melnoria.gstbillingapp.R.id.cl3);
        charge1Label = (TextView) findViewById(melnoria.gstbillingapp.R.id.ch1);
        charge2Label = (TextView) findViewById(melnoria.gstbillingapp.R.id.ch2);
        charge3Label = (TextView) findViewById(melnoria.gstbillingapp.R.id.ch3);
        contact1Edit = (EditText) findViewById(melnoria.gstbillingapp.R.id.ct1);
        contact2Edit = (EditText) findViewById(melnoria.gstbillingapp.R.id.ct2);
        contact3Edit = (EditText) findViewById(melnoria.gstbillingapp.R.id.ct3);
        charge1Row.setVisibility(View.GONE);
        charge2Row.setVisibility(View.GONE);
        charge3Row.setVisibility(View.GONE);

        InvoiceHelper.setAmountInput(contact1Edit);
        InvoiceHelper.setAmountInput(contact2Edit);
        InvoiceHelper.setAmountInput(contact3Edit);
        // Round-off gets the signed input variant, the charge fields the plain one.
        InvoiceHelper.setSignedAmountInput(roundOffEdit);


        // getString("basic") is called directly here, so the "basic" extra must be present; the
        // numbers set here are the kinds used by isFieldEnabled and by spinnerHelper.
        if (getIntent().getExtras().getString("basic").equalsIgnoreCase("QUOTE")) {
            this.billType = 1;
        }
        if (IntentExtraChecker.hasExtra(this, "basic", "PROFORMA")) {
            this.billType = 2;
        }
        if (IntentExtraChecker.hasExtra(this, "basic", "SORDER")) {
            this.billType = 5;
        }
        if (IntentExtraChecker.hasExtra(this, "basic", "deliver")) {
            this.billType = 7;
            // Delivery notes hide the view with id rou.
            findViewById(melnoria.gstbillingapp.R.id.rou).setVisibility(View.GONE);
        }
        // Must run after billType is set above, since the lookup is per document kind.
        if (DatabaseHelper.isFieldEnabled(this.billType, "additional_fields")) {
            ArrayList b = DatabaseHelper.getAdditionalFields();

            // Entries 3, 4 and 5 of the additional-field list are used, each holding the label at
            // index 0 and the default value at index 1.
            extraOption1Label.setText((CharSequence) ((ArrayList) b.get(3)).get(0));
            extraOption1Edit.setText((CharSequence) ((ArrayList) b.get(3)).get(1));
            extraOption2Label.setText((CharSequence) ((ArrayList) b.get(4)).get(0));
            extraOption2Edit.setText((CharSequence) ((ArrayList) b.get(4)).get(1));
            extraOption3Label.setText((CharSequence) ((ArrayList) b.get(5)).get(0));
            extraOption3Edit.setText((CharSequence) ((ArrayList) b.get(5)).get(1));

            if (!ErrorLogger.isEmptyText(extraOption1Label, "")) {
                extraOption1Row.setVisibility(View.VISIBLE);
            }
            if (!ErrorLogger.isEmptyText(extraOption2Label, "")) {
                extraOption2Row.setVisibility(View.VISIBLE);
            }
            if (!ErrorLogger.isEmptyText(extraOption3Label, "")) {
                extraOption3Row.setVisibility(View.VISIBLE);
            }
        }
        // ── Additional Charges Setup ───────────────────────────────────────────────

        boolean additionalChargesEnabled = DatabaseHelper.isFieldEnabled(billType, "additional_charge");

        if (additionalChargesEnabled) {
            if (DatabaseHelper.isFieldEnabled(billType, "additional_charge")) {
                Context context = getApplicationContext();
                // The three charge labels are indices 0, 1 and 2; a row becomes visible only when
                // its label is non-empty.
                ArrayList a = DatabaseHelper.getAdditionalCharges(context);
                charge1Label.setText((CharSequence) a.get(0));
                charge2Label.setText((CharSequence) a.get(1));
                charge3Label.setText((CharSequence) a.get(2));

                if (!ErrorLogger.isEmptyText(charge1Label, "")) {
                    charge1Row.setVisibility(View.VISIBLE);
                }
                if (!ErrorLogger.isEmptyText(charge2Label, "")) {
                    charge2Row.setVisibility(View.VISIBLE);
                }
                if (!ErrorLogger.isEmptyText(charge3Label, "")) {
                    charge3Row.setVisibility(View.VISIBLE);
                }
            }
        }


        if (IntentExtraChecker.hasExtra(this, "basic", "QUOTE")) {
            // The kind number passed here matches billType, and note() compares spinnerHelper.size
            // against it for the duplicate message.
            spinnerHelper.setupPrefixSpinner(numberSpinner, 1, Quotation.this, invoiceNoEdit);

            createButton.setText(InvoiceHelper.getStringRes(R.string.Create));
            docTypeLabel.setText("Quotation No : ");
        }
        if (IntentExtraChecker.hasExtra(this, "basic", "PROFORMA")) {
            spinnerHelper.setupPrefixSpinner(numberSpinner, 2, Quotation.this, invoiceNoEdit);

            createButton.setText(InvoiceHelper.getStringRes(R.string.Create));
            docTypeLabel.setText("Proforma No : ");
        }
        if (IntentExtraChecker.hasExtra(this, "basic", "SORDER")) {
            spinnerHelper.setupPrefixSpinner(numberSpinner, 5, Quotation.this, invoiceNoEdit);

            createButton.setText(InvoiceHelper.getStringRes(R.string.Create));
            docTypeLabel.setText("Sales Order No : ");
        }
        if (IntentExtraChecker.hasExtra(this, "basic", "deliver")) {
            spinnerHelper.setupPrefixSpinner(numberSpinner, 7, Quotation.this, invoiceNoEdit);

            createButton.setText(InvoiceHelper.getStringRes(R.string.Create));
            docTypeLabel.setText("Delivery Note No : ");
        }

        if (IntentExtraChecker.hasExtra(this, "basic", "deliver")) {
            deliveryRow.setVisibility(View.VISIBLE);
            // The index field opens a picker built with mode 0, while dateEdit below uses mode 1.
            QuotationDateSetListener indexPicker = new QuotationDateSetListener(Quotation.this, 0);

            indexEdit.setOnClickListener(new QuotationDatePickerClickListener(this, indexPicker, 0));
        } else {

            deliveryRow.setVisibility(View.GONE);
        }
        ContainerView actionBar = getSupportActionBar();
        actionBar.q(true);

        if (getIntent().getExtras().getString("basic").equalsIgnoreCase("QUOTE")) {
            toolbarTitler.setTitle(actionBar, InvoiceHelper.getStringRes(R.string.Quotation));

        }
        if (IntentExtraChecker.hasExtra(this, "basic", "PROFORMA")) {
            toolbarTitler.setTitle(actionBar, InvoiceHelper.getStringRes(R.string.Proforma_Invoice));
        }
        if (IntentExtraChecker.hasExtra(this, "basic", "SORDER")) {
            toolbarTitler.setTitle(actionBar, InvoiceHelper.getStringRes(R.string.Sale_Order));
        }
        if (IntentExtraChecker.hasExtra(this, "basic", "deliver")) {
            toolbarTitler.setTitle(actionBar, InvoiceHelper.getStringRes(R.string.Delivery_Note));
            // Delivery notes show neither the totals summary nor the IGST box.
            totalView.setVisibility(View.GONE);
            igstCheckBox.setVisibility(View.GONE);
        }

        // The create button's listener is mode 1; the party field below gets mode 0 of the same
        // class.
        createButton.setOnClickListener(new QuotationClickListener(this, 1));
        actionBar.t(0.0F);

        // IGST applies only to bills whose "bill" extra is 0.
        if (getBillType() != 0) {
            igstCheckBox.setVisibility(View.GONE);
        }

        itemsReady = false;
        // GST bills build per-name rows through calculateGst; other bills sum a tax figure per
        // cart entry.
        if (getBillType() == 0) {

            calculateGst();


        } else {
            itemsReady = true;

            Double tax = 0.0;
            for (int taxCounter = 0; taxCounter < items.size(); taxCounter++) {
                Double itemPrice = ((CartItem) items.get(taxCounter)).price;
                Double itemDiscount = ((CartItem) items.get(taxCounter)).discountPercent;
                Double itemTaxRate = ((CartItem) items.get(taxCounter)).taxRate;
                // Discount is taken off the price first: price 200 with 10 percent gives 200 -
                // 200*10/100 = 180, and computeTax then uses 180 with the entry's tax rate.
                itemPrice = itemPrice - itemPrice * itemDiscount / 100;

                tax = ErrorLogger.addAmounts(ErrorLogger.computeTax(itemTaxRate, itemPrice), tax);
            }
            // totalsText must be numeric before updateTotals parses it; totalDiscount receives the
            // same text.
            totalsText = InvoiceHelper.formatTwoDecimals(tax);

            totalDiscount = totalsText;
            updateTotals();

        }
        // Attached after the totals are computed, so restoring the IGST box in the edit flow below
        // notifies this listener.
        igstCheckBox.setOnCheckedChangeListener(new QuotationCheckListener(this, 1));
        // Seed the date field with today's date (ISO format stored separately)

        calendar = Calendar.getInstance();

        String currentDateDisplay;
        QuotationDateSetListener picker = new QuotationDateSetListener(Quotation.this, 1);


        // The date is shown as day/month abbreviation/year in English, while isoDate keeps the
        // year-month-day form.
        SimpleDateFormat ss = new SimpleDateFormat("dd/MMM/yyyy", Locale.ENGLISH);

        // Snapshot the current time
        Calendar tempCalendar = Calendar.getInstance();
        Date currentDate = tempCalendar.getTime();
        currentDateDisplay = ss.format(currentDate);

        // Second format object for ISO storage
        SimpleDateFormat isoFormatter = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        // Both strings come from the same Date, so display and stored date agree.
        isoDate = isoFormatter.format(currentDate);

        dateEdit.setText("" + currentDateDisplay);

        dateEdit.setOnClickListener(new QuotationDatePickerClickListener(this, picker, 1));


        // The party field cannot be typed into; its click listener handles selection.
        InvoiceHelper.setEditable(partyEdit, false);

        stateList = new b_2();

        stateSpinner = (Spinner) findViewById(melnoria.gstbillingapp.R.id.state);
        b_2.c(this, stateSpinner, (String[]) stateList.c

        );

        stateSpinner.setOnItemSelectedListener(new SpinnerSelectionListener(this, 4));

        partyEdit.setOnClickListener(new QuotationClickListener(this, 0));

        // Only new documents get the stored default state; any failure leaves the spinner at its
        // first entry.
        if (getIntent().getExtras().getString("from").equalsIgnoreCase("normal")) {
            try {
                int i4 = DatabaseHelper.getDefaultStateIndex();
                stateSpinner.setSelection(i4);
            } catch (Exception e) {
            }
        }

        stateSpinner.setOnItemSelectedListener(new ReturnItemSelectedListener(getBillType(), igstCheckBox, 1));

        // Each charge field gets the same watcher mode (6) that updateTotals gives the round-off
        // field.
        contact1Edit.addTextChangedListener(new AmountTextWatcher(this, 6));
        contact2Edit.addTextChangedListener(new AmountTextWatcher(this, 6));
        contact3Edit.addTextChangedListener(new AmountTextWatcher(this, 6));


        // New documents start with the stored round-off preference; the edit flow below sets the
        // box from the saved record instead.
        if (!fromSaved) {
            if (DatabaseHelper.getRoundOffSetting() == 1) {
                roundCheckBox.setChecked(true);
            }
        }


        // Edit flow: the button reads Update and the form is filled from the record saved under
        // InvoiceHelper.currentTimestamp.
        if (IntentExtraChecker.hasExtra(this, "from", "QUOTE")
                                || IntentExtraChecker.hasExtra(this, "from", "PORDER")
                                || IntentExtraChecker.hasExtra(this, "from", "DELIVER")
                                || IntentExtraChecker.hasExtra(this, "from", "PROFORMA")
                                || IntentExtraChecker.hasExtra(this, "from", "SORDER")) {
                            createButton.setText(InvoiceHelper.getStringRes(R.string.Update));

                            String timestamp = InvoiceHelper.currentTimestamp;

                            // Inside this block items is this saved record, not the cart field;
                            // all indices below refer to it.
                            ArrayList items = app.getSavedTransaction(timestamp);


            String sntNo = InvoiceHelper.currentTimestamp;
            // The references hold the saved prefix at index 0 and the number at index 1; they
            // become originalPrefix and originalNumber for note().
            ArrayList saltTransaction = spinnerHelper.getReferencesByTimestamp(sntNo);

            originalPrefix = (String) saltTransaction.get(0);
            originalNumber = (String) saltTransaction.get(1);

            invoiceNoEdit.setText(originalNumber);
            // A non-empty saved round-off at index 19 is restored and its checkbox checked.
            if (items.get(19) != null) {
                            if (!InvoiceHelper.isSameText((String) items.get(19), "")) {
                roundOffEdit.setText((CharSequence) items.get(19));
                roundCheckBox.setChecked(true);
            }
        }
            Sale.updateImageCount(imageCountLabel);

            // Selects the first prefix entry that matches the saved prefix, ignoring case.
            for (int i = 0; i < ((ArrayList) spinnerHelper.extra).size(); i++) {

                if (((String) ((ArrayList) spinnerHelper.extra).get(i)).equalsIgnoreCase(originalPrefix)) {
                    numberSpinner.setSelection(i);
                    break;
                }
            }

                            // Index 1 is the displayed date and index 20 the yyyy-MM-dd form.
                            dateEdit.setText((CharSequence) items.get(1));
                            isoDate = (String) items.get(20);
                            // An empty saved label keeps the label loaded from settings.
                            if (!InvoiceHelper.isSameText((String) items.get(3), "")) {
                extraOption1Label.setText((CharSequence) items.get(3));
            }


            if (!InvoiceHelper.isSameText((String) items.get(4), ""))
                extraOption2Label.setText((CharSequence) items.get(4));

            if (!InvoiceHelper.isSameText((String) items.get(5), ""))
                extraOption3Label.setText((CharSequence) items.get(5));


            // Saved extra values are at 6–8, charge amounts at 13–15, the state name at 16 and
            // remarks at 17.
            extraOption1Edit.setText((CharSequence) items.get(6));
            extraOption2Edit.setText((CharSequence) items.get(7));
            extraOption3Edit.setText((CharSequence) items.get(8));
            contact1Edit.setText((CharSequence) items.get(13));
            contact2Edit.setText((CharSequence) items.get(14));
            contact3Edit.setText((CharSequence) items.get(15));

            remarksEdit.setText((CharSequence) items.get(17));

            // There is no break, so with repeated names the last matching state entry is selected.
            for (int i = 0; i < ((String[]) stateList.c).length; i++) {
                if (((String) items.get(16)).equalsIgnoreCase(((String[]) stateList.c)[i])) {
                                    stateSpinner.setSelection(i);
                }
            }
                            // A "1" at index 9 checks the IGST box, which notifies the listener
                            // attached after the totals.
                            if (((String) items.get(9)).equalsIgnoreCase("1")) {
                igstCheckBox.setChecked(true);
            }


                            if (IntentExtraChecker.hasExtra(this, "from", "DELIVER")) {
                                // Delivery fields come from indices 10–12; any exception while
                                // reading them is ignored and the fields stay as they were.
                                try {

                    indexEdit.setText((CharSequence) items.get(10));
                    receiverEdit.setText((CharSequence) items.get(11));
                    deliveredByEdit.setText((CharSequence) items.get(12));
                } catch (Exception e) {
                }
            }


                            // A non-empty party key at index 2 loads the party into the shared
                            // currentReceipt and marks it selected, so onResume's restoreParty
                            // uses it.
                            if (!((String) items.get(2)).equalsIgnoreCase("")) {
                PartyInfo subTransaction = app.getPartyInfo((String) items.get(2));
                InvoiceHelper.currentReceipt = subTransaction;

                InvoiceHelper.currentReceipt.selected = true;
                partyEdit.setText(InvoiceHelper.currentReceipt.name);
                phoneEdit.setText(InvoiceHelper.currentReceipt.phone);
            }
        }
        // If any additional charge value is already filled in, show its row
        if (!InvoiceHelper.getEditTextValue(contact1Edit).equalsIgnoreCase("")) {
            charge1Row.setVisibility(View.VISIBLE);
        }
        if (!InvoiceHelper.getEditTextValue(contact2Edit).equalsIgnoreCase("")) {
            charge2Row.setVisibility(View.VISIBLE);
        }
        if (!InvoiceHelper.getEditTextValue(contact3Edit).equalsIgnoreCase("")) {
            charge3Row.setVisibility(View.VISIBLE);
        }
        // A restored extra-field label reveals its row even when the additional-fields setting
        // left it hidden.
        if (!InvoiceHelper.getTextViewValue(extraOption1Label).equalsIgnoreCase("")) {
            extraOption1Row.setVisibility(View.VISIBLE);
        }
        if (!InvoiceHelper.getTextViewValue(extraOption2Label).equalsIgnoreCase("")) {
            extraOption2Row.setVisibility(View.VISIBLE);
        }
        if (!InvoiceHelper.getTextViewValue(extraOption3Label).equalsIgnoreCase("")) {
            extraOption3Row.setVisibility(View.VISIBLE);
        }


        // ── Hidden mode: generate the document right away without saving ─────────────────────
        if (InvoiceHelper.roundOffEnabled) {
            findViewById(melnoria.gstbillingapp.R.id.cont).setVisibility(View.INVISIBLE);

            // The document type is picked the same way note() picks it.
            if (getIntent().getExtras().getString("basic").equalsIgnoreCase("QUOTE")) {
                docType = "Quotation";
            }
            if (IntentExtraChecker.hasExtra(this, "basic", "PROFORMA")) {
                docType = "PROFORMA INVOICE";
            }
            if (IntentExtraChecker.hasExtra(this, "basic", "SORDER")) {
                docType = "SALE ORDER";
            }
            if (IntentExtraChecker.hasExtra(this, "basic", "deliver")) {
                docType = "Deliver";
                // Delivery notes go through submitAsync without saving, and nothing follows it in
                // onCreate.
                submitAsync(false);

            } else if (getBillType() == NO_BILL) {
                // GST bills use saveNormal and other bills saveFromCart; false means no record is
                // stored.
                saveNormal(docType, false);

                return;
            } else {
                saveFromCart(docType, false);

                return;
            }
        }
    }
}
