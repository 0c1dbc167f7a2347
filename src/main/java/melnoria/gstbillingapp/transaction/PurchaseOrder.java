/*
 * Runs the purchase order screen: onCreate builds the form from settings and, when editing, from a
 * saved record, then computes totals from the cart items. Totals follow one of two paths chosen by
 * the same party test as getTaxMode. For a selected party whose partyType is neither 0 nor 2,
 * refreshTotals sums discounted, taxed item prices itself; otherwise calculateGst groups items
 * through Sale.groupCartItems and sums the per-row tax columns. Both paths end in updateTotalView,
 * which adds the charges and round-off, and tax amounts are kept as strings with a leading '-'
 * that the save and export paths strip. note validates and asks for confirmation, while
 * startExport chooses between a PdfExportTask and a GST InvoicePdfTask, optionally writing the
 * order with saveOrder first.
 */
package melnoria.gstbillingapp.transaction;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import util.ErrorLogger;

import com.google.android.gms.measurement.internal.a_2;

import android.support.v4.media.b_2;

import app.adapters2.SpinnerHelper;

import utils.PickerClickListener;
import app.math.NumberParser;

import app.config.InvoiceHelper;

import app.dialog.DialogFactory;

import app.listener.DatePickerListener;
import app.listener.OrderCheckListener;
import app.listener.PurchaseOrderClickListener;
import app.listener.OrderSaveAction;
import app.listener.ReturnItemSelectedListener;

import app.menu.ImageStore;
import app.menu.ToolbarHelper;

import app.ledger.DatabaseHelper;

import pdf.InvoicePdfTask;
import pdf.PdfExportTask;

import model.CartItem;
import model.PartyInfo;

import app.callbacks.DelayedRunnable;

import z.FieldTextAppender;

import z4.AmountWatcher;

import melnoria.gstbillingapp.App;
import melnoria.gstbillingapp.R;
import melnoria.gstbillingapp.root.BaseActivity;

import java.text.DateFormat;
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

/**
 * State is held in fields that refreshTotals, calculateGst and updateTotalView overwrite on each
 * pass and that saveOrder, submitOrder and startExport read back, so those readers see whatever
 * the last totals pass produced.
 */
public class PurchaseOrder extends BaseActivity {
  /**
   * Prefix and number of the order being edited, set from SpinnerHelper.getReferencesByTimestamp
   * in onCreate; note compares them with the current inputs. Both stay null for new orders.
   */
  public String savedOrderNumber;
  public String savedPartyName;
  public ToolbarHelper toolbarHelper;
  /**
   * Date in yyyy-MM-dd form, set to today in onCreate or to column 20 of the saved record when
   * editing; it is stored and exported beside the display date.
   */
  public String isoDate;
  public RobotoRegular noImageLabel;
  public static final int DEFAULT_MODE = 0;
  /**
   * The tax strings (cessAmount, igstAmount, sgstAmount, cgstAmount) get a leading '-' from
   * calculateGst unless they read "0.0" or "". The save and export paths remove every '-' with
   * replaceAll, and updateTotalView drops the first character with substring(1).
   */
  public String cessAmount;
  public Spinner stateSpinner;

  public EditText remarksField;

  public EditText charge3Field;
  public TextView charge3Label;
  public LinearLayout charge3Layout;


  public LinearLayout charge1Layout;
  public LinearLayout charge2Layout;
  public Calendar calendar;

  public EditText charge1Field;
  public EditText charge2Field;
  public TextView charge1Label;
  public TextView charge2Label;

  public EditText option1ValueField;
  public EditText option3ValueField;
  public EditText option2ValueField;
  public TextView option1LabelView;
  public TextView option2LabelView;
  public TextView option3LabelView;
  public LinearLayout option1Layout;
  public LinearLayout option2Layout;
  public LinearLayout option3Layout;

  public EditText phoneField;
  public CheckBox roundOffCheckBox;
  public EditText roundOffField;
  /**
   * False while calculateGst rebuilds the unique item names; note refuses to continue until it is
   * true.
   */
  public Boolean ready;
  public b_2 stateData;
  public EditText dateField;
  public CheckBox igstCheckBox;
  public CustomAutoCompleteView partyInput;


  public Date orderDate;
  public EditText orderNumberInput;

  public String transactionNumber;

  public String grandTotalText;
  /**
   * Result of updateTotalView; note rejects a negative value before offering to save.
   */
  public Double grandTotal = 0.0;
  public Spinner prefixSpinner;
  public String igstAmount;
  public String sgstAmount;
  public String cgstAmount;
  public String amountInWords;
  public final SpinnerHelper purchaseOrderHelper = new SpinnerHelper();

  /**
   * Rows from Sale.groupCartItems, each an ArrayList of strings; calculateGst reads column 3 as
   * IGST, 4 as CGST, 5 as SGST, 6 as cess and 7 as subtotal.
   */
  public ArrayList saleRows = new ArrayList();
  /**
   * True whenever the "from" extra is not "normal"; it stops updateTotalView from applying the
   * default round-off setting.
   */
  public boolean editMode = false;
  /**
   * Document type 6, the same number passed to setupPrefixSpinner and to insertPurchaseOrder.
   */
  public final int settingKind = 6;
  public ArrayList cartItems;
  public RobotoBold updateButton;
  /**
   * Cleared in onCreate when the saved record has its IGST flag set to "1".
   */
  public boolean autoIgst = true;
  /**
   * Distinct item names from the cart, rebuilt on each calculateGst call.
   */
  public ArrayList uniqueItemNames;
  public DatabaseHelper settings;

  public TextView totalView;

