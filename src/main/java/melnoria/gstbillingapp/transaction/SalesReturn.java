/*
 * Runs the sales return (credit note) screen. It totals the cart list handed over through
 * InvoiceHelper, shows that total with extra charges and an optional round off, collects party,
 * dates, remarks and payment modes, and passes everything to a PDF task. onCreate wires the views
 * and builds the totals, through loadbill for GST bills and an inline sum for other bills; both
 * paths end in refreshBill. When an existing bill is opened, onCreate then refills the fields from
 * the stored record. note validates the input and slides in the payment panel, where updatechange
 * tracks change or shortfall. checkbill rejects duplicate numbers and asks for confirmation, and
 * sa or sa1 start the export. The derived text fields (rtotal, grandtotaltext, tax texts,
 * shortpaytext) are shared state, so rtotal must be set before refreshBill, and refreshBill must
 * run before any payment text is built.
 */
package melnoria.gstbillingapp.transaction;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.measurement.internal.a_2;

import util.ErrorLogger;

import android.support.v4.media.b_2;

import app.adapters2.SpinnerHelper;

import app.config.InvoiceHelper;

import app.dialog.DialogFactory;

import app.listener.SalesReturnController;
import app.listener.SalesReturnCheckedListener;
import app.listener.SalesReturnClickListener;
import app.listener.DatePickerListener;
import app.listener.ReturnItemSelectedListener;
import app.listener.SalesReturnTextWatcher;
import app.listener.SalesReturnItemSelectedListener;

import app.math.NumberParser;

import app.ui2.ListItemClickListener;

import app.menu.ImageStore;
import app.menu.ToolbarHelper;

import melnoria.gstbillingapp.App;
import melnoria.gstbillingapp.R;
import melnoria.gstbillingapp.root.BaseActivity;

import app.ledger.DatabaseHelper;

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

import animation.AnimatorBuilder;
import animation.AnimatorHelper;

import pdf.InvoicePdfTask;
import pdf.PdfExportTask;

import model.CartItem;
import model.PartyInfo;

import app.billing.AccountItem;

import intents.IntentExtraChecker;

/**
 * Activity whose listeners (SalesReturnController, SalesReturnClickListener,
 * SalesReturnTextWatcher and others) receive this instance plus an integer selector, and call back
 * into its public fields and methods.
 */
public class SalesReturn extends BaseActivity {

    /**
     * Value of the "bill" intent extra that selects the tax-wise path: loadbill, the GST total
     * views, the IGST checkbox and sa's InvoicePdfTask.
     */
    public static final int GST_BILL = 0;

    public DatabaseHelper da;
    public DatePickerListener dd;
    public EditText invc, dt, payment, roffedit;
    public TextView invctext, option1t, option2t, option3t, chargeName1, chargeName2, chargeName3;
    /**
     * Manages the number prefix spinner. It also checks duplicates, supplies the default due-date
     * offset and holds the prefix list in its extra field.
     */
    public final SpinnerHelper spinnerHelper = new SpinnerHelper();
    public NoReplaceAutoText dd1;
    public EditText idnt, remark, fullrem;
    public Calendar dt1;
    public int counter = 0;
    public Spinner paymentspin, statespin, paymentspin2, invoicespin;
    public Date dateofbill;
    public b_2 stateAdapter;
    /**
     * Unpaid part of the total as a signed decimal string, such as "-20.00", set by updatechange
     * or restored from a stored bill. It is empty when there is no shortfall, and paylasttext
     * drops its first character.
     */
    public String shortpaytext = "";
    public String saleid;
    /**
     * True when the database reports due dates as enabled; it controls whether the due-date row
     * and its auto-text listener are set up.
     */
    public boolean terms = false;
    /**
     * Final amount: the line total plus the three charges plus the round off when that is checked.
     * It is recomputed by refreshBill.
     */
    public Double grandtotal = 0.0;
    public LinearLayout mainlay, option1, option2, option3, chargeRow1, chargeRow2, chargeRow3;
    public TextView show;
    public RobotoRegular imgtxt;
    public LinearLayout othertype;
    public CustomAutoCompleteView partyname;
    public CheckBox checkbox, roundoffcheck;
    public RelativeLayout paymentmain;
    public RobotoBold pay;
    public EditText charge1, charge2, charge3, Om1, Om2, Om3;
    public TextView coverby, payment_change;
    /**
     * Line total before charges, as a two-decimal string. refreshBill parses it, so it must be set
     * first.
     */
    public String rtotal = "";
    public String roundof = "";
    /**
     * Texts derived in loadbill. The tax ones carry a leading "-" when non-zero, which display and
     * PDF code strip again. grandtotaltext and belowtext (the amount in words) come from
     * refreshBill.
     */
    public String igsttext, sgsttext, cgsttext, discounttext, grandtotaltext, belowtext;
    /**
     * Prefix and number of the bill being edited, kept so checkbill can tell an unchanged number
     * apart from a duplicate.
     */
    public String savedspinnervalue, savedinvoicenumber;
    public RobotoBold fab;
    /**
     * Becomes true once the totals have been computed; note refuses to open the payment panel
     * until then.
     */
    public Boolean loaded;
    /**
     * Becomes true after the first refreshBill, so that listener wiring and the default round off
     * happen only once.
     */
    public boolean initialized = false;
    public ToolbarHelper toolbarHelper;
    /**
     * Distinct item groups of the cart, used by Sale.groupCartItems to build rowlist.
     */
    public ArrayList taxlist;
    /**
     * One row per group as a list of strings; indexes 3 to 7 hold the amounts that loadbill sums,
     * and the whole list is passed to the PDF tasks.
     */
    public ArrayList rowlist = new ArrayList();
    /**
     * Cart items (CartItem) taken from InvoiceHelper.recentEntries or recentItems in onCreate;
     * every total is derived from it.
     */
    public ArrayList mainlist;
    public EditText phone;
    public SimpleDateFormat displayDateFormat;
    public SimpleDateFormat storageDateFormat;
    /**
     * Bill date in yyyy-MM-dd form, kept alongside the dd/MMM/yyyy text shown in dt.
     */
    public String storagedate;
    public String storagedueDate;

    // set when the screen is not opened from "normal", i.e. for an existing bill
    public boolean editing = false;
    public ArrayList accountList;
    /**
     * Sum of rowlist column 6 from loadbill. A non-zero value switches refreshBill to the
     * GST_Cess_Total_View layout.
     */
    public Double belowgrand = 0.0;
    public TextView amounttext, recievedreturn;
    /**
     * Amount the buyer handed over. Its watcher feeds updatechange, and paylasttext uses it when
     * two payment modes apply.
     */
    public CurrencyText recievedamt;

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    /**
     * Stores the transaction according to the payment mode selected in spinner. "Credit" goes
     * through insertCreditTransaction, which receives sign without its first character; every
     * other mode goes through insertTransaction with the account id. The spinner position is used
     * directly as an index into accountList, so the spinner items must follow the same order.
     * dateFormat formats cal1 as the time stamp value, and re is passed through unchanged.
     */
    public final void saveBill(SimpleDateFormat dateFormat, Calendar cal1, String sign, Spinner spinner, String re) {
        String type = spinner.getSelectedItem().toString();
        if (!type.equalsIgnoreCase("Credit")) {
            da.insertTransaction(((AccountItem) accountList.get(spinner.getSelectedItemPosition())).accountId, dt.getText().toString(), dateFormat.format(cal1.getTime()), sign,
                    re, storagedate, phone.getText().toString(), InvoiceHelper.getEditTextValue(payment), spinnerHelper.getSelectedText(invoicespin), invc.getText().toString(),
                    3, "" + getBillType(), "");

        } else {
            da.insertCreditTransaction(dt.getText().toString(), dateFormat.format(cal1.getTime()), "", sign.substring(1), phone.getText().toString(), re,
                    ((AccountItem) accountList.get(spinner.getSelectedItemPosition())).accountId, storagedate, InvoiceHelper.getEditTextValue(payment),
                    spinnerHelper.getSelectedText(invoicespin), invc.getText().toString(), 3, "" + getBillType(), "", "", 0.0);

        }
    }

    /**
     * Returns the negative form of a numeric string: "" gives "", any value equal to zero gives
     * "0", and "12.5" gives "-12.5". Text that is not a number makes parseDouble throw
     * NumberFormatException.
     */
    public static String negate(String v) {
        if (v.equalsIgnoreCase("")) {
            return "";
        } else {
            if (Double.parseDouble(v) == 0) {
                return "0";
            }
            return "-" + v;
        }
    }

    /**
     * Recomputes the grand total and its text, and redraws the summary view for the current bill
     * type. Example: rtotal "180.00", charge1 20, other charges empty, round off checked with -0.5
     * gives grandtotal 199.5. The round off only counts while its checkbox is checked.
     * NumberParser.parse supplies the value used for empty charge fields.
     */
    public final void refreshBill() {
        Double rtl = Double.parseDouble(rtotal);
        Double ch1t = NumberParser.parse(InvoiceHelper.getEditTextValue(charge1));
        Double ch2t = NumberParser.parse(InvoiceHelper.getEditTextValue(charge2));
        Double ch3t = NumberParser.parse(InvoiceHelper.getEditTextValue(charge3));
        Double rfof = 0.0;
        if (roundoffcheck.isChecked()) {
            rfof = NumberParser.parse(InvoiceHelper.getEditTextValue(roffedit));
        }
        // ErrorLogger.add joins the round off to the sum of line total and charges.
        grandtotal = ErrorLogger.add(rfof, rtl + ch1t + ch2t + ch3t);
        grandtotaltext = InvoiceHelper.formatTwoDecimalsText(grandtotal + "");
        belowtext = InvoiceHelper.amountInWords(grandtotal);
        // GST bills show tax figures with their leading sign removed through substring(1). A
        // non-zero belowgrand adds the igsttext line as well.
        if (getBillType() == GST_BILL) {
            if (belowgrand == 0.0) {
                show.setText(getString(R.string.GST_Total_View, a_2.m(mainlist, new StringBuilder("")), InvoiceHelper.formatRupeesText(sgsttext.substring(1), true), InvoiceHelper.formatRupeesText(grandtotaltext, true)));
            } else {
                show.setText(getString(R.string.GST_Cess_Total_View, a_2.m(mainlist, new StringBuilder("")), InvoiceHelper.formatRupeesText(sgsttext.substring(1), true), InvoiceHelper.formatRupeesText(igsttext.substring(1), true), InvoiceHelper.formatRupeesText(grandtotaltext, true)));
            }
        } else {
            show.setText(getString(R.string.NOGST_Total_View, a_2.m(mainlist, new StringBuilder("")), InvoiceHelper.formatRupeesText(grandtotaltext, true)));
        }


        // The round off field watcher and the checkbox listener are attached only on the first
        // call, because every call from a watcher runs through here again.
        if (!initialized) {
            addAmountWatcher(roffedit);
            roundoffcheck.setOnCheckedChangeListener(new SalesReturnCheckedListener(SalesReturn.this, 1));
        }

        // round off is switched on by default only for a new bill
        if (!editing && !initialized) {
            if (da.getRoundOffSetting() == 1) {
                roundoffcheck.setChecked(true);
            }
        }

        // Set last, so that the listener setup and the default round off above see the first call
        // as uninitialised.
        initialized = true;
    }

    /**
     * Fields that already carry a SalesReturnTextWatcher; used to stop loadbill and onCreate from
     * attaching a second watcher.
     */
    private final HashSet watchedFields = new HashSet();

    /**
     * HashSet.add returns false for a field already present, so each field gets at most one
     * watcher however often this is called.
     */
    public final void addAmountWatcher(EditText editText) {
        if (watchedFields.add(editText)) {
            editText.addTextChangedListener(new SalesReturnTextWatcher(this, 1));
        }
    }