  /**
   * Picks the export path from the cart contents: when PurchaseReturn.allTaxNone says yes,
   * the work goes to submitOrder; otherwise an InvoicePdfTask is built with the full GST
   * breakdown. When save is true the order is written to the database before the task starts.
   */
  public static void startExport(PurchaseOrder order, boolean save) {
    if (PurchaseReturn.allTaxNone(order.cartItems)) {
      order.submitOrder(save);
    } else {
      Context context = order.getApplicationContext();
      DatabaseHelper db = order.settings;
      ArrayList rows = order.saleRows;
      // Strips the '-' prefix that calculateGst adds to nonzero tax strings before they reach the
      // PDF task.
      String igst = order.igstAmount.replaceAll("-", "");
      String cgst = order.cgstAmount.replaceAll("-", "");
      String total = order.grandTotalText.replaceAll("-", "");
      String party = order.partyInput.getText().toString();
      String words = order.amountInWords;
      NumberParser cart = Cart.cartAdapter;
      String orderNumber = InvoiceHelper.getEditTextValue(order.orderNumberInput);
      String date = order.dateField.getText().toString();
      // Spinner position 0 stands for no state and becomes an empty string; saveOrder and
      // submitOrder use the same rule.
      String state = order.stateSpinner.getSelectedItemPosition() == 0 ? "" : order.stateSpinner.getSelectedItem().toString();
      Boolean igstChecked = order.igstCheckBox.isChecked();
      String sgst = order.sgstAmount.replaceAll("-", "");
      Date orderDate = order.orderDate;
      String cess = order.cessAmount.replaceAll("-", "");
      String phone = order.phoneField.getText().toString();
      String number = order.transactionNumber;
      String isoDateText = order.isoDate;
      String label1 = order.option1LabelView.getText().toString();
      String label2 = order.option2LabelView.getText().toString();
      String label3 = order.option3LabelView.getText().toString();
      String value1 = order.option1ValueField.getText().toString();
      String value2 = order.option2ValueField.getText().toString();
      String value3 = order.option3ValueField.getText().toString();
      int taxMode = order.getTaxMode();
      String charge1Text = order.charge1Field.getText().toString();
      String charge2Text = order.charge2Field.getText().toString();
      String charge3Text = order.charge3Field.getText().toString();
      InvoiceHelper.getEditTextValue(order.remarksField);
      String prefixText = SpinnerHelper.getSpinnerText(order.prefixSpinner);
      Double total2 = order.grandTotal;
      Double zero = 0.0;
      // Round-off text goes to the PDF only when its box is checked; otherwise an empty string is
      // passed.
      String roundOff = order.roundOffCheckBox.isChecked() ? InvoiceHelper.getEditTextValue(order.roundOffField) : "";
      // The arguments are positional: the empty strings and the "Purchase Order" title fill fixed
      // slots of the constructor, so inserting or reordering a value shifts every later one.
      AsyncTask task = new InvoicePdfTask(context, order, db, rows, igst, cgst, total, party, words, cart, orderNumber, date, state, igstChecked,
              sgst, orderDate, cess, phone, number, isoDateText, label1, label2, label3, value1, value2, value3, "", "Purchase Order", "", taxMode, charge1Text, charge2Text, charge3Text,
              "", prefixText, total2, "", "", false, "", zero, roundOff);
      if (save) {
        order.saveOrder();
      }
      // execute starts the task asynchronously, so any saveOrder call above has already finished
      // when the task begins.
      task.execute(new String[]{""});
    }
  }

  /**
   * Returns true after calling onBackPressed, which finishes the activity.
   */
  @Override
  public final boolean E() {
    this.onBackPressed();
    return true;
  }


  /**
   * Returns 1 only when a party is selected whose partyType is neither 0 nor 2, otherwise
   * DEFAULT_MODE (0). For example, no party gives 0, partyType 2 gives 0 and partyType 1 gives 1.
   * updateTotalView and the save and export paths all read this value.
   */
  public final int getTaxMode() {
    return InvoiceHelper.currentReceipt == null ? DEFAULT_MODE : InvoiceHelper.currentReceipt.partyType != 2 && InvoiceHelper.currentReceipt.partyType != 0 ? 1 : DEFAULT_MODE;
  }

  /**
   * Picks the totals path with the same party test as getTaxMode: a non-GST party hides the IGST
   * box and has its item prices summed here, any other case goes to calculateGst. Both paths set
   * subtotal before updateTotalView parses it.
   */
  public final void refreshTotals() {
    igstCheckBox.setVisibility(View.VISIBLE);
    PartyInfo receipt = InvoiceHelper.currentReceipt;
    if (receipt != null && receipt.partyType != 0 && receipt.partyType != 2) {
      igstCheckBox.setVisibility(View.GONE);
      // A non-GST party carries no split tax amounts, so these strings are emptied;
      // updateTotalView then takes the no-GST branch and never applies substring to them.
      this.cessAmount = "";
      this.sgstAmount = "";
      this.cgstAmount = "";
      ready = true;
      Double d_gt = 0.0;
      // Each item contributes its price reduced by its discount percentage, passed through
      // ErrorLogger.applyRate with its tax rate. For price 200 and discount 10 the reduced amount
      // is 200 - 10 * 200 / 100 = 180 before applyRate.
      for (int i = 0; i < cartItems.size(); i++) {
        Double rate = ((CartItem) cartItems.get(i)).price;
        Double disc = ((CartItem) cartItems.get(i)).discount;
        Double tax = ((CartItem) cartItems.get(i)).taxRate;
        double amt = rate;
        d_gt = ErrorLogger.addAmounts(ErrorLogger.applyRate(tax, amt - disc * amt / 100.0), d_gt);
      }
      // The same formatted total is stored as both igstAmount and subtotal; updateTotalView reads
      // subtotal with Double.parseDouble.
      this.igstAmount = this.subtotal = InvoiceHelper.formatTwoDecimals(d_gt);
      updateTotalView();
      // refreshTotals can run many times (onResume, clearparty), but watchField adds at most one
      // watcher per field.
      watchField(charge1Field);
      watchField(charge2Field);
      watchField(charge3Field);
    } else {
      calculateGst();
    }

  }

  /**
   * Set by the first updateTotalView call, so the default round-off check is applied only once per
   * screen.
   */
  public boolean totalsInitialized = false;

  /**
   * Builds grandTotal from subtotal plus the three charge fields and, when its box is checked, the
   * round-off amount, then writes the amount in words and the summary text. subtotal must already
   * hold a number, since parseDouble throws on its initial empty string.
   */
  public final void updateTotalView() {
    double subTotal = Double.parseDouble(subtotal);
    // Charges are parsed from the field text whether or not their row is visible. With subtotal
    // "250.00" and charges 10, 0 and 5, the sum handed to ErrorLogger.addAmounts together with the
    // round-off is 265.0.
    double charge1 = NumberParser.parseAmount(InvoiceHelper.getEditTextValue(charge1Field));
    double charge2 = NumberParser.parseAmount(InvoiceHelper.getEditTextValue(charge2Field));
    double charge3 = NumberParser.parseAmount(InvoiceHelper.getEditTextValue(charge3Field));
    // An unchecked round-off box counts as 0.0 even if the field still holds text.
    Double roundOff = roundOffCheckBox.isChecked() ? NumberParser.parseAmount(InvoiceHelper.getEditTextValue(roundOffField)) : Double.valueOf(0.0);

    grandTotal = ErrorLogger.addAmounts(roundOff, subTotal + charge1 + charge2 + charge3);
    // grandTotalText is the plain Double string, for example "265.0", which the save and export
    // paths read.
    grandTotalText = "" + grandTotal;
    amountInWords = InvoiceHelper.amountInWords(grandTotal);

    int taxMode = getTaxMode();
    if (taxMode == DEFAULT_MODE) {
      // GST mode
      if (cessTotal.doubleValue() == 0.0) {
        // Without cess the GST summary shows only the combined CGST plus SGST figure held in
        // sgstAmount; cessTotal, not the cess string, decides which layout is used.
        totalView.setText(getString(R.string.GST_Total_View,
                a_2.m(cartItems, new StringBuilder("")),
                InvoiceHelper.formatRupeesText(sgstAmount.substring(1), true),
                InvoiceHelper.formatRupeesText(grandTotalText, true)));
      } else {
        totalView.setText(getString(R.string.GST_Cess_Total_View,
                a_2.m(cartItems, new StringBuilder("")),
                InvoiceHelper.formatRupeesText(sgstAmount.substring(1), true),
                InvoiceHelper.formatRupeesText(cessAmount.substring(1), true),
                InvoiceHelper.formatRupeesText(grandTotalText, true)));
      }
    } else {
      // No-GST mode
      totalView.setText(getString(R.string.NOGST_Total_View,
              a_2.m(cartItems, new StringBuilder("")),
              InvoiceHelper.formatRupeesText(grandTotalText, true)));
    }

    // Apply the default round-off setting once, for new orders only
    if (!editMode && !totalsInitialized) {
      // setChecked fires the round-off OrderCheckListener attached in onCreate when the state
      // changes; edit screens keep the saved round-off state instead.
      if (DatabaseHelper.getRoundOffDefault() == 1) {
        roundOffCheckBox.setChecked(true);
      }
    }
    // Set outside the if, so an edit session also marks totals as initialized on its first pass.
    totalsInitialized = true;
  }

  /**
   * Fields that already carry an AmountWatcher, compared by identity since View does not override
   * equals.
   */
  private final HashSet watchedFields = new HashSet();

  /**
   * Attaches an AmountWatcher the first time a field is passed. Watchers are never removed here.
   */
  public final void watchField(EditText field) {
    // HashSet.add returns false for a field already present, so repeated refreshTotals or
    // calculateGst calls add no second watcher. Each watcher is created with this activity and the
    // number 5.
    if (watchedFields.add(field)) {
      field.addTextChangedListener(new AmountWatcher(this, 5));
    }
  }

  /**
   * Groups cart items by name, lets Sale.groupCartItems build per-name tax rows, sums the row
   * columns into subtotal and the four tax strings, and finishes through updateTotalView.
   */
  public final void calculateGst() {
    this.ready = false;
    this.uniqueItemNames = new ArrayList();
    ArrayList rawNames = new ArrayList();

    for(int k = 0; k < cartItems.size(); ++k) {
      rawNames.add(((CartItem)cartItems.get(k)).itemName);
    }

    // Passing the names through a HashSet removes duplicates, so uniqueItemNames follows hash
    // order, not cart order; for a cart A, B, A it holds two names.
    Iterator it = new HashSet(rawNames).iterator();

    while(it.hasNext()) {
      uniqueItemNames.add((String)it.next());
    }

    this.ready = true;
    // The old list is emptied, then replaced by the new one from groupCartItems.
    this.saleRows.clear();
    this.saleRows = Sale.groupCartItems(this.uniqueItemNames, this.cartItems, false);
    Double sub = 0.0;
    Double cgstT = 0.0;
    Double sgstT = 0.0;
    Double igst = 0.0;
    Double ces = 0.0;

    for(int row = 0; row < this.saleRows.size(); ++row) {
      // Each column is a numeric string parsed with Double.parseDouble, so a non-numeric entry
      // throws NumberFormatException here.
      sub = ErrorLogger.addAmounts(Double.parseDouble((String)((ArrayList) this.saleRows.get(row)).get(7)), sub);
      ces = ErrorLogger.addAmounts(Double.parseDouble((String)((ArrayList) this.saleRows.get(row)).get(6)), ces);
      cgstT = ErrorLogger.addAmounts(Double.parseDouble((String)((ArrayList) this.saleRows.get(row)).get(4)), cgstT);
      sgstT = ErrorLogger.addAmounts(Double.parseDouble((String)((ArrayList) this.saleRows.get(row)).get(5)), sgstT);
      igst = ErrorLogger.addAmounts(Double.parseDouble((String)((ArrayList) this.saleRows.get(row)).get(3)), igst);
    }

    Log.e("PurchaseOrder.j.calcgst", igst + " " + cgstT + " " + sgstT + " " + sub + " " + ces);
    this.cessAmount = "" + ces;
    // The '-' goes in front only when the text is neither "0.0" nor empty, so a zero cess stays
    // "0.0".
    if (!this.cessAmount.equalsIgnoreCase("0.0") && !this.cessAmount.equalsIgnoreCase("")) {
      this.cessAmount = "-" + this.cessAmount;
    }

    // sgstAmount holds CGST plus SGST combined, the figure the GST summary shows; cgstAmount holds
    // CGST alone and is passed to InvoicePdfTask.
    this.sgstAmount = ErrorLogger.formatAmount("", ErrorLogger.addAmounts(sgstT, cgstT));
    if (!this.sgstAmount.equalsIgnoreCase("0.0") && !this.sgstAmount.equalsIgnoreCase("")) {
      this.sgstAmount = "-" + this.sgstAmount;
    }

    this.cgstAmount = ErrorLogger.formatAmount("", cgstT);
    if (!this.cgstAmount.equalsIgnoreCase("0.0") && !this.cgstAmount.equalsIgnoreCase("")) {
      this.cgstAmount = "-" + this.cgstAmount;
    }

    // igstAmount goes through formatTwoDecimals, as subtotal does below.
    this.igstAmount = InvoiceHelper.formatTwoDecimals(igst);
    if (!this.igstAmount.equalsIgnoreCase("0.0") && !this.igstAmount.equalsIgnoreCase("")) {
      this.igstAmount = "-" + this.igstAmount;
    }

    this.subtotal = InvoiceHelper.formatTwoDecimals(sub);
    // cessTotal holds the numeric cess that updateTotalView tests, so it has to be set before that
    // call.
    cessTotal = ces;
    updateTotalView();
    // Charge watchers are attached after the first summary is written; watchField keeps this to
    // one per field.
    this.watchField(this.charge1Field);
    this.watchField(this.charge2Field);
    this.watchField(this.charge3Field);
  }