    /**
     * Builds the tax-wise totals for a GST bill. It collects the distinct itemGroup values of
     * mainlist, groups the cart rows with Sale.groupCartItems, sums the amount columns, stores
     * them as signed texts and then calls refreshBill. loaded is true as soon as taxlist is ready.
     * Because taxlist comes from a HashSet, its order follows the set's iteration order rather
     * than the cart order.
     */
    public final void loadbill() {
        loaded = false;
        taxlist = new ArrayList();
        ArrayList taxrateadd = new ArrayList();
        for (int i = 0; i < mainlist.size(); i++) {
            taxrateadd.add(((CartItem) mainlist.get(i)).itemGroup);
        }
        HashSet<String> includeRate = new HashSet<>(taxrateadd);

        Iterator<String> it = includeRate.iterator();
        while (it.hasNext()) {
            taxlist.add(it.next());
        }
        loaded = true;

        rowlist.clear();
        // The cleared rowlist is replaced by a new list here; the clear only empties the old
        // object.
        rowlist = Sale.groupCartItems(taxlist, mainlist, true);
        Double cgst = 0.0;
        Double sgst = 0.0;
        Double Igst = 0.0;
        Double cess = 0.0;
        Double total = 0.0;

        // Each row keeps its amounts as strings: column 7 feeds total, 6 cgst, 4 sgst, 5 Igst and
        // 3 cess, each added through ErrorLogger.add.
        for (int i = 0; i < rowlist.size(); i++) {
            total = ErrorLogger.add(Double.parseDouble((String) ((ArrayList) rowlist.get(i)).get(7)), total);
            cgst = ErrorLogger.add(Double.parseDouble((String) ((ArrayList) rowlist.get(i)).get(6)), cgst);
            sgst = ErrorLogger.add(Double.parseDouble((String) ((ArrayList) rowlist.get(i)).get(4)), sgst);
            Igst = ErrorLogger.add(Double.parseDouble((String) ((ArrayList) rowlist.get(i)).get(5)), Igst);
            cess = ErrorLogger.add(Double.parseDouble((String) ((ArrayList) rowlist.get(i)).get(3)), cess);
        }

        // The texts do not follow the variable names: igsttext holds the column 6 sum, sgsttext
        // holds the sum of columns 5 and 4, and cgsttext holds column 4. Any value that is not
        // "0.0" or empty gets a leading "-".
        igsttext = ErrorLogger.concat("", cgst);
        if (!igsttext.equalsIgnoreCase("0.0") && !igsttext.equalsIgnoreCase("")) {
            igsttext = "-" + igsttext;
        }

        sgsttext = ErrorLogger.concat("", ErrorLogger.add(Igst, sgst));
        if (!sgsttext.equalsIgnoreCase("0.0") && !sgsttext.equalsIgnoreCase("")) {
            sgsttext = "-" + sgsttext;
        }

        cgsttext = ErrorLogger.concat("", sgst);
        if (!cgsttext.equalsIgnoreCase("0.0") && !cgsttext.equalsIgnoreCase("")) {
            cgsttext = "-" + cgsttext;
        }

        // discounttext and rtotal are formatted with InvoiceHelper.formatTwoDecimals, unlike the
        // tax texts above.
        discounttext = InvoiceHelper.formatTwoDecimals(cess);
        if (!discounttext.equalsIgnoreCase("0.0") && !discounttext.equalsIgnoreCase("")) {
            discounttext = "-" + discounttext;
        }

        rtotal = InvoiceHelper.formatTwoDecimals(total);
        // The column 6 sum, also held in igsttext, decides which GST summary layout refreshBill
        // uses.
        belowgrand = cgst;
        refreshBill();

        // The charge watchers are attached after the first refreshBill, so typing in a charge
        // field recomputes the totals from the rtotal set above.
        addAmountWatcher(charge1);
        addAmountWatcher(charge2);
        addAmountWatcher(charge3);

    }

    /**
     * Reads the "bill" int extra on every call. GST_BILL selects the tax path, and 3 selects the
     * Raw_No labels and prefix list 8.
     */
    public final int getBillType() {
        return getIntent().getExtras().getInt("bill");
    }

    /**
     * Builds the payment line for the PDF. With a single payment mode, as judged by
     * Sale.isSamePayment, it is the mode name plus the grand total with the sign removed.
     * Otherwise it is the received amount in the first mode plus the shortfall, without its
     * leading "-", in the second mode. Example: "Cash 80.00, Credit 20.00" in InvoiceHelper's
     * rupee format.
     */
    public final String paylasttext() {
        if (Sale.isSamePayment(paymentspin, paymentspin2, shortpaytext)) {
            return paymentspin.getSelectedItem().toString() + " " + InvoiceHelper.formatRupeesText(grandtotaltext.replace("-", ""), false);
        }
        return paymentspin.getSelectedItem().toString() + " " + InvoiceHelper.formatRupeesText(recievedamt.getValue(), false) + ", " + paymentspin2.getSelectedItem().toString() + " " + InvoiceHelper.formatRupeesText(shortpaytext.substring(1), false);
    }

    /**
     * Position 0 of the state spinner counts as no state and yields an empty string.
     */
    public final String stateName() {
        if (statespin.getSelectedItemPosition() == 0) {
            return "";
        }
        return statespin.getSelectedItem().toString();
    }

    /**
     * Starts the GST export. When PurchaseReturn.allTaxNone holds for the cart, it hands over to
     * sa1 instead. Tax and total texts go to InvoicePdfTask with every "-" removed. With two set,
     * InvoicePdfTask.clearTempFiles runs for saleid before the task starts. The last argument is
     * the round off text only while its checkbox is checked.
     */
    public final void sa(boolean two) {

        if (PurchaseReturn.allTaxNone(mainlist)) {
            sa1(two);
            return;
        }

        Context con = getApplicationContext();
        AsyncTask task = new InvoicePdfTask(con, this, da, rowlist, discounttext.replaceAll("-", ""), cgsttext.replaceAll("-", ""), grandtotaltext.replaceAll("-", ""), partyname.getText().toString(), belowtext, Cart.cartAdapter, InvoiceHelper.getEditTextValue(invc)
                , dt.getText().toString(), stateName(), checkbox.isChecked(), sgsttext.replaceAll("-", ""), dateofbill, igsttext.replaceAll("-", ""), phone.getText().toString(), saleid, storagedate, option1t.getText().toString(), option2t.getText().toString()
                , option3t.getText().toString(), Om1.getText().toString(), Om2.getText().toString(), Om3.getText().toString(), remark.getText().toString(), "CREDIT NOTE", idnt.getText().toString(), getBillType(), charge1.getText().toString(), charge2.getText().toString(), charge3.getText().toString(),
                paymentspin.getSelectedItem().toString(), spinnerHelper.getSelectedText(invoicespin), grandtotal, paylasttext(), InvoiceHelper.getEditTextValue(dd1), false, "", 0.0,
                roundoffcheck.isChecked() ? InvoiceHelper.getEditTextValue(roffedit) : "");
        if (two) {
            InvoicePdfTask.clearTempFiles(da, saleid);
        }
        task.execute(new String[]{""});
    }