  public String subtotal = "";
  public Double cessTotal = 0.0;

  /**
   * Collects the form into one DatabaseHelper.insertPurchaseOrder call under document type 6,
   * after InvoicePdfTask.clearTempFiles for the current transaction number. The time is the
   * current clock in hh:mm a form with English AM/PM markers.
   */
  public final void saveOrder() {
    Calendar now = Calendar.getInstance();
    DateFormat timeFormat = new SimpleDateFormat("hh:mm a", Locale.ENGLISH);
    // IGST is saved as "1" or "0"; onCreate reads column 9 back and checks the box on "1".
    String igstFlag = igstCheckBox.isChecked() ? "1" : "0";
    InvoicePdfTask.clearTempFiles(settings, transactionNumber);
    String label1 = InvoiceHelper.getTextViewValue(option1LabelView);
    String label2 = InvoiceHelper.getTextViewValue(option2LabelView);
    String label3 = InvoiceHelper.getTextViewValue(option3LabelView);
    String value1 = InvoiceHelper.getEditTextValue(option1ValueField);
    String value2 = InvoiceHelper.getEditTextValue(option2ValueField);
    String value3 = InvoiceHelper.getEditTextValue(option3ValueField);
    String number = transactionNumber;
    String date = InvoiceHelper.getEditTextValue(dateField);
    String time = timeFormat.format(now.getTime());
    Spinner prefix = prefixSpinner;
    String prefixText = SpinnerHelper.getSpinnerText(prefix);
    String orderNumber = InvoiceHelper.getEditTextValue(orderNumberInput);
    String phone = InvoiceHelper.getEditTextValue(phoneField);
    String state = stateSpinner.getSelectedItemPosition() == 0 ? "" : stateSpinner.getSelectedItem().toString();
    String charge1Text = charge1Field.getText().toString();
    String charge2Text = charge2Field.getText().toString();
    String charge3Text = charge3Field.getText().toString();
    int taxMode = getTaxMode();
    String isoDateText = isoDate;
    String remarks = InvoiceHelper.getEditTextValue(remarksField);
    // Round-off text is saved whether or not the box is checked; onCreate checks the box again
    // whenever the saved column 19 is non-empty.
    String roundOff = InvoiceHelper.getEditTextValue(roundOffField);
    String igst = igstAmount.replaceAll("-", "");
    String total = grandTotalText.replaceAll("-", "");
    // The selected party id (Sale.getSelectedPartyId) goes in the slot after the totals.
    int serial = Sale.getSelectedPartyId();
    // Both the state name and the spinner position are stored.
    int selectedIndex = stateSpinner.getSelectedItemPosition();
    // The arguments are positional; the three leading empty strings and the literal 6 occupy fixed
    // slots.
    DatabaseHelper.insertPurchaseOrder("", "", "", label1, label2, label3, value1, value2, value3, igstFlag, number, date, time, 6, prefixText, orderNumber, phone, state, charge1Text, charge2Text, charge3Text, taxMode, isoDateText, remarks, roundOff, igst, total, serial, selectedIndex);
  }

  /**
   * Export path for carts whose items all carry no tax: builds a PdfExportTask without the
   * separate CGST, SGST, cess and IGST-checkbox arguments that InvoicePdfTask takes, optionally
   * saves the order, then starts the task.
   */
  public final void submitOrder(boolean save) {
    Context context = this.getApplicationContext();
    DatabaseHelper db = this.settings;
    ArrayList rows = this.saleRows;
    String igst = this.igstAmount;
    String total = grandTotalText.replaceAll("-", "");
    String party = partyInput.getText().toString();
    String words = this.amountInWords;
    NumberParser cart = Cart.cartAdapter;
    String orderNumber = InvoiceHelper.getEditTextValue(orderNumberInput);
    String date = this.dateField.getText().toString();
    String state = stateSpinner.getSelectedItemPosition() == 0 ? "" : stateSpinner.getSelectedItem().toString();
    Date date2 = orderDate;
    String phone = phoneField.getText().toString();
    String number = transactionNumber;
    String isoDateText = this.isoDate;
    String label1 = option1LabelView.getText().toString();
    String label2 = option2LabelView.getText().toString();
    String label3 = option3LabelView.getText().toString();
    String value1 = option1ValueField.getText().toString();
    String value2 = option2ValueField.getText().toString();
    String value3 = option3ValueField.getText().toString();
    int taxMode = getTaxMode();
    String charge1Text = charge1Field.getText().toString();
    String charge2Text = charge2Field.getText().toString();
    String charge3Text = charge3Field.getText().toString();
    InvoiceHelper.getEditTextValue(remarksField);
    Spinner prefix = prefixSpinner;
    String prefixText = SpinnerHelper.getSpinnerText(prefix);
    Double totalValue = grandTotal;
    // As in startExport, round-off text is passed only when its box is checked.
    String roundOff = roundOffCheckBox.isChecked() ? InvoiceHelper.getEditTextValue(roundOffField) : "";
    AsyncTask task = new PdfExportTask(context, this, db, rows, igst, total, party, words, cart, orderNumber, date, state, date2, phone, number, isoDateText, label1, label2, label3, value1, value2, value3, "", "Purchase Order", "", taxMode, charge1Text, charge2Text, charge3Text, "", prefixText, totalValue, "", "", roundOff);
    // saveOrder runs on the calling thread before execute, so the record is written when the task
    // starts.
    if (save) {
      this.saveOrder();
    }

    task.execute(new String[]{""});
  }