    /**
     * Compares the received amount with grandtotaltext using BigDecimal, which avoids double
     * rounding. Example with total "100.00": received "120" shows change of 20.00; received "100"
     * clears the texts; received "80" gives a difference of -20.00, stores "-20.00" in
     * shortpaytext and shows "20.00 Covered by" with the second payment mode row.
     */
    public final void updatechange(String received) {
        try {
            // shortpaytext is reset first, so that a change or an exact amount leaves no stale
            // shortfall behind.
            shortpaytext = "";
            BigDecimal total = new BigDecimal(grandtotaltext);
            BigDecimal difference = new BigDecimal(received).subtract(total);
            int result = difference.compareTo(new BigDecimal("0"));
            String differenceText = difference.toString();
            if (result == 1) {
                payment_change.setText(InvoiceHelper.getStringRes(R.string.Give_Change) + " : " + InvoiceHelper.formatRupeesText(differenceText, true));
                payment_change.setTextColor(getResources().getColor(R.color.hari));
                coverby.setText("");
                pay.setVisibility(View.VISIBLE);
                othertype.setVisibility(View.GONE);
            } else if (result == 0) {
                payment_change.setText("");
                coverby.setText("");
                othertype.setVisibility(View.GONE);
                pay.setVisibility(View.VISIBLE);
            } else {
                // the shortfall is paid with the second payment mode
                payment_change.setText(InvoiceHelper.getStringRes(R.string.Payment_Short_By) + " : " + InvoiceHelper.formatRupeesText(differenceText, true));
                payment_change.setTextColor(getResources().getColor(R.color.bhari));
                coverby.setText(InvoiceHelper.formatRupeesText(differenceText.substring(1), true) + " "
                        + InvoiceHelper.getStringRes(R.string.Covered_by) + " ");
                shortpaytext = "" + difference;
                othertype.setVisibility(View.VISIBLE);
                pay.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            othertype.setVisibility(View.GONE);
            payment_change.setText("");
            pay.setVisibility(View.VISIBLE);
            shortpaytext = "";
        }
    }

    /**
     * Final check before saving. With no party name, the second payment mode may not be Credit
     * while the shortfall row is visible. Then the number is checked for duplicates, and a YES/NO
     * dialog built by DialogFactory hands control to SalesReturnController with selector 2 (YES)
     * or 1 (NO).
     */
    public void checkbill(View view) {

        if (partyname.getText().toString().equalsIgnoreCase("") && paymentspin2.getSelectedItem().toString().equalsIgnoreCase("Credit") && othertype.getVisibility() == View.VISIBLE)
        {
            InvoiceHelper.showMessageDialog(getApplicationContext(), InvoiceHelper.getStringRes(R.string.Enter_Buyer_Name_if_Payment_mode_is_Credit));
            return;
        }
        // The dialog always shows the non-GST total view, whatever the bill type.
        String totaltextview = getString(R.string.NOGST_Total_View, a_2.m(mainlist, new StringBuilder("")), InvoiceHelper.formatRupeesText(grandtotaltext, true));
        // Opened from any of these "from" values, the screen edits a stored bill, whose number was
        // recorded in onCreate.
        boolean check = IntentExtraChecker.extraEquals(this, "from", "PR") || IntentExtraChecker.extraEquals(this, "from", "SALERETURN")
                || IntentExtraChecker.extraEquals(this, "from", "PURCHASE") || IntentExtraChecker.extraEquals(this, "from", "SALE");

        // an edited bill that keeps its own number is not a duplicate
        boolean unchanged = check && savedspinnervalue.equalsIgnoreCase(spinnerHelper.getSelectedText(invoicespin))
                && savedinvoicenumber.equalsIgnoreCase(InvoiceHelper.getEditTextValue(invc));

        // Both branches run the same duplicate test and differ only in the message: cn_already for
        // credit notes, raw_already for bill type 3.
        if (!unchanged) {
            if (getBillType() != 3) {
                if (spinnerHelper.isDuplicate(invoicespin.getSelectedItem().toString(), InvoiceHelper.getEditTextValue(invc))) {
                    SpinnerHelper.hideKeyboard(SalesReturn.this);

                    InvoiceHelper.showMessageDialog(getApplicationContext(), getString(R.string.cn_already, IntentExtraChecker.appendText(invc, new StringBuilder().append(spinnerHelper.getSelectedText(invoicespin)))));

                    return;
                }
            } else if (spinnerHelper.isDuplicate(invoicespin.getSelectedItem().toString(), InvoiceHelper.getEditTextValue(invc))) {
                SpinnerHelper.hideKeyboard(SalesReturn.this);

                InvoiceHelper.showMessageDialog(getApplicationContext(), getString(R.string.raw_already, IntentExtraChecker.appendText(invc, new StringBuilder().append(spinnerHelper.getSelectedText(invoicespin)))));

                return;
            }
        }

        DialogFactory dialog = new DialogFactory(SalesReturn.this);
        dialog.message = ErrorLogger.concatText("", totaltextview);
        String label = getBillType() != 3 ? InvoiceHelper.getStringRes(R.string.Credit_Note_No_) : InvoiceHelper.getStringRes(R.string.Raw_No_);
        StringBuilder title = new StringBuilder().append(label + " ").append(spinnerHelper.getSelectedText(invoicespin));
        dialog.title = IntentExtraChecker.appendText(invc, title);
        dialog.positiveText = InvoiceHelper.getStringRes(R.string.YES);
        dialog.onAcceptListener = new SalesReturnController(SalesReturn.this, 2);
        dialog.negativeText = InvoiceHelper.getStringRes(R.string.NO);
        dialog.onCancelListener = new SalesReturnController(SalesReturn.this, 1);
        dialog.setIcon(R.drawable.alert);
        dialog.cancelable = true;
        dialog.show();
    }

    /**
     * Export used when sa finds that no cart item carries tax, or for non-GST bills. It passes
     * discounttext with its sign and strips the "-" only from the grand total. Otherwise it
     * follows sa, including the optional clearTempFiles call before execute.
     */
    public final void sa1(boolean two) {
        Context con = getApplicationContext();
        AsyncTask exportTask = new PdfExportTask(con, this, da, rowlist, discounttext, grandtotaltext.replaceAll("-", ""), partyname.getText().toString(), belowtext, Cart.cartAdapter
                , InvoiceHelper.getEditTextValue(invc)
                , dt.getText().toString(), stateName(), dateofbill, phone.getText().toString(), saleid, storagedate, option1t.getText().toString(), option2t.getText().toString()
                , option3t.getText().toString(), Om1.getText().toString(), Om2.getText().toString(), Om3.getText().toString(), remark.getText().toString(), "CREDIT NOTE", idnt.getText().toString(), getBillType(), charge1.getText().toString(), charge2.getText().toString(), charge3.getText().toString(),
                paymentspin.getSelectedItem().toString(), spinnerHelper.getSelectedText(invoicespin), grandtotal, paylasttext(), InvoiceHelper.getEditTextValue(dd1),
                roundoffcheck.isChecked() ? InvoiceHelper.getEditTextValue(roffedit) : "");

        if (two) {
            InvoicePdfTask.clearTempFiles(da, saleid);
        }
        exportTask.execute(new String[]{""});
    }

    /**
     * Opens the image picker for slot 2, the same slot onResume counts through
     * ImageStore.getImages(2). It asks for "edit" mode when the screen was opened with "from"
     * equal to SALERETURN, and "add" otherwise.
     */
    public void addimg(View v) {
        Intent gal = new Intent(getApplicationContext(), MultiImageActivity.class);
        gal.putExtra("pos", 2);
        if (getIntent().getExtras().getString("from").equalsIgnoreCase("SALERETURN")) {
            gal.putExtra("fun", "edit");
        } else {
            gal.putExtra("fun", "add");
        }
        startActivity(gal);
    }

    /**
     * The shared InvoiceHelper.selectedParty is cleared too, so a party picked earlier is not
     * applied to this bill.
     */
    public void clearparty(View v) {
        partyname.setText("");
        phone.setText("");
        InvoiceHelper.selectedParty = null;

    }


    @Override
    public final void onBackPressed() {

        if (mainlay.getVisibility() == View.VISIBLE) {
            finish();
        } else if (paymentmain.getVisibility() == View.VISIBLE) {
            fab.setVisibility(View.VISIBLE);
            pay.setVisibility(View.GONE);
            if (paymentmain.getVisibility() == View.VISIBLE) {
                AnimatorBuilder builder = AnimatorHelper.forView(paymentmain);
                AnimatorHelper animator = builder.animator;
                animator.duration = 200L;
                builder.slideDown();
                animator.endListener = new SalesReturnController(this, 3);
                builder.play();
                mainlay.setVisibility(View.VISIBLE);
            }
        }


    }

    public void opencon(View view) {
      InvoiceHelper.openContactPicker(this);
    }


    /**
     * Validates the bill before showing the payment panel. The totals must be loaded, the number
     * must not be empty, Credit as first mode needs a party name, and the grand total must not be
     * negative. When an existing bill is edited with a saved received amount, updatechange runs at
     * once so the change or shortfall row matches the stored values.
     */
    public void note(View view) {
        if (loaded.booleanValue()) {
            if (InvoiceHelper.getEditTextValue(invc).equalsIgnoreCase("")) {
                InvoiceHelper.showMessageDialog(getApplicationContext(), InvoiceHelper.getStringRes(R.string.Enter_a_Valid_Invoice_Numbe));
                return;
            } else if (partyname.getText().toString().equalsIgnoreCase("") && paymentspin.getSelectedItem().toString().equalsIgnoreCase("Credit")) {
                InvoiceHelper.showMessageDialog(getApplicationContext(), InvoiceHelper.getStringRes(R.string.Enter_Buyer_Name_if_Payment_mode_is_Credit));
                return;
            }else if (grandtotal < 0.0) {
                InvoiceHelper.showAlert(InvoiceHelper.getStringRes(R.string.Total_cannot_be_less_than_zero));
                return;
            }
            SpinnerHelper.hideKeyboard(SalesReturn.this);
            // The main form is made INVISIBLE, not GONE, and onBackPressed relies on its
            // visibility to decide between closing and sliding the panel down.
            mainlay.setVisibility(View.INVISIBLE);
            paymentmain.setVisibility(View.VISIBLE);
            fab.setVisibility(View.GONE);
            final AnimatorBuilder payanime = AnimatorHelper.forView(paymentmain);
            payanime.animator.duration = 150L;
            payanime.slideUp();
            payanime.play();
            if ((getIntent().getExtras().getString("from").equalsIgnoreCase("PR") || IntentExtraChecker.extraEquals( this, "from", "SALERETURN") || IntentExtraChecker.extraEquals( this, "from", "PURCHASE") || IntentExtraChecker.extraEquals( this, "from", "SALE")) && !recievedamt.getValue().equalsIgnoreCase("")) {
                updatechange(recievedamt.getValue());
            }

            pay.setVisibility(View.VISIBLE);
            StringBuilder amountBuilder = new StringBuilder();
            ErrorLogger.appendString(R.string.Amount, amountBuilder, " :  ");
            amounttext.setText(amountBuilder.append(InvoiceHelper.formatRupeesText(grandtotaltext , true)).toString());
            recievedamt.setHint(InvoiceHelper.formatRupeesText(grandtotaltext , true));
            recievedreturn.setText(getString(R.string.Total_Received_in, paymentspin.getSelectedItem()));
        } else {
            InvoiceHelper.showMessageDialog(getApplicationContext(), InvoiceHelper.getStringRes(R.string.Complete_All_Details_First_Error_in_Save));
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_sales_return);
        if (InvoiceHelper.roundOffEnabled) {
            findViewById(R.id.container).setVisibility(View.INVISIBLE);
        }
        invc = (EditText) findViewById(R.id.cnt);
        invctext = (TextView) findViewById(R.id.invc);
        payment = (EditText) findViewById(R.id.paymt);
        imgtxt = (RobotoRegular) findViewById(R.id.noimg);
        roffedit = (EditText) findViewById(R.id.roff);
        roundoffcheck = (CheckBox) findViewById(R.id.round);
        invoicespin = (Spinner) findViewById(R.id.spin);
        pay = (RobotoBold) findViewById(R.id.button16);
        // "fun" chooses the source list. "saved" reads recentEntries and "current" reads
        // recentItems; if the chosen one is null the activity finishes before any total is
        // computed.
        if (IntentExtraChecker.extraEquals(this, "fun", "saved")) {
            ArrayList saved = InvoiceHelper.recentEntries;
            if (saved == null) {
                finish();
                return;
            }
            mainlist = saved;
        }
        if (IntentExtraChecker.extraEquals(this, "fun", "current")) {
            ArrayList current = InvoiceHelper.recentItems;
            if (current == null) {
                finish();
                return;
            }
            mainlist = current;
        }
        // Any "from" value other than "normal" marks the screen as editing, which also stops
        // refreshBill from switching the round off on by default.
        if (!IntentExtraChecker.extraEquals(this, "from", "normal")) {
            editing = true;
        }
        da = App.getDatabase();
        if (da.isDueDateEnabled()) {
            terms = true;
        }
        // Bill type 3 uses prefix list 8 and the Raw_No label; every other type uses list 3 and
        // the Credit_Note_No label.
        if (getBillType() != 3) {
            spinnerHelper.setupPrefixSpinner(invoicespin, 3, this, invc);
            invctext.setText(InvoiceHelper.getStringRes(R.string.Credit_Note_No) + " : ");
        } else {
            spinnerHelper.setupPrefixSpinner(invoicespin, 8, this, invc);
            invctext.setText(InvoiceHelper.getStringRes(R.string.Raw_No) + " : ");
        }
        option1t = (TextView) findViewById(R.id.bopt1t);
        Om1 = (EditText) findViewById(R.id.bopt1e);
        option2t = (TextView) findViewById(R.id.bopt2t);
        Om2 = (EditText) findViewById(R.id.bopt2e);
        option3t = (TextView) findViewById(R.id.bopt3t);
        Om3 = (EditText) findViewById(R.id.bopt3e);
        option1 = (LinearLayout) findViewById(R.id.bopt1);
        option2 = (LinearLayout) findViewById(R.id.bopt2);
        option3 = (LinearLayout) findViewById(R.id.bopt3);
        option1.setVisibility(View.GONE);
        option2.setVisibility(View.GONE);
        option3.setVisibility(View.GONE);
        chargeRow1 = (LinearLayout) findViewById(R.id.cl1);
        chargeRow2 = (LinearLayout) findViewById(R.id.cl2);
        chargeRow3 = (LinearLayout) findViewById(R.id.cl3);
        chargeName1 = (TextView) findViewById(R.id.ch1);
        chargeName2 = (TextView) findViewById(R.id.ch2);
        chargeName3 = (TextView) findViewById(R.id.ch3);
        charge1 = (EditText) findViewById(R.id.ct1);
        charge2 = (EditText) findViewById(R.id.ct2);
        charge3 = (EditText) findViewById(R.id.ct3);
        chargeRow1.setVisibility(View.GONE);
        chargeRow2.setVisibility(View.GONE);
        chargeRow3.setVisibility(View.GONE);
        mainlay = (LinearLayout) findViewById(R.id.lin);
        paymentmain = (RelativeLayout) findViewById(R.id.payment);
        InvoiceHelper.setDecimalInput(charge1);
        InvoiceHelper.setDecimalInput(charge2);
        InvoiceHelper.setDecimalInput(charge3);
        InvoiceHelper.setSignedDecimalInput(roffedit);
        // The additional field set holds label and value pairs, and entries 3, 4 and 5 are read
        // here. A row is shown only when its label is not empty.
        if (da.isFieldEnabled(3, "additional_fields")) {
            ArrayList fields = da.getAdditionalFields();
            option1t.setText((CharSequence) ((ArrayList) fields.get(3)).get(0));
            Om1.setText((CharSequence) ((ArrayList) fields.get(3)).get(1));
            option2t.setText((CharSequence) ((ArrayList) fields.get(4)).get(0));
            Om2.setText((CharSequence) ((ArrayList) fields.get(4)).get(1));
            option3t.setText((CharSequence) ((ArrayList) fields.get(5)).get(0));
            Om3.setText((CharSequence) ((ArrayList) fields.get(5)).get(1));
            if (!ErrorLogger.textEquals(option1t, "")) {
                option1.setVisibility(View.VISIBLE);
            }
            if (!ErrorLogger.textEquals(option2t, "")) {
                option2.setVisibility(View.VISIBLE);
            }
            if (!ErrorLogger.textEquals(option3t, "")) {
                option3.setVisibility(View.VISIBLE);
            }
        }
        // The three charge names come from the database; a charge row stays hidden while its name
        // is empty.
        if (da.isFieldEnabled(3, "additional_charge")) {
            ArrayList charges = da.getAdditionalCharges(getApplicationContext());
            chargeName1.setText((CharSequence) charges.get(0));
            chargeName2.setText((CharSequence) charges.get(1));
            chargeName3.setText((CharSequence) charges.get(2));
            if (!ErrorLogger.textEquals(chargeName1, "")) {
                chargeRow1.setVisibility(View.VISIBLE);
            }
            if (!ErrorLogger.textEquals(chargeName2, "")) {
                chargeRow2.setVisibility(View.VISIBLE);
            }
            if (!ErrorLogger.textEquals(chargeName3, "")) {
                chargeRow3.setVisibility(View.VISIBLE);
            }
        }
        dt = (EditText) findViewById(R.id.da);
        dd1 = (NoReplaceAutoText) findViewById(R.id.duedate);
        idnt = (EditText) findViewById(R.id.inde);
        partyname = (CustomAutoCompleteView) findViewById(R.id.party);
        show = (TextView) findViewById(R.id.show);
        remark = (EditText) findViewById(R.id.remark);
        fullrem = (EditText) findViewById(R.id.fullrem);
        phone = (EditText) findViewById(R.id.phonetxt);
        checkbox = (CheckBox) findViewById(R.id.igstbill);
        checkbox.setEnabled(false);
        fab = (RobotoBold) findViewById(R.id.fab);
        setSupportActionBar((Toolbar) findViewById(R.id.appbarlayout_tool_bar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbarHelper = new ToolbarHelper(this, Boolean.TRUE);
        toolbarHelper.setTitle(getSupportActionBar(), InvoiceHelper.getStringRes(R.string.Sales_Return));
        recievedamt = (CurrencyText) findViewById(R.id.tre);
        recievedamt.applyIndianFormat();
        recievedamt.setTypeface(toolbarHelper.getTypeface());
        getSupportActionBar().setElevation(0.0F);
        if (getBillType() != GST_BILL) {
            checkbox.setVisibility(View.GONE);
        }
        // loaded stays false until one of the total paths below has run, so note cannot open the
        // payment panel earlier.
        loaded = Boolean.FALSE;
        fab.setOnClickListener(new SalesReturnClickListener(this, 0));
        if (getBillType() == GST_BILL) {
            loadbill();
        } else {
            loaded = Boolean.TRUE;
            Double total = 0.0;
            for (int i = 0; i < mainlist.size(); i++) {
                CartItem item = (CartItem) mainlist.get(i);
                // quantity times price less its discount percentage
                total = ErrorLogger.add(ErrorLogger.multiply(item.quantity, item.price - item.discount * item.price / 100.0), total);
            }
            // For non-GST bills discounttext and rtotal hold the same two-decimal line total.
            // Example: quantity 2, price 100, discount 10 gives 2 × (100 − 10) = 180.
            discounttext = rtotal = InvoiceHelper.formatTwoDecimals(total);
            refreshBill();
            addAmountWatcher(charge1);
            addAmountWatcher(charge2);
            addAmountWatcher(charge3);
        }
        checkbox.setOnCheckedChangeListener(new SalesReturnCheckedListener(this, 0));
        partyname.setOnItemClickListener(new ListItemClickListener(this, 2));
        dt1 = Calendar.getInstance();
        dd = new DatePickerListener(this, 5);
        Calendar instance = Calendar.getInstance();
        Date time = instance.getTime();
        dateofbill = time;
        // Dates are shown as dd/MMM/yyyy and stored as yyyy-MM-dd, both with an English locale so
        // the month names do not depend on the device language.
        displayDateFormat = new SimpleDateFormat("dd/MMM/yyyy", Locale.ENGLISH);
        String today = displayDateFormat.format(time);
        storageDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        storagedate = storageDateFormat.format(time);
        dt.setText(today);
        // The due date defaults to today plus the offset from spinnerHelper.getDefaultValue(), in
        // both its shown and stored forms.
        if (terms) {
            instance.add(Calendar.DATE, spinnerHelper.getDefaultValue());
            dd1.setText(displayDateFormat.format(instance.getTime()));
            storagedueDate = storageDateFormat.format(instance.getTime());
        }
        dt.setOnClickListener(new SalesReturnClickListener(this, 1));
        idnt.setOnClickListener(new SalesReturnClickListener(this, 2));
        InvoiceHelper.setupPartyAutoComplete(partyname, Boolean.FALSE);
        stateAdapter = new b_2();
        paymentspin = (Spinner) findViewById(R.id.spinnerpayment);
        statespin = (Spinner) findViewById(R.id.state);
        paymentspin2 = (Spinner) findViewById(R.id.spinnerpayment2);
        othertype = (LinearLayout) findViewById(R.id.othertype);
        amounttext = (TextView) findViewById(R.id.tot);
        recievedreturn = (TextView) findViewById(R.id.tr);
        coverby = (TextView) findViewById(R.id.paymt2);
        payment_change = (TextView) findViewById(R.id.cha);
        accountList = da.getAccounts(getApplicationContext());
        partyname.setOnClickListener(new SalesReturnClickListener(this, 3));
        b_2.b(this, paymentspin, accountList);
        b_2.c(this, statespin, (String[]) stateAdapter.c);
        statespin.setOnItemSelectedListener(new SalesReturnItemSelectedListener(this, 0));
        // For a new bill the due-date row is hidden unless due dates are enabled, and the state
        // spinner moves to the saved default state.
        if (getIntent().getExtras().getString("from").equalsIgnoreCase("normal")) {
            if (!terms) {
                findViewById(R.id.duelin).setVisibility(View.GONE);
            }
            try {
                statespin.setSelection(da.getDefaultState());
            } catch (Exception e) {
                // the spinner keeps its current selection
            }
        }
        b_2.b(this, paymentspin2, accountList);
        paymentspin2.setOnItemSelectedListener(new SalesReturnItemSelectedListener(this, 1));
        paymentspin.setOnItemSelectedListener(new SalesReturnItemSelectedListener(this, 2));
        recievedamt.addTextChangedListener(new SalesReturnTextWatcher(this, 0));
        // Android keeps one item-selected listener per spinner, so this replaces the
        // SalesReturnItemSelectedListener set on statespin above.
        statespin.setOnItemSelectedListener(new ReturnItemSelectedListener(getBillType(), checkbox, 1));
        if (terms) {
            spinnerHelper.setupAutoText(dd1, new SalesReturnController(this, 0));
        }
        if (IntentExtraChecker.extraEquals(this, "from", "PR") || IntentExtraChecker.extraEquals(this, "from", "SALERETURN") || IntentExtraChecker.extraEquals(this, "from", "PURCHASE")
                || IntentExtraChecker.extraEquals(this, "from", "SALE")) {
            // fill the screen from the stored bill
            fab.setText(InvoiceHelper.getStringRes(R.string.Update));
            // The stored bill is a list of strings read by index: 1 shown date, 27 stored date, 23
            // and 24 due date, 25 round off, 3 state name, 8 to 10 remarks and reference, 11 to 16
            // extra field labels and values, 17 IGST flag "1", 18 payment, 19 to 21 charges, 4 and
            // 6 account ids, 5 received, 7 shortfall, 2 party key.
            ArrayList bill = da.getBill(InvoiceHelper.currentTimestamp);
            ArrayList numberParts = spinnerHelper.getReferencesByTimestamp(InvoiceHelper.currentTimestamp);
            savedspinnervalue = (String) numberParts.get(0);
            savedinvoicenumber = (String) numberParts.get(1);
            invc.setText(savedinvoicenumber);
            // The saved prefix is matched against spinnerHelper.extra without regard to case, and
            // the first match selects the prefix spinner entry.
            for (int i = 0; i < ((ArrayList) spinnerHelper.extra).size(); i++) {
                if (((String) ((ArrayList) spinnerHelper.extra).get(i)).equalsIgnoreCase(savedspinnervalue)) {
                    invoicespin.setSelection(i);
                    break;
                }
            }
            Sale.updateImageCount(imgtxt);
            dt.setText((CharSequence) bill.get(1));
            storagedate = (String) bill.get(27);
            if (!terms) {
                findViewById(R.id.duelin).setVisibility(View.GONE);
            }
            if (!InvoiceHelper.isSameText((String) bill.get(23), "")) {
                dd1.setText((CharSequence) bill.get(23));
                storagedueDate = (String) bill.get(24);
                findViewById(R.id.duelin).setVisibility(View.VISIBLE);
            }
            if (bill.get(25) != null && !InvoiceHelper.isSameText((String) bill.get(25), "")) {
                roffedit.setText((CharSequence) bill.get(25));
                roundoffcheck.setChecked(true);
            }
            // When several state names match, the last one is selected because the loop does not
            // stop at a match.
            for (int i = 0; i < ((String[]) stateAdapter.c).length; i++) {
                if (((String) bill.get(3)).equalsIgnoreCase(((String[]) stateAdapter.c)[i])) {
                    statespin.setSelection(i);
                }
            }
            idnt.setText((CharSequence) bill.get(9));
            remark.setText((CharSequence) bill.get(8));
            fullrem.setText((CharSequence) bill.get(10));
            if (!InvoiceHelper.isSameText((String) bill.get(11), "")) {
                option1t.setText((CharSequence) bill.get(11));
            }
            if (!InvoiceHelper.isSameText((String) bill.get(12), "")) {
                option2t.setText((CharSequence) bill.get(12));
            }
            if (!InvoiceHelper.isSameText((String) bill.get(13), "")) {
                option3t.setText((CharSequence) bill.get(13));
            }
            Om1.setText((CharSequence) bill.get(14));
            Om2.setText((CharSequence) bill.get(15));
            Om3.setText((CharSequence) bill.get(16));
            // Stored charges pass through PurchaseReturn.toPositiveText before they are put back
            // into the fields.
            charge1.setText(PurchaseReturn.toPositiveText((String) bill.get(19)));
            charge2.setText(PurchaseReturn.toPositiveText((String) bill.get(20)));
            charge3.setText(PurchaseReturn.toPositiveText((String) bill.get(21)));
            payment.setText((CharSequence) bill.get(18));
            if (((String) bill.get(17)).equalsIgnoreCase("1")) {
                checkbox.setChecked(true);
            }
            // Each payment spinner is set to the account whose id equals the stored value; the
            // position in accountList is also the spinner position.
            for (int i = 0; i < accountList.size(); i++) {
                if (((String) bill.get(4)).equalsIgnoreCase("" + ((AccountItem) accountList.get(i)).accountId)) {
                    paymentspin.setSelection(i);
                }
                if (((String) bill.get(6)).equalsIgnoreCase("" + ((AccountItem) accountList.get(i)).accountId)) {
                    paymentspin2.setSelection(i);
                }
            }
            // A second payment account marks a split payment. The received amount is shown without
            // its "-", and a stored shortfall of "0" becomes empty while any other value gets a
            // leading "-", matching the form updatechange produces.
            if (!((String) bill.get(6)).equalsIgnoreCase("")) {
                recievedamt.setText(((String) bill.get(5)).replaceAll("-", ""));
                shortpaytext = (String) bill.get(7);
                if (shortpaytext.equalsIgnoreCase("0")) {
                    shortpaytext = "";
                } else {
                    shortpaytext = "-" + shortpaytext;
                }
            }
            // A stored party key loads the party, marks it as picked and publishes it through
            // InvoiceHelper.selectedParty, which onResume reads back through Sale.restoreParty.
            if (!((String) bill.get(2)).equalsIgnoreCase("")) {
                PartyInfo party = da.getParty((String) bill.get(2));
                InvoiceHelper.selectedParty = party;
                party.picked = true;
                partyname.setText(party.name);
                phone.setText(InvoiceHelper.selectedParty.phone);
            }
        }
        // Rows holding a restored value are shown even when their label or charge setting is
        // turned off.
        if (!InvoiceHelper.getEditTextValue(charge1).equalsIgnoreCase("")) {
            chargeRow1.setVisibility(View.VISIBLE);
        }
        if (!InvoiceHelper.getEditTextValue(charge2).equalsIgnoreCase("")) {
            chargeRow2.setVisibility(View.VISIBLE);
        }
        if (!InvoiceHelper.getEditTextValue(charge3).equalsIgnoreCase("")) {
            chargeRow3.setVisibility(View.VISIBLE);
        }
        if (!InvoiceHelper.getTextViewValue(option1t).equalsIgnoreCase("")) {
            option1.setVisibility(View.VISIBLE);
        }
        if (!InvoiceHelper.getTextViewValue(option2t).equalsIgnoreCase("")) {
            option2.setVisibility(View.VISIBLE);
        }
        if (!InvoiceHelper.getTextViewValue(option3t).equalsIgnoreCase("")) {
            option3.setVisibility(View.VISIBLE);
        }
        // In this mode the export starts during onCreate, with two false so that no temporary
        // files are cleared first.
        if (InvoiceHelper.roundOffEnabled) {
            findViewById(R.id.cont).setVisibility(View.INVISIBLE);
            if (getBillType() == GST_BILL) {
                sa(false);
            } else {
                sa1(false);
            }
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onResume() {
        ArrayList list = mainlist;
        if (list != null && list.size() != 0) {
            InvoiceHelper.prepareScreen(this);
            if (imgtxt == null) {
                imgtxt = (RobotoRegular) findViewById(R.id.noimg);
            }
            // Counts the images stored in slot 2, the slot addimg passes to MultiImageActivity.
            imgtxt.setText(ImageStore.getImages(2).size() + " " + InvoiceHelper.getStringRes(R.string.Images));
            Sale.restoreParty(partyname, phone, statespin, checkbox, false);
            // A failure while clearing focus is ignored so that resuming still reaches
            // super.onResume.
            try {
                partyname.clearFocus();
            } catch (Exception e) {
                // focus is not needed here
            }
            super.onResume();
            return;
        }
        super.onResume();
        InvoiceHelper.showMessageDialog(getApplicationContext(), InvoiceHelper.getStringRes(R.string.No_Products_in_Cart));
        InvoiceHelper.closeScreen(this);
    }
}