  /**
   * Opens the image picker with "pos" 2, the same slot onResume counts with
   * ImageStore.getImagePaths(2). An order opened from "PORDER" asks for "edit", anything else for
   * "add"; the "from" extra must be present, since the result of getString is dereferenced.
   */
  public void addimg(View view) {
    Intent intent = new Intent(this.getApplicationContext(), MultiImageActivity.class);
    intent.putExtra("pos", 2);
    Intent target;
    if (this.getIntent().getExtras().getString("from").equalsIgnoreCase("PORDER")) {
      intent.putExtra("fun", "edit");
      target = intent;
    } else {
      intent.putExtra("fun", "add");
      target = intent;
    }

    this.startActivity(target);
  }

  /**
   * Clearing the party resets currentReceipt, so getTaxMode returns 0 and refreshTotals recomputes
   * through calculateGst. It also re-enables the IGST box, which onCreate locks for saved parties
   * with an id other than -1.
   */
  public void clearparty(View view) {
    partyInput.setText("");
    this.phoneField.setText("");
    InvoiceHelper.currentReceipt = null;
    igstCheckBox.setChecked(false);
    this.igstCheckBox.setEnabled(true);
    this.refreshTotals();
  }

  public void con(View view) {
  }

  /**
   * Checks in order that totals are ready, the order number is non-empty, grandTotal is not
   * negative and the prefix plus number are not already used, then shows a yes/no dialog whose
   * buttons are OrderSaveAction handlers 0 and 1.
   */
  public void note(View view) {
    if (this.ready) {
      if (InvoiceHelper.getEditTextValue(this.orderNumberInput).equalsIgnoreCase("")) {
        InvoiceHelper.showMessageDialog(this.getApplicationContext(), InvoiceHelper.getStringRes(R.string.Enter_a_Valid_Purchase_Order_Number));
      } else if (this.grandTotal < 0.0D) {
        InvoiceHelper.showAlert(InvoiceHelper.getStringRes(R.string.Total_cannot_be_less_than_zero));
      } else {
        String from = this.getIntent().getExtras().getString("from");
        Log.e("loading", from + "/" + this.savedPartyName + "/" + SpinnerHelper.getSpinnerText(this.prefixSpinner) + "/" + this.savedOrderNumber + "/" + InvoiceHelper.getEditTextValue(this.orderNumberInput));
        // The duplicate lookup is skipped only when editing a PORDER whose prefix and number both
        // equal the saved ones: editing PO/12 and keeping PO/12 goes straight to the dialog, while
        // changing it to PO/13 runs referenceExists. For a new order the first test is already
        // true, so savedPartyName is not read.
        if ((!this.getIntent().getExtras().getString("from").equalsIgnoreCase("PORDER") || !this.savedPartyName.equalsIgnoreCase(SpinnerHelper.getSpinnerText(this.prefixSpinner)) || !this.savedOrderNumber.equalsIgnoreCase(InvoiceHelper.getEditTextValue(this.orderNumberInput))) && this.purchaseOrderHelper.referenceExists(this.prefixSpinner.getSelectedItem().toString(), InvoiceHelper.getEditTextValue(this.orderNumberInput))) {
          SpinnerHelper.hideKeyboard(this);
          InvoiceHelper.showMessageDialog(this.getApplicationContext(), this.getString(R.string.po_already, FieldTextAppender.appendText(this.orderNumberInput, new StringBuilder().append(SpinnerHelper.getSpinnerText(this.prefixSpinner)))));
        } else {
          // The confirmation uses the no-GST summary layout in every tax mode, showing only the
          // item text and grand total.
          String totalText = this.getString(R.string.NOGST_Total_View, new Object[]{a_2.m(this.cartItems, new StringBuilder("")), InvoiceHelper.formatRupeesText(this.grandTotalText, true)});
          DialogFactory dialog = new DialogFactory(this);
          dialog.message = ErrorLogger.joinStrings("", totalText);
          StringBuilder titleBuilder = new StringBuilder();
          // The title is the Purchase_Order_No_ string and a space, then the prefix text, then
          // FieldTextAppender.appendText with the order number field.
          ErrorLogger.appendResource(R.string.Purchase_Order_No_, titleBuilder, " ");
          StringBuilder titleWithPrefix = titleBuilder.append(SpinnerHelper.getSpinnerText(this.prefixSpinner));
          dialog.title = FieldTextAppender.appendText(this.orderNumberInput, titleWithPrefix);
          String buttonText = InvoiceHelper.getStringRes(R.string.YES);
          OrderSaveAction action = new OrderSaveAction(this, 0);
          dialog.positiveText = buttonText;
          dialog.onAcceptListener = action;
          buttonText = InvoiceHelper.getStringRes(R.string.NO);
          action = new OrderSaveAction(this, 1);
          dialog.negativeText = buttonText;
          dialog.onCancelListener = action;
          dialog.setIconResource(R.drawable.alert);
          dialog.cancelable = true;
          dialog.showAlertDialog();
        }
      }
    } else {
      InvoiceHelper.showMessageDialog(this.getApplicationContext(), InvoiceHelper.getStringRes(R.string.Complete_All_Details_First_Error_in_Save));
    }

  }

  /**
   * Finishes without a confirmation, so unsaved edits are dropped.
   */
  @Override
  public final void onBackPressed() {
    this.finish();
  }

  public void opencon(View view) {
    InvoiceHelper.openContactPicker(this);
  }

  /**
   * Builds the form in this order: cart source from the "fun" extra, edit flag from "from", prefix
   * spinner, optional fields and charges from settings, date, party and state controls,
   * saved-record values when editing, and last the round-off listener and the first totals pass.
   */
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    this.setContentView(R.layout.activity_pur_order);
    // With round-off mode on, the container stays invisible until the DelayedRunnable posted at
    // the end runs.
    if (InvoiceHelper.roundOffEnabled) {
      this.findViewById(R.id.container).setVisibility(View.INVISIBLE);
    }
    toolbarHelper = new ToolbarHelper(this, true);
    prefixSpinner = (Spinner) this.findViewById(R.id.spin);
    roundOffField = (EditText) this.findViewById(R.id.roff);
    roundOffCheckBox = (CheckBox) this.findViewById(R.id.round);

    remarksField = (EditText) this.findViewById(R.id.fullrem);

    noImageLabel = (RobotoRegular) this.findViewById(R.id.noimg);
    // "saved" takes cartItems from InvoiceHelper.recentEntries and "current" from recentItems, and
    // a null list closes the screen. Any other value leaves cartItems null, which onResume answers
    // by returning to the dashboard.
    String extra = this.getIntent().getExtras().getString("fun");
    if (extra.equalsIgnoreCase("saved")) {
      ArrayList saved = InvoiceHelper.recentEntries;
      if (saved == null) {
        this.finish();
        return;
      }

      cartItems = saved;
    }

    extra = this.getIntent().getExtras().getString("fun");
    if (extra.equalsIgnoreCase("current")) {
      ArrayList current = InvoiceHelper.recentItems;
      if (current == null) {
        this.finish();
        return;
      }

      cartItems = current;
    }

    Toolbar toolbar = (Toolbar) this.findViewById(R.id.appbarlayout_tool_bar);
    this.F(toolbar);

    extra = this.getIntent().getExtras().getString("from");
    // Any source other than "normal" counts as an edit.
    if (!extra.equalsIgnoreCase("normal")) {
      editMode = true;
    }

    this.settings = App.getDatabaseHelper();
    EditText orderNumberView = orderNumberInput = (EditText) this.findViewById(R.id.cnt);
    Spinner prefix = prefixSpinner;
    SpinnerHelper helper = purchaseOrderHelper;
    // Prefix spinner for document type 6. helper.extra is read later to reselect a saved
    // prefix.
    helper.setupPrefixSpinner(prefix, 6, this, orderNumberView);
    option1LabelView = (TextView) this.findViewById(R.id.bopt1t);
    option1ValueField = (EditText) this.findViewById(R.id.bopt1e);
    option2LabelView = (TextView) this.findViewById(R.id.bopt2t);
    option2ValueField = (EditText) this.findViewById(R.id.bopt2e);
    option3LabelView = (TextView) this.findViewById(R.id.bopt3t);
    option3ValueField = (EditText) this.findViewById(R.id.bopt3e);
    option1Layout = (LinearLayout) this.findViewById(R.id.bopt1);
    option2Layout = (LinearLayout) this.findViewById(R.id.bopt2);
    option3Layout = (LinearLayout) this.findViewById(R.id.bopt3);
    // All optional rows start hidden and are shown only when their label text is non-empty.
    option1Layout.setVisibility(View.GONE);
    option2Layout.setVisibility(View.GONE);
    option3Layout.setVisibility(View.GONE);
    charge1Layout = (LinearLayout) this.findViewById(R.id.cl1);
    charge2Layout = (LinearLayout) this.findViewById(R.id.cl2);
    charge3Layout = (LinearLayout) this.findViewById(R.id.cl3);
    charge1Label = (TextView) this.findViewById(R.id.ch1);
    charge2Label = (TextView) this.findViewById(R.id.ch2);
    charge3Label = (TextView) this.findViewById(R.id.ch3);
    charge1Field = (EditText) this.findViewById(R.id.ct1);
    charge2Field = (EditText) this.findViewById(R.id.ct2);
    charge3Field = (EditText) this.findViewById(R.id.ct3);
    charge1Layout.setVisibility(View.GONE);
    charge2Layout.setVisibility(View.GONE);
    charge3Layout.setVisibility(View.GONE);
    InvoiceHelper.setAmountInput(charge1Field);
    InvoiceHelper.setAmountInput(charge2Field);
    InvoiceHelper.setAmountInput(charge3Field);
    InvoiceHelper.setSignedAmountInput(roundOffField);
    int settingsType = this.settingKind;
    boolean additionalFields = DatabaseHelper.isSettingEnabled(settingsType, "additional_fields");
    if (additionalFields) {
      // Entries 3, 4 and 5 of the additional fields list feed options 1 to 3, each as a two-item
      // list of label then default value.
      ArrayList fieldNameList = DatabaseHelper.getAdditionalFields();

      this.option1LabelView.setText((CharSequence) ((ArrayList) fieldNameList.get(3)).get(0));
      this.option1ValueField.setText((CharSequence) ((ArrayList) fieldNameList.get(3)).get(1));
      this.option2LabelView.setText((CharSequence) ((ArrayList) fieldNameList.get(4)).get(0));
      this.option2ValueField.setText((CharSequence) ((ArrayList) fieldNameList.get(4)).get(1));
      this.option3LabelView.setText((CharSequence) ((ArrayList) fieldNameList.get(5)).get(0));
      this.option3ValueField.setText((CharSequence) ((ArrayList) fieldNameList.get(5)).get(1));
      if (!ErrorLogger.isTextEqual(this.option1LabelView, "")) {
        this.option1Layout.setVisibility(View.VISIBLE);
      }

      if (!ErrorLogger.isTextEqual(this.option2LabelView, "")) {
        this.option2Layout.setVisibility(View.VISIBLE);
      }

      if (!ErrorLogger.isTextEqual(this.option3LabelView, "")) {
        this.option3Layout.setVisibility(View.VISIBLE);
      }
    }

    boolean additionalCharges = DatabaseHelper.isSettingEnabled(settingsType, "additional_charge");
    if (additionalCharges) {
      Context context = this.getApplicationContext();
      // The first three entries of the charge list become the charge labels.
      ArrayList res = DatabaseHelper.getAdditionalCharges(context);

      charge1Label.setText((CharSequence) res.get(0));
      charge2Label.setText((CharSequence) res.get(1));
      charge3Label.setText((CharSequence) res.get(2));
      if (!ErrorLogger.isTextEqual(this.charge1Label, "")) {
        this.charge1Layout.setVisibility(View.VISIBLE);
      }

      if (!ErrorLogger.isTextEqual(this.charge2Label, "")) {
        this.charge2Layout.setVisibility(View.VISIBLE);
      }

      if (!ErrorLogger.isTextEqual(this.charge3Label, "")) {
        this.charge3Layout.setVisibility(View.VISIBLE);
      }
    }

    this.dateField = (EditText) this.findViewById(R.id.da);
    partyInput = (CustomAutoCompleteView) this.findViewById(R.id.party);
    this.totalView = (TextView) this.findViewById(R.id.show);
    this.phoneField = (EditText) this.findViewById(R.id.phonetxt);
    igstCheckBox = (CheckBox) this.findViewById(R.id.igstbill);
    this.C().q(true);
    toolbarHelper.setTitle(this.C(), InvoiceHelper.getStringRes(R.string.Purchase_Order));
    this.C().t(0.0F);
    // ready starts false, and the same Boolean is passed to setEditable for the party input.
    Boolean notReady = this.ready = Boolean.FALSE;
    igstCheckBox.setOnCheckedChangeListener(new OrderCheckListener(this, 0));
    RobotoBold button = (RobotoBold) this.findViewById(R.id.qt);
    updateButton = button;
    button.setOnClickListener(new PurchaseOrderClickListener(this, 0));
    this.calendar = Calendar.getInstance();
    DatePickerListener dateSetListener = new DatePickerListener(this, 2);
    TextView dateView = this.dateField;
    Date time = Calendar.getInstance().getTime();

    // The date field shows dd/MMM/yyyy with English month names, while isoDate keeps yyyy-MM-dd of
    // the same moment for storage.
    String displayDate = (new SimpleDateFormat("dd/MMM/yyyy", Locale.ENGLISH)).format(time);
    this.isoDate = (new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)).format(time);
    dateView.setText("" + displayDate);
    this.dateField.setOnClickListener(new PickerClickListener(this, dateSetListener, 9));
    InvoiceHelper.setEditable(partyInput, notReady);
    stateData = new b_2();
    this.stateSpinner = (Spinner) this.findViewById(R.id.state);
    b_2.c(this, this.stateSpinner, (String[]) stateData.c);
    partyInput.setOnClickListener(new PurchaseOrderClickListener(this, 1));
    extra = this.getIntent().getExtras().getString("from");
    // New orders take the stored default state index; if reading or applying it throws, the
    // spinner stays where it is.
    if (extra.equalsIgnoreCase("normal")) {
      try {
        int stateIndex = DatabaseHelper.getDefaultStateIndex();
        this.stateSpinner.setSelection(stateIndex);
      } catch (Exception ignored) {
      }
    }

    Spinner stateView = this.stateSpinner;
    CheckBox igstBox = igstCheckBox;
    int taxMode = this.getTaxMode();
    // The listener gets the tax mode as it stands here, before any saved party is loaded below.
    stateView.setOnItemSelectedListener(new ReturnItemSelectedListener(taxMode, igstBox, 0));
    extra = this.getIntent().getExtras().getString("from");
    if (extra.equalsIgnoreCase("normal")) {
      try {
        int stateIndex = DatabaseHelper.getDefaultStateIndex();
        this.stateSpinner.setSelection(stateIndex);
      } catch (Exception ignored) {
      }
    } else {
      // Only these five sources load a saved record by InvoiceHelper.currentTimestamp; any other
      // non-normal source skips the load but still runs the visibility checks below.
      if (this.getIntent().getExtras().getString("from").equalsIgnoreCase("QUOTE") || this.getIntent().getExtras().getString("from").equalsIgnoreCase("PORDER") || this.getIntent().getExtras().getString("from").equalsIgnoreCase("DELIVER") || this.getIntent().getExtras().getString("from").equalsIgnoreCase("PROFORMA") || this.getIntent().getExtras().getString("from").equalsIgnoreCase("SORDER")) {
        updateButton.setText(InvoiceHelper.getStringRes(R.string.Update));
        // orderDetails is read by position: 1 date, 2 party key, 3 to 5 option labels, 6 to 8
        // option values, 9 IGST flag, 13 to 15 charges, 16 state name, 17 remarks, 19 round-off,
        // 20 ISO date.
        ArrayList orderDetails = DatabaseHelper.getOrderDetails(InvoiceHelper.currentTimestamp);
        ArrayList keyParts = SpinnerHelper.getReferencesByTimestamp(InvoiceHelper.currentTimestamp);
        this.savedPartyName = (String) keyParts.get(0);
        String savedNumber = this.savedOrderNumber = (String) keyParts.get(1);
        orderNumberInput.setText(savedNumber);
        // A non-empty saved round-off checks the box; the round-off listener is attached only
        // later, so it does not react here.
        if (orderDetails.get(19) != null && !InvoiceHelper.isSameText((String) orderDetails.get(19), "")) {
          roundOffField.setText((CharSequence) orderDetails.get(19));
          roundOffCheckBox.setChecked(true);
        }
        this.isoDate = (String) orderDetails.get(20);

        // purchaseOrderHelper.extra, filled by setupPrefixSpinner, is searched for the saved
        // prefix, and the first match is selected.
        for (int i = 0; i < ((ArrayList) this.purchaseOrderHelper.extra).size(); i++) {
          if (((String) ((ArrayList) this.purchaseOrderHelper.extra).get(i)).equalsIgnoreCase(this.savedPartyName)) {
            prefixSpinner.setSelection(i);
            break;
          }
        }

        Sale.updateImageCount(noImageLabel);
        this.dateField.setText((CharSequence) orderDetails.get(1));
        // Saved labels replace the settings labels only when non-empty, while saved values always
        // overwrite the fields.
        if (!InvoiceHelper.isSameText((String) orderDetails.get(3), "")) {
          option1LabelView.setText((CharSequence) orderDetails.get(3));
        }

        if (!InvoiceHelper.isSameText((String) orderDetails.get(4), "")) {
          option2LabelView.setText((CharSequence) orderDetails.get(4));
        }

        if (!InvoiceHelper.isSameText((String) orderDetails.get(5), "")) {
          option3LabelView.setText((CharSequence) orderDetails.get(5));
        }

        option1ValueField.setText((CharSequence) orderDetails.get(6));
        option2ValueField.setText((CharSequence) orderDetails.get(7));
        option3ValueField.setText((CharSequence) orderDetails.get(8));
        charge1Field.setText((CharSequence) orderDetails.get(13));
        charge2Field.setText((CharSequence) orderDetails.get(14));
        charge3Field.setText((CharSequence) orderDetails.get(15));
        remarksField.setText((CharSequence) orderDetails.get(17));

        // The loop has no break, so if the saved name matched several entries the last one would
        // stay selected.
        for (int i = 0; i < ((String[]) stateData.c).length; ++i) {
          if (((String) orderDetails.get(16)).equalsIgnoreCase(((String[]) stateData.c)[i])) {
            stateSpinner.setSelection(i);
          }
        }

        if (((String) orderDetails.get(9)).equalsIgnoreCase("1")) {
          this.autoIgst = false;
          igstCheckBox.setChecked(true);
        }

        if (!((String) orderDetails.get(2)).equalsIgnoreCase("")) {
          // The saved party key is looked up and becomes the shared current party, marked
          // selected.
          PartyInfo receipt = DatabaseHelper.getPartyInfo((String) orderDetails.get(2));
          InvoiceHelper.currentReceipt = receipt;
          receipt.selected = true;
          if (receipt.partyId != -1) {
            igstCheckBox.setEnabled(false);
          }

          partyInput.setText(InvoiceHelper.currentReceipt.partyName);
          phoneField.setText(InvoiceHelper.currentReceipt.partyPhone);
        }
      }

      // Rows holding saved text are shown even when their setting left them hidden.
      if (!InvoiceHelper.getEditTextValue(charge1Field).equalsIgnoreCase("")) {
        charge1Layout.setVisibility(View.VISIBLE);
      }

      if (!InvoiceHelper.getEditTextValue(charge2Field).equalsIgnoreCase("")) {
        charge2Layout.setVisibility(View.VISIBLE);
      }

      if (!InvoiceHelper.getEditTextValue(charge3Field).equalsIgnoreCase("")) {
        charge3Layout.setVisibility(View.VISIBLE);
      }

      if (!InvoiceHelper.getTextViewValue(option1LabelView).equalsIgnoreCase("")) {
        option1Layout.setVisibility(View.VISIBLE);
      }

      if (!InvoiceHelper.getTextViewValue(option2LabelView).equalsIgnoreCase("")) {
        option2Layout.setVisibility(View.VISIBLE);
      }

      if (!InvoiceHelper.getTextViewValue(option3LabelView).equalsIgnoreCase("")) {
        option3Layout.setVisibility(View.VISIBLE);
      }
    }

    // Attached after all saved values are set, so loading a record fires no round-off change.
    roundOffCheckBox.setOnCheckedChangeListener(new OrderCheckListener(this, 1));
    this.watchField(roundOffField);
    // In round-off mode the rest is left to the DelayedRunnable posted 100 ms later; otherwise the
    // button is shown, a placeholder replaces the total text and refreshTotals runs now.
    if (InvoiceHelper.roundOffEnabled) {
      (new Handler()).postDelayed(new DelayedRunnable(this, 10), 100L);
    } else {
      this.updateButton.setVisibility(View.VISIBLE);
      this.totalView.setText(InvoiceHelper.getStringRes(R.string.Fill_all_Details));
      this.refreshTotals();
    }
  }


  @Override
  public final void onDestroy() {
    super.onDestroy();
  }

  /**
   * With an empty or null cart the screen calls super.onResume, shows a message and returns to the
   * dashboard. Otherwise the image count and party state are refreshed, and totals
   * are recomputed when a party is set.
   */
  @Override
  public final void onResume() {
    ArrayList items = this.cartItems;
    if (items != null && items.size() != 0) {
      InvoiceHelper.hideAdHolder(this);
      if (this.noImageLabel == null) {
        this.noImageLabel = (RobotoRegular) this.findViewById(R.id.noimg);
      }

      // Counts the images stored under slot 2, the slot addimg opens.
      this.noImageLabel.setText(ImageStore.getImagePaths(2).size() + " " + InvoiceHelper.getStringRes(R.string.Images));
      // Party name, phone, state and IGST controls go to Sale.restoreParty before the party check
      // below.
      Sale.restoreParty(partyInput, this.phoneField, this.stateSpinner, this.igstCheckBox, true);
      // Without a party nothing is recomputed here, so the totals from onCreate or from the last
      // change stay on screen.
      if (InvoiceHelper.currentReceipt != null) {
        PurchaseReturn.updateRoundOffState(this.stateSpinner, this.igstCheckBox);
        this.refreshTotals();
      }

      // Any exception from clearing focus is ignored.
      try {
        this.partyInput.clearFocus();
      } catch (Exception ignored) {
      }

      // super.onResume is called on both paths, here before the early return.
      super.onResume();
      return;
    }

    super.onResume();
    InvoiceHelper.showMessageDialog(this.getApplicationContext(), InvoiceHelper.getStringRes(R.string.No_Products_in_Cart));
    InvoiceHelper.openDashboard(this);
  }
}
