/*
 * Runs the checkout screen for a sale bill: onCreate reads the launch extras "from", "fun" and
 * "bill", fills the form from defaults, from a saved sale or from an order, and takes the cart
 * lines from the shared lists in InvoiceHelper. For bill type 0, loadCartTotals groups the lines
 * by group name with groupCartItems and derives the tax strings; other bill types sum discounted
 * line amounts. updateTotals then adds the three charges and the round off to produce grandTotal.
 * setChange and the two payment spinners decide between a single payment and a split one, and a
 * shortfall is kept in pendingAmount as a string starting with "-". saveBill writes lines, stock
 * movements, the bill header, account entries and options through DatabaseHelper, while
 * submitInvoice or submitSale start an AsyncTask that exports the bill; listener objects receive
 * this activity together with a mode number.
 */
package melnoria.gstbillingapp.transaction;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.media.b_2;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.billing.AccountItem;

import animation.AnimatorBuilder;
import animation.AnimatorHelper;

import com.google.android.gms.measurement.internal.a_2;

import util.ErrorLogger;

import app.config.AppSettings;
import app.config.InvoiceHelper;

import app.ledger.DatabaseHelper;
import app.ledger.AmountSpinnerListener;

import intents.IntentExtraChecker;

import melnoria.gstbillingapp.App;
import melnoria.gstbillingapp.R;
import melnoria.gstbillingapp.root.BaseActivity;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;

import libraries.customautotextview.CustomAutoCompleteView;
import libraries.multiimageviewer.MultiImageActivity;
import libraries.resizetext.RobotoRegular;
import libraries.singlelibrary.CurrencyText;
import libraries.singlelibrary.NoReplaceAutoText;

import app.listener.SaleDialogCallback;
import app.listener.SaleTextWatcher;
import app.listener.SaleCheckedListener;
import app.listener.SaleActionClickListener;
import app.listener.DatePickerListener;
import app.listener.SaleItemSelectedListener;
import app.listener.ReturnItemSelectedListener;

import model.CartItem;
import model.PartyInfo;

import app.math.NumberParser;

import pdf.InvoicePdfTask;
import pdf.PdfExportTask;

import app.adapters2.SpinnerHelper;

import stock.StockUpdater;

import app.callbacks.DelayedRunnable;

import app.menu.ImageStore;
import app.menu.ToolbarHelper;

public class Sale extends BaseActivity {
    public static final int DEFAULT_FLAG = 0;
    public TextView invoiceLabel;
    public TextView chargeOneLabel;
    public TextView totalView;
    public TextView chargeTwoLabel;
    public EditText billDateField;
    public TextView chargeThreeLabel;
    public EditText invoiceNoField;
    public LinearLayout chargeOneLayout;
    public EditText phoneField;
    public LinearLayout chargeTwoLayout;
    public EditText remarksField;
    public LinearLayout chargeThreeLayout;
    public NoReplaceAutoText dueDateField;
    public EditText paymentField;
    /**
     * Taxable amount as two-decimal text: for bill type 0 it is the sum of row index 3 of
     * itemRows, otherwise the sum of discounted line amounts computed in onCreate.
     */
    public String taxableTotal;
    public b_2 spinnerAdapters;
    /**
     * Formatted sum of row index 4 of itemRows, which holds one half-share of the tax; saveBill
     * passes it twice to saveFullSale.
     */
    public String sgstAmount;
    public DatePickerListener pendingTask;
    /**
     * Formatted sum of row indexes 4 and 5, so it carries both half-shares; updateTotals displays
     * it as the tax figure.
     */
    public String cgstAmount;
    public SimpleDateFormat displayDateFormat;
    public String cessAmount;
    public SimpleDateFormat isoDateFormat;
    /**
     * Grand total text rounded by updateTotals; setChange parses it with BigDecimal, and its catch
     * branch covers text that does not parse.
     */
    public String grandTotal;
    public CustomAutoCompleteView partyField;
    public CurrencyText amountField;
    public LinearLayout otherTypeLayout;
    public DatabaseHelper dataStore;
    public CheckBox interStateBox;
    public CheckBox roundOffBox;
    public EditText roundOffField;
    public Calendar calendarInstance;
    public RobotoRegular noImageText;
    public ToolbarHelper fontManager;
    public ConstraintLayout payLayout;
    /**
     * Distinct group names of the cart lines, built only on the bill type 0 path of onCreate;
     * loadCartTotals returns early while this is still null.
     */
    public ArrayList partyNames;
    public ConstraintLayout paymentLayout;
    /**
     * Cart list chosen by the "fun" extra (saved entries or current items); onResume treats null
     * or empty as a cart with no products.
     */
    public ArrayList cartItems;
    public CardView summaryCard;
    public Spinner paymentSpinner;
    public Date billDate;
    public Spinner paymentSpinnerTwo;
    public AppSettings appState;
    public Spinner stateSpinner;
    /**
     * Key under which sale lines, account entries, options and temporary export files are stored;
     * updateTransactionId sets it.
     */
    public String transactionId;
    public String roundedTotal;
    /**
     * Accounts list that backs both payment spinners, so a spinner's selected position indexes
     * straight into it.
     */
    public ArrayList paymentAccounts;
    public TextView clearStockButton;
    public String isoDate;
    public String dueDateIso;
    public EditText extraOneField;
    public EditText extraTwoField;
    public TextView totalText;
    public EditText extraThreeField;
    public TextView changeText;
    public TextView extraOneLabel;
    public TextView trText;
    public TextView extraTwoLabel;
    public TextView balanceText;
    public TextView extraThreeLabel;
    public LinearLayout extraOneLayout;
    public TextView nextButton;
    public LinearLayout extraTwoLayout;
    public LinearLayout extraThreeLayout;
    /**
     * Series and number of the saved bill being edited, read in onCreate; validateInvoiceNo
     * accepts an unchanged pair without the duplicate check.
     */
    public String savedSeries;
    public String savedInvoiceNo;
    public Spinner seriesSpinner;
    public EditText chargeOneField;
    public EditText chargeTwoField;
    public EditText chargeThreeField;
    public int selectedMode = 0;
    public final SpinnerHelper billHelper = new SpinnerHelper();
    /**
     * Grouped rows produced by groupCartItems; both PDF tasks receive this list.
     */
    public ArrayList itemRows = new ArrayList<>();
    /**
     * Shortfall text set by setChange: empty when one payment covers the bill, otherwise the
     * negative difference such as "-50.00". Callers drop the first character with substring(1) to
     * get the positive amount assigned to the second payment account.
     */
    public String pendingAmount = "";
    public boolean dueDateEnabled = false;
    /**
     * True when the "from" extra is anything other than "normal"; it suppresses the default state,
     * hiding the due-date row and the round-off default.
     */
    public boolean fromOtherSource = false;
    public Double grandTotalValue = 0.0;
    /**
     * Becomes true after the first updateTotals, so the stored round-off default is applied at
     * most once and later user choices are not overridden.
     */
    public boolean totalsShown = false;
    public String totalString = "";
    /**
     * Total cess from loadCartTotals; a zero value selects the display format that has no cess
     * figure.
     */
    public Double taxTotal = 0.0;

    public static int getSelectedPartyId() {
        // Returns the id of the party held in InvoiceHelper.currentReceipt, or -1 when no party is
        // chosen; the value is stored as party_id on the bill header.
        return InvoiceHelper.currentReceipt != null ? InvoiceHelper.currentReceipt.id : -1;
    }

    public static void updateImageCount(RobotoRegular noImageText) {
        // Reloads the image paths stored under slot 2 for the current timestamp into ImageStore
        // slot 2, then shows the count with a localized label, e.g. "3 Images".
        DatabaseHelper dbHelper = App.getDatabase();
        String transactionId = InvoiceHelper.currentTimestamp;
        ImageStore.setImages(dbHelper.loadImagePaths(2, transactionId), 2);
        noImageText.setText(ImageStore.getImages(2).size() + " " + InvoiceHelper.getStringRes(R.string.Images));
    }

    public static void restoreParty(CustomAutoCompleteView partyField2, EditText phoneField2, Spinner state_spinner, CheckBox intercheck, boolean invoicehistory) {
        // Copies the party held in InvoiceHelper.currentReceipt into the form; a null receipt
        // leaves the fields untouched.
        if (InvoiceHelper.currentReceipt == null) {
            return;
        }
        // A receipt already marked selected is not applied again, so repeated onResume calls do
        // not overwrite a state the user changed afterwards.
        if (InvoiceHelper.currentReceipt.selected) {
            return;
        }
        partyField2.setText(InvoiceHelper.currentReceipt.name);
        phoneField2.setText(InvoiceHelper.currentReceipt.phone);
        // When invoicehistory is true only name and phone are filled, and the state spinner and
        // the selected flag are left alone.
        if (invoicehistory) {
            return;
        }
        // A stateIndex of -1 means no stored state; selected is set only inside this branch, so a
        // party without a state is reapplied on every later call.
        if (InvoiceHelper.currentReceipt.stateIndex != -1) {
            try {
                state_spinner.setSelection(InvoiceHelper.currentReceipt.stateIndex);
            } catch (NumberFormatException ex) {
                intercheck.setChecked(false);
            }
            InvoiceHelper.currentReceipt.selected = true;
        }
    }

    // rows: group, sort, qty, taxable, cgst, sgst, cess, total
    public static ArrayList groupCartItems(ArrayList categoryNames2, ArrayList recentItems2, boolean baggage) {
        // Builds one summary row per group name, each row a list of strings in the order given by
        // the comment above. A cart item counts only when its groupName equals a name in
        // categoryNames2 ignoring case; an item whose group is not listed adds nothing. Numbers
        // are stored as text built with "" + double, so each later read parses them back.
        ArrayList itemRows = new ArrayList<>();
        for (int pos = 0; pos < recentItems2.size(); pos++) {

            // baggage chooses between the item's price and discount and its altPrice and
            // altDiscount; loadCartTotals passes true.
            Double price = baggage ? ((CartItem) recentItems2.get(pos)).price : ((CartItem) recentItems2.get(pos)).altPrice;

            Double disc = baggage ? ((CartItem) recentItems2.get(pos)).discount : ((CartItem) recentItems2.get(pos)).altDiscount;

            Double qty = ((CartItem) recentItems2.get(pos)).quantity;

            // The discount is a percentage of the unit price: price 200 with disc 10 gives 200 -
            // 10*200/100 = 180, which goes with qty to ErrorLogger.multiply as the line amount
            // before tax.
            Double subTotal = ErrorLogger.multiply(qty, price - disc * price / 100.0);

            for (int j2 = 0; j2 < categoryNames2.size(); j2++) {

                if (((String) categoryNames2.get(j2)).equalsIgnoreCase(((CartItem) recentItems2.get(pos)).groupName)) {

                    boolean check = false;

                    // Looks for a row already holding this group; when found, the row is rebuilt
                    // with the running sums rather than edited in place.
                    for (int j3 = 0; j3 < itemRows.size(); j3++) {

                        if (((String) ((ArrayList) itemRows.get(j3)).get(0)).equalsIgnoreCase((String) categoryNames2.get(j2))) {

                            ArrayList h = new ArrayList();

                            h.add(((CartItem) recentItems2.get(pos)).groupName);
                            // The sort order written is the current item's, so a group's row
                            // carries the sortOrder of its last merged item.
                            h.add(((CartItem) recentItems2.get(pos)).sortOrder);
                            // Quantity accumulates: an existing row at "2.0" plus qty 3.0 becomes
                            // "5.0".
                            h.add("" + (Double.parseDouble((String) ((ArrayList) itemRows.get(j3)).get(2)) + qty));

                            h.add("" + (subTotal + Double.parseDouble((String) ((ArrayList) itemRows.get(j3)).get(3))));

                            // Tax is the value a_2.d returns for the line amount, the item's
                            // taxRate and 100.0; it is then split into two equal halves.
                            Double tax = a_2.d(subTotal, ((CartItem) recentItems2.get(pos)).taxRate, 100.0);

                            Double halfTax = tax / 2.0;

                            Double previousTax = Double.parseDouble((String) ((ArrayList) itemRows.get(j3)).get(4));

                            // Both index 4 and index 5 receive the earlier index-4 value plus the
                            // new half, so the two columns always stay equal for every row.
                            h.add("" + (previousTax + halfTax)); // cgst
                            h.add("" + (previousTax + halfTax)); // sgst

                            Double cast = 0.0;

                            Double previousCess = 0.0;

                            // An empty cess cell counts as 0, so parsing never sees an empty
                            // string.
                            if (!((String) ((ArrayList) itemRows.get(j3)).get(6)).equalsIgnoreCase("")) {
                                previousCess = Double.parseDouble((String) ((ArrayList) itemRows.get(j3)).get(6));
                            }

                            // Cess is computed only for a nonzero cessRate; otherwise cast stays
                            // 0.0 and the previous cess is carried forward unchanged.
                            if (((CartItem) recentItems2.get(pos)).cessRate.doubleValue() != 0.0) {
                                cast = a_2.d(subTotal, ((CartItem) recentItems2.get(pos)).cessRate, 100.0);
                                h.add("" + (previousCess + cast)); // cess
                            } else {
                                h.add("" + (previousCess + cast)); // cess
                            }

                            Double previousTotal = Double.parseDouble((String) ((ArrayList) itemRows.get(j3)).get(7));

                            // Row total grows by line amount plus tax plus cess, e.g. 180 + 18 + 0
                            // = 198 added to the previous total.
                            h.add("" + (subTotal + (previousTotal + (tax + cast)))); // total

                            // Removing and reinserting at j3 keeps the group at its original
                            // position in the list.
                            itemRows.remove(j3);

                            itemRows.add(j3, h);

                            check = true;
                            break;
                        }
                    }
                    // First item of a group in this call: a new row is appended, holding this
                    // item's quantity, line amount, half-taxes, cess and total.
                    if (!check) {

                        ArrayList h = new ArrayList();

                        h.add(((CartItem) recentItems2.get(pos)).groupName);
                        h.add(((CartItem) recentItems2.get(pos)).sortOrder);
                        h.add("" + qty);

                        h.add("" + subTotal);

                        Double tax = a_2.d(subTotal, ((CartItem) recentItems2.get(pos)).taxRate, 100.0);

                        Double halfTax = tax / 2.0;

                        h.add("" + halfTax);
                        h.add("" + halfTax);

                        Double cast = 0.0;

                        if (((CartItem) recentItems2.get(pos)).cessRate.doubleValue() != 0.0) {
                            cast = a_2.d(subTotal, ((CartItem) recentItems2.get(pos)).cessRate, 100.0);
                            h.add("" + cast);
                        } else {
                            h.add("" + cast);
                        }

                        h.add("" + (subTotal + (tax + cast)));

                        itemRows.add(h);
                    }

                }

            }
        }
        // Rows appear in the order in which their groups are first met while walking the cart
        // items.
        return itemRows;
    }

    public static boolean isSamePayment(Spinner paymentSpinner, Spinner paymentSpinner2, String pendingAmount2) {

        int pos1 = 0, pos2 = 0;
        // If reading a spinner position throws, that spinner counts as position 0.
        try {
            pos1 = paymentSpinner.getSelectedItemPosition();
        } catch (Exception e) {
            pos1 = 0;
        }

        try {
            pos2 = paymentSpinner2.getSelectedItemPosition();
        } catch (Exception e) {
            pos2 = 0;
        }
        return (pendingAmount2.equalsIgnoreCase("") || pos1 == pos2);
    }

    public static String resolvePaymentAmount(String pendingAmount2, SpinnerHelper spinnerHelper, Spinner paymentSpinner, Spinner paymentSpinner2, CurrencyText amountField2, String grandTotal2) {

        pendingAmount2 = pendingAmount2.replace("-", "");

        grandTotal2 = grandTotal2.replace("-", "");

        // Default returned when a single non-credit payment is used, or when neither spinner is
        // labelled CREDIT in a split.
        String pay_amount = ".0";

        // Single payment on CREDIT returns the whole grand total without its sign.
        if (isSamePayment(paymentSpinner, paymentSpinner2, pendingAmount2)) {
            if (paymentSpinner.getSelectedItem().toString().equalsIgnoreCase("CREDIT")) {
                return grandTotal2;
            }
        } else {

            // Both spinners on CREDIT: amount field plus shortfall, e.g. 450 + 50 gives "500.0".
            if (paymentSpinner.getSelectedItem().toString().equalsIgnoreCase("CREDIT")
                    && paymentSpinner2.getSelectedItem().toString().equalsIgnoreCase("CREDIT")) {

                double e1 = NumberParser.parseAmount(amountField2.getValue());
                pay_amount = "" + (NumberParser.parseAmount(pendingAmount2) + e1);
            }
            // Only the first spinner on CREDIT: the amount typed in the amount field is the figure
            // returned.
            if (paymentSpinner.getSelectedItem().toString().equalsIgnoreCase("CREDIT")
                    && !paymentSpinner2.getSelectedItem().toString().equalsIgnoreCase("CREDIT")) {

                pay_amount = amountField2.getValue();

            }
            // Only the second spinner on CREDIT: the shortfall text is returned, e.g. "50.00".
            if (!paymentSpinner.getSelectedItem().toString().equalsIgnoreCase("CREDIT")
                    && paymentSpinner2.getSelectedItem().toString().equalsIgnoreCase("CREDIT")) {

                return pendingAmount2;
            }

        }
        return pay_amount;
    }

    public final void loadPartyDetails() {

        if (!IntentExtraChecker.extraEquals(this, "from", "normal")) {
            return;
        }
        String iB = seriesSpinner.getSelectedItem().toString();
        String id = InvoiceHelper.getEditTextValue(invoiceNoField);
        billHelper.saveNextNumber(iB, id);
    }

    @Override
    public final boolean onSupportNavigateUp() {
        // Routes the toolbar up arrow through onBackPressed, so it follows the same panel logic as
        // the back key.
        onBackPressed();
        return true;
    }

    public final void savePayment(SimpleDateFormat dateFormat, Calendar g, String paidAmount, Spinner moneySpinner) {
        // Writes one account entry for a payment: a non-credit label goes through
        // saveInvoiceEntry, and a label equal to "Credit" ignoring case goes through
        // saveCreditEntry. In both cases the account id is taken from paymentAccounts at the
        // spinner's position.
        boolean isCredit = moneySpinner.getSelectedItem().toString().equalsIgnoreCase("Credit");
        if (!isCredit) {
            // Save Sale Money to Account
            int accountColumn = ((AccountItem) paymentAccounts.get(moneySpinner.getSelectedItemPosition())).id;
            String billDate = billDateField.getText().toString();
            String paymentDate = dateFormat.format(g.getTime());
            // The phone field text is passed in the argument slot named balance.
            String balance = phoneField.getText().toString();
            String payment = InvoiceHelper.getEditTextValue(paymentField);
            String series = billHelper.getSpinnerText(seriesSpinner);
            String invoiceNo = invoiceNoField.getText().toString();
            String paymentReference = "" + getBillType();
            // Both branches pass the same bill date, payment time, transaction id, iso date,
            // series, number and bill type; only the DatabaseHelper method and argument order
            // differ.
            dataStore.saveInvoiceEntry(accountColumn, billDate, paymentDate, paidAmount, transactionId, isoDate, balance,
                    payment, series, invoiceNo, 0, paymentReference, "");
        } else {
            // Save Sale Credit to Account
            String billDate = billDateField.getText().toString();
            String paymentDate = dateFormat.format(g.getTime());
            String balance = phoneField.getText().toString();
            int accountColumn = ((AccountItem) paymentAccounts.get(moneySpinner.getSelectedItemPosition())).id;
            String payment = InvoiceHelper.getEditTextValue(paymentField);
            String series = billHelper.getSpinnerText(seriesSpinner);
            String invoiceNo = invoiceNoField.getText().toString();
            String paymentReference = "" + getBillType();
            // The credit entry is always written with a creditAmount of 0.0.
            Double creditAmount = 0.0;
            dataStore.saveCreditEntry(billDate, paymentDate, paidAmount, balance, transactionId, accountColumn, isoDate,
                    payment, series, invoiceNo, 0, paymentReference, "", "", creditAmount);
        }
    }

    public final void saveBill() {
        // Persists the whole bill: one item entry and one sale line per cart item, then the bill
        // header, then one or two account entries, then the extra-field options. The current
        // transactionId ties all of these records together.
        InvoiceHelper.openFromSource(this, dataStore);
        ArrayList arrayList;
        // The cart list is picked the same way as in onCreate: "saved" uses recentEntries and
        // "current" uses recentItems, with "current" checked last so it wins.
        if (getIntent().getExtras().getString("fun").equalsIgnoreCase("saved")) {
            arrayList = InvoiceHelper.recentEntries;
        } else {
            arrayList = null;
        }
        if (IntentExtraChecker.extraEquals(this, "fun", "current")) {
            arrayList = InvoiceHelper.recentItems;
        }
        // Time stored with each record, in 12-hour form with an English AM/PM marker, e.g. "03:45
        // PM".
        SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a", Locale.ENGLISH);
        Calendar cal = Calendar.getInstance();

        String contact = phoneField.getText().toString();

        for (int pos = 0; pos < arrayList.size(); pos++) {

            CartItem cartItem = (CartItem) arrayList.get(pos);

            Double base = 0.0, SGST = 0.0, IGST = 0.0, CESS = 0.0, price;

            // base is the discounted unit price; if reading price or discount throws, price falls
            // back to the raw price and base stays 0.0.
            try {
                Double rate = ((CartItem) arrayList.get(pos)).price;
                Double disc = ((CartItem) arrayList.get(pos)).discount;

                // Example: rate 100 with disc 5 gives base 95.
                base = rate - rate * disc / 100.0;
                price = base;
            } catch (Exception e) {
                price = ((CartItem) arrayList.get(pos)).price;
            }

            Double qty = ((CartItem) arrayList.get(pos)).quantity;

            // lineTotal is the taxable amount of the line: base times quantity, e.g. 95 x 4 = 380.
            Double lineTotal = ErrorLogger.multiply(base, qty);

            Double GROSS = 0.0;
            Double total;
            Double CGST;

            // Tax is computed only for bill type 0; other bill types store the line amount as the
            // total with every tax set to 0.
            if (getBillType() == 0) {

                Double tax = a_2.d(lineTotal, ((CartItem) arrayList.get(pos)).taxRate, 100.0);
                CGST = tax / 2.0;

                // An interstate bill moves both halves into IGST and zeroes CGST; an intrastate
                // bill copies the half into SGST. With a tax of 38, interstate gives IGST 38,
                // while intrastate gives CGST 19 and SGST 19.
                if (interStateBox.isChecked()) //CHECK for interstate
                {
                    IGST = ErrorLogger.sumAmounts(CGST, CGST);
                    CGST = 0.0;
                } else {
                    SGST = CGST;
                }

                CESS = 0.0;
                if (((CartItem) arrayList.get(pos)).cessRate.doubleValue() != 0.0) {
                    CESS = a_2.d(lineTotal, ((CartItem) arrayList.get(pos)).cessRate, 100.0);
                }

                // GROSS keeps the taxed line total so the stock rate below can include tax.
                total = ErrorLogger.sumAmounts(lineTotal, tax + CESS);

                GROSS = total;
            } else {
                total = lineTotal;
                CGST = 0.0;
            }

            // add products quantity to batch quantity
            if (((CartItem) arrayList.get(pos)).rowId != -1) {

                Double add_qty = ((CartItem) arrayList.get(pos)).quantity;

                // For conversionType 1 the quantity is divided by conversionFactor before the
                // stock update, e.g. 24 units with factor 12 become 2.
                if (cartItem.conversionType == 1) {
                    add_qty = add_qty / cartItem.conversionFactor;
                }
                StockUpdater.updateStock(((CartItem) arrayList.get(pos)).itemId, add_qty);

                if (getBillType() == 0) {
                    int stockMode = cartItem.stockMode;
                    // For stock modes 2 and 3 on a bill type 0 invoice the stored rate becomes the
                    // taxed total per unit, e.g. GROSS 420 over qty 4 gives 105.
                    if (stockMode == 2 || stockMode == 3) {
                        base = GROSS / qty;
                    }
                }

                String itemId = ((CartItem) arrayList.get(pos)).itemId;
                int rowId = ((CartItem) arrayList.get(pos)).rowId;
                String roundOffAmount = phoneField.getText().toString();
                String dueDate = InvoiceHelper.formatDateTime(billDate);
                String referenceType = billHelper.getSpinnerText(seriesSpinner);
                String invoiceNo = InvoiceHelper.getEditTextValue(invoiceNoField);
                String billType = "" + getBillType();
                dataStore.saveItemEntry(add_qty, itemId, rowId, 0, transactionId, roundOffAmount, "", base, dueDate,
                        isoDate, referenceType, invoiceNo, billType, cartItem.conversionType, cartItem.conversionFactor,
                        cartItem.unitOne, cartItem.unitTwo);
            }

            String billDate = InvoiceHelper.getEditTextValue(billDateField);
            String time = sdf.format(cal.getTime());
            String referenceType = billHelper.getSpinnerText(seriesSpinner);
            String invoiceNo = invoiceNoField.getText().toString();
            String stateName = getStateName();
            int billType = getBillType();
            CartItem item = (CartItem) arrayList.get(pos);
            // Every cart line is saved with its taxes, total and state name whether or not it
            // touched stock.
            dataStore.saveSaleLine(billDate, time, price, transactionId, 0, isoDate,
                    contact, SGST, CGST, IGST, CESS, total, referenceType, invoiceNo, stateName, billType, lineTotal, item);
        }
        // Computed before the header is written, because both header variants store this paid
        // amount.
        String paid_amount3 = resolvePaymentAmount(pendingAmount, billHelper, paymentSpinner, paymentSpinnerTwo, amountField, grandTotal);

        // Single payment: the header records grandTotal as the amount paid to the first account,
        // and there is no second account (0, "").
        if (isSamePayment(paymentSpinner, paymentSpinnerTwo, pendingAmount)) {
            if (getBillType() == 0) {
                String billDate = billDateField.getText().toString();
                String time = sdf.format(cal.getTime());
                boolean interState = interStateBox.isChecked();
                String series = billHelper.getSpinnerText(seriesSpinner);
                String invoiceNo = InvoiceHelper.getEditTextValue(invoiceNoField);
                String remarks = remarksField.getText().toString();
                String phone = phoneField.getText().toString();
                int accountId = ((AccountItem) paymentAccounts.get(paymentSpinner.getSelectedItemPosition())).id;
                String stateName = getStateName();
                int billType = getBillType();
                String chargeOne = chargeOneField.getText().toString();
                String chargeTwo = chargeTwoField.getText().toString();
                String chargeThree = chargeThreeField.getText().toString();
                String dueDate = InvoiceHelper.getEditTextValue(dueDateField);
                String roundOff = InvoiceHelper.getEditTextValue(roundOffField);
                int party_id = getSelectedPartyId();
                int party_state = stateSpinner.getSelectedItemPosition();
                // Arguments go in this order: taxable, sgstAmount twice, cgstAmount, cess, grand
                // total.
                dataStore.saveFullSale(billDate, time, interState, taxableTotal, sgstAmount, sgstAmount, cgstAmount,
                        cessAmount, grandTotal, series, invoiceNo, transactionId, 0, remarks, phone, accountId, grandTotal,
                        0, "", isoDate, stateName, billType, chargeOne, chargeTwo, chargeThree, paid_amount3, dueDate,
                        dueDateIso, roundOff, party_id, party_state, "", "");

            } else {
                String billDate = billDateField.getText().toString();
                String time = sdf.format(cal.getTime());
                String series = billHelper.getSpinnerText(seriesSpinner);
                String invoiceNo = InvoiceHelper.getEditTextValue(invoiceNoField);
                String remarks = remarksField.getText().toString();
                int accountId = ((AccountItem) paymentAccounts.get(paymentSpinner.getSelectedItemPosition())).id;
                String stateName = getStateName();
                int billType = getBillType();
                String chargeOne = chargeOneField.getText().toString();
                String chargeTwo = chargeTwoField.getText().toString();
                String chargeThree = chargeThreeField.getText().toString();
                String dueDate = InvoiceHelper.getEditTextValue(dueDateField);
                String roundOff = InvoiceHelper.getEditTextValue(roundOffField);
                int party_id = getSelectedPartyId();
                int party_state = stateSpinner.getSelectedItemPosition();
                dataStore.saveSimpleSale(billDate, time, taxableTotal, grandTotal, series, invoiceNo, transactionId,
                        0, remarks, contact, accountId, grandTotal, 0, "", isoDate, stateName, billType, chargeOne,
                        chargeTwo, chargeThree, paid_amount3, dueDate, dueDateIso, roundOff, party_id, party_state, "", "");
            }

            // A single payment posts the whole grand total to the first spinner's account.
            savePayment(sdf, cal, grandTotal, paymentSpinner);

        } else {
            // means mixed payments

            if (getBillType() == 0) {

                String billDate = billDateField.getText().toString();
                String time = sdf.format(cal.getTime());
                boolean interState = interStateBox.isChecked();
                String series = billHelper.getSpinnerText(seriesSpinner);
                String invoiceNo = InvoiceHelper.getEditTextValue(invoiceNoField);
                String remarks = remarksField.getText().toString();
                String phone = phoneField.getText().toString();
                int accountId = ((AccountItem) paymentAccounts.get(paymentSpinner.getSelectedItemPosition())).id;
                String paidValue = amountField.getValue();
                // The second account id falls back to 0 when the second spinner has no selected
                // item.
                int secondAccountId = paymentSpinnerTwo.getSelectedItem() == null ? 0
                        : ((AccountItem) paymentAccounts.get(paymentSpinnerTwo.getSelectedItemPosition())).id;
                // The shortfall is stored without its leading "-"; an empty shortfall stays empty.
                String pending = pendingAmount.length() > 0 ? pendingAmount.substring(1) : "";
                String stateName = getStateName();
                int billType = getBillType();
                String chargeOne = chargeOneField.getText().toString();
                String chargeTwo = chargeTwoField.getText().toString();
                String chargeThree = chargeThreeField.getText().toString();
                String dueDate = InvoiceHelper.getEditTextValue(dueDateField);
                String roundOff = InvoiceHelper.getEditTextValue(roundOffField);
                int party_id = getSelectedPartyId();
                int party_state = stateSpinner.getSelectedItemPosition();

                dataStore.saveFullSale(billDate, time, interState, taxableTotal, sgstAmount, sgstAmount, cgstAmount,
                        cessAmount, grandTotal, series, invoiceNo, transactionId, 0, remarks, phone, accountId, paidValue,
                        secondAccountId, pending, isoDate, stateName, billType, chargeOne, chargeTwo, chargeThree,
                        paid_amount3, dueDate, dueDateIso, roundOff, party_id, party_state, "", "");

            } else {

                String billDate = billDateField.getText().toString();
                String time = sdf.format(cal.getTime());
                String series = billHelper.getSpinnerText(seriesSpinner);
                String invoiceNo = InvoiceHelper.getEditTextValue(invoiceNoField);
                String remarks = remarksField.getText().toString();
                int accountId = ((AccountItem) paymentAccounts.get(paymentSpinner.getSelectedItemPosition())).id;
                String paidValue = amountField.getValue();
                int secondAccountId = paymentSpinnerTwo.getSelectedItem() == null ? 0
                        : ((AccountItem) paymentAccounts.get(paymentSpinnerTwo.getSelectedItemPosition())).id;
                String pending = pendingAmount.length() > 0 ? pendingAmount.substring(1) : "";
                String stateName = getStateName();
                int billType = getBillType();
                String chargeOne = chargeOneField.getText().toString();
                String chargeTwo = chargeTwoField.getText().toString();
                String chargeThree = chargeThreeField.getText().toString();
                String dueDate = InvoiceHelper.getEditTextValue(dueDateField);
                String roundOff = InvoiceHelper.getEditTextValue(roundOffField);
                int party_id = getSelectedPartyId();
                int party_state = stateSpinner.getSelectedItemPosition();

                dataStore.saveSimpleSale(billDate, time, taxableTotal, grandTotal, series, invoiceNo, transactionId,
                        0, remarks, contact, accountId, paidValue, secondAccountId, pending, isoDate, stateName, billType,
                        chargeOne, chargeTwo, chargeThree, paid_amount3, dueDate, dueDateIso, roundOff, party_id,
                        party_state, "", "");
            }
            // save money to account 1
            savePayment(sdf, cal, amountField.getValue(), paymentSpinner);
            // save money to account 2
            savePayment(sdf, cal, pendingAmount.substring(1), paymentSpinnerTwo);

        }

        // The interstate flag is stored as "1" or "0"; onCreate reads it back from saved bills and
        // orders by comparing with "1".
        String no = interStateBox.isChecked() ? "1" : "0";

        dataStore.saveOptions(InvoiceHelper.getTextViewValue(extraOneLabel), InvoiceHelper.getTextViewValue(extraTwoLabel), InvoiceHelper.getTextViewValue(extraThreeLabel), InvoiceHelper.getEditTextValue(extraOneField), InvoiceHelper.getEditTextValue(extraTwoField), InvoiceHelper.getEditTextValue(extraThreeField), no, transactionId);

        // The phone text is left in InvoiceHelper.selectedFilter after saving.
        InvoiceHelper.selectedFilter = phoneField.getText().toString();

        // Bills opened from PR, SALERETURN, PURCHASE or SALE set the UPDATE subtitle; all others
        // set SALES.
        if (IntentExtraChecker.extraEquals(Sale.this, "from", "PR") || IntentExtraChecker.extraEquals(Sale.this, "from", "SALERETURN") || IntentExtraChecker.extraEquals(Sale.this, "from", "PURCHASE") || IntentExtraChecker.extraEquals(Sale.this, "from", "SALE")) {
            InvoiceHelper.pendingSubtitle = InvoiceHelper.getStringRes(R.string.UPDATE);
        } else {
            InvoiceHelper.pendingSubtitle = InvoiceHelper.getStringRes(R.string.SALES);
        }
    }

    public final void updateTotals() {

        // totalString must already hold a number; loadCartTotals or the non-GST branch of onCreate
        // sets it before the first call.
        Double base = Double.parseDouble(totalString);

        Double to = NumberParser.parseAmount(InvoiceHelper.getEditTextValue(chargeOneField));

        Double co = NumberParser.parseAmount(InvoiceHelper.getEditTextValue(chargeTwoField));

        Double so = NumberParser.parseAmount(InvoiceHelper.getEditTextValue(chargeThreeField));

        Double d = 0.0;

        if (roundOffBox.isChecked()) {
            d = NumberParser.parseAmount(InvoiceHelper.getEditTextValue(roundOffField));
        }

        // Example: total 1000.00, charges 50, 0 and 0, round off -0.50: the figures passed to
        // sumAmounts are -0.50 and 1050.0, giving 1049.5, then "1049.50" after formatting.
        grandTotalValue = ErrorLogger.sumAmounts(d, so + (co + (to + base)));

        grandTotal = "" + grandTotalValue;

        grandTotal = InvoiceHelper.formatTwoDecimalsText(grandTotal);

        roundedTotal = InvoiceHelper.amountInWords(grandTotalValue);

        // Bill type 0 shows tax and grand total, adding cess only when taxTotal is nonzero; other
        // types show only the grand total.
        if (getBillType() == 0) {

            if (taxTotal == 0.0) {

                totalView.setText(getString(R.string.GST_Total_View, a_2.m(cartItems, new StringBuilder("")), InvoiceHelper.formatRupeesText(cgstAmount, true), InvoiceHelper.formatRupeesText(grandTotal, true)));

            } else {
                totalView.setText(getString(R.string.GST_Cess_Total_View, a_2.m(cartItems, new StringBuilder("")), InvoiceHelper.formatRupeesText(cgstAmount, true), InvoiceHelper.formatRupeesText(cessAmount, true), InvoiceHelper.formatRupeesText(grandTotal, true)));
            }

        } else {

            totalView.setText(getString(R.string.NOGST_Total_View, a_2.m(cartItems, new StringBuilder("")), InvoiceHelper.formatRupeesText(grandTotal, true)));

        }

        // Check to enable round off
        if (!fromOtherSource) {
            if (!totalsShown) {

                if (dataStore.getRoundOffDefault() == 1) {
                    roundOffBox.setChecked(true);

                }
            }
        }
        totalsShown = true;
    }

    public final void loadCartTotals() {
        // Calling size() on a null partyNames throws and makes this return at once; partyNames is
        // built only for bill type 0, so other bill types never reach the grouping.
        try {
            partyNames.size();
        } catch (Exception e) {
            return;
        }

        nextButton.setVisibility(View.VISIBLE);

        ArrayList itemRows3 = new ArrayList();

        // Chooses the cart list as elsewhere, falling back to an empty list so an unknown "fun"
        // yields zero totals.
        ArrayList savedItems = IntentExtraChecker.extraEquals(this, "fun", "saved") ? InvoiceHelper.recentEntries : itemRows3;

        ArrayList recentItems22 = IntentExtraChecker.extraEquals(this, "fun", "current") ? InvoiceHelper.recentItems : savedItems;

        // itemRows is replaced with the fresh grouping, so it always reflects the current cart.
        itemRows.clear();
        itemRows = groupCartItems(partyNames, recentItems22, true);

        Double t1prate = 0.0;

        Double t1cgst = 0.0, t1sgst = 0.0, t1IGST = 0.0, t1CESS = 0.0;

        // Sums each row's index 7 (total), 6 (cess), 4 and 5 (the half-taxes) and 3 (taxable)
        // across all groups.
        for (int ax = 0; ax < itemRows.size(); ax++) {

            t1prate = ErrorLogger.sumAmounts(Double.parseDouble((String) ((ArrayList) itemRows.get(ax)).get(7)), t1prate);

            t1CESS = ErrorLogger.sumAmounts(Double.parseDouble((String) ((ArrayList) itemRows.get(ax)).get(6)), t1CESS);

            t1cgst = ErrorLogger.sumAmounts(Double.parseDouble((String) ((ArrayList) itemRows.get(ax)).get(4)), t1cgst);

            t1sgst = ErrorLogger.sumAmounts(Double.parseDouble((String) ((ArrayList) itemRows.get(ax)).get(5)), t1sgst);

            t1IGST = ErrorLogger.sumAmounts(Double.parseDouble((String) ((ArrayList) itemRows.get(ax)).get(3)), t1IGST);

        }

        cessAmount = ErrorLogger.formatAmount("", t1CESS);

        // cgstAmount gets the sum of both halves, so it holds the whole tax, e.g. 19 + 19 = 38.
        cgstAmount = ErrorLogger.formatAmount("", ErrorLogger.sumAmounts(t1sgst, t1cgst));

        sgstAmount = ErrorLogger.formatAmount("", t1cgst);

        // The variable named t1IGST actually holds summed index 3, the taxable amounts, and
        // becomes taxableTotal.
        taxableTotal = InvoiceHelper.formatTwoDecimals(t1IGST);

        totalString = InvoiceHelper.formatTwoDecimals(t1prate);

        taxTotal = t1CESS;

        updateTotals();

        // Re-registering is harmless because watchField adds at most one watcher per field.
        watchField(chargeOneField);
        watchField(chargeTwoField);
        watchField(chargeThreeField);
    }

    /**
     * Fields that already carry a SaleTextWatcher; it keeps repeated loadCartTotals calls from
     * stacking watchers that would each recompute totals.
     */
    private final HashSet watchedFields = new HashSet();

    public final void watchField(EditText roundoff) {
        // HashSet.add returns false for a field already present, so a field gets a watcher only on
        // its first call.
        if (watchedFields.add(roundoff)) {
            roundoff.addTextChangedListener(new SaleTextWatcher(this, 1));
        }
    }

    public final boolean validateInvoiceNo() {
        // An edited bill keeping its original series and number (compared ignoring case) passes
        // without the duplicate check.
        if (IntentExtraChecker.extraEquals(this, "from", "PR") || IntentExtraChecker.extraEquals(this, "from", "SALERETURN") || IntentExtraChecker.extraEquals(this, "from", "PURCHASE") || IntentExtraChecker.extraEquals(this, "from", "SALE")) {
            if (savedSeries.equalsIgnoreCase(billHelper.getSpinnerText(seriesSpinner)) && savedInvoiceNo.equalsIgnoreCase(InvoiceHelper.getEditTextValue(invoiceNoField))) {
                return true;
            }
        }
        // Bill type 3 shows the raw-number message instead of the invoice one; both reject a
        // series and number pair that isDuplicate reports, after hiding the keyboard.
        if (getBillType() != 3) {
            if (billHelper.isDuplicate(seriesSpinner.getSelectedItem().toString(), InvoiceHelper.getEditTextValue(invoiceNoField))) {
                SpinnerHelper.hideKeyboard(this);
                InvoiceHelper.showMessageDialog(getApplicationContext(), getString(R.string.inv_already, IntentExtraChecker.appendFieldText(invoiceNoField, new StringBuilder().append(billHelper.getSpinnerText(seriesSpinner)))));
                return false;
            }
        } else {
            if (billHelper.isDuplicate(seriesSpinner.getSelectedItem().toString(), InvoiceHelper.getEditTextValue(invoiceNoField))) {
                SpinnerHelper.hideKeyboard(this);
                InvoiceHelper.showMessageDialog(getApplicationContext(), getString(R.string.raw_already, IntentExtraChecker.appendFieldText(invoiceNoField, new StringBuilder().append(billHelper.getSpinnerText(seriesSpinner)))));
                return false;
            }
        }
        return true;
    }

    public final int getBillType() {
        // Reads the int extra "bill"; here 0 selects the tax path and 3 selects raw numbering. A
        // missing extras bundle would throw.
        return getIntent().getExtras().getInt("bill");
    }

    public final String getPaymentSummary() {
        // Text for the export's payment line: with a single payment it is the first account label
        // and the grand total; with a split it is the first label with the typed amount, then the
        // second label with the shortfall without its sign.
        String paymentStr;
        if (isSamePayment(paymentSpinner, paymentSpinnerTwo, pendingAmount)) {
            paymentStr = paymentSpinner.getSelectedItem().toString() + " " + InvoiceHelper.formatRupeesText(grandTotal, false);
        } else paymentStr = paymentSpinner.getSelectedItem().toString() + " " + InvoiceHelper.formatRupeesText(amountField.getValue(), false) + ", " + paymentSpinnerTwo.getSelectedItem().toString() + " " + InvoiceHelper.formatRupeesText(pendingAmount.substring(1), false);
        return paymentStr;
    }

    public final String getStateName() {
        // Position 0 of the state spinner is treated as no state and stored as an empty name.
        String stateName;
        if (stateSpinner.getSelectedItemPosition() == 0) {
            stateName = "";
        } else stateName = stateSpinner.getSelectedItem().toString();
        return stateName;
    }

    public final void submitInvoice(boolean popup) {

        if (PurchaseReturn.allTaxNone(cartItems)) {
            submitSale(popup);
            return;
        }

        Context context = getApplicationContext();
        String text = partyField.getText().toString();
        NumberParser numberParser = Cart.cartAdapter;
        String getInvoiceNo = InvoiceHelper.getEditTextValue(invoiceNoField);
        String getInvoiceName = billDateField.getText().toString();
        String str15 = getStateName();
        Boolean estimate = interStateBox.isChecked();
        String bankId = phoneField.getText().toString();
        String quotationName = extraOneLabel.getText().toString();
        String accountType = extraTwoLabel.getText().toString();
        String accountName = extraThreeLabel.getText().toString();
        String bankId2 = extraOneField.getText().toString();
        String quotationNumber = extraTwoField.getText().toString();
        String accountNumber = extraThreeField.getText().toString();
        int extra = getBillType();
        String balance = chargeOneField.getText().toString();
        String string3 = chargeTwoField.getText().toString();
        String reference = chargeThreeField.getText().toString();
        String paidAmount = paymentSpinner.getSelectedItem().toString();
        String series = billHelper.getSpinnerText(seriesSpinner);
        String summary = getPaymentSummary();
        String dueDate = InvoiceHelper.getEditTextValue(dueDateField);
        Double discount = 0.0;
        // The round off is exported only when its box is checked, otherwise an empty string is
        // passed.
        String roundOff = roundOffBox.isChecked() ? InvoiceHelper.getEditTextValue(roundOffField) : "";

        AsyncTask menuProcess = new InvoicePdfTask(context, this, dataStore, itemRows, taxableTotal, sgstAmount, grandTotal, text, roundedTotal, numberParser, getInvoiceNo, getInvoiceName, str15, estimate, cgstAmount, billDate, cessAmount, bankId, transactionId, isoDate,
                quotationName, accountType, accountName, bankId2, quotationNumber, accountNumber, "", "INVOICE", "", extra, balance, string3, reference, paidAmount,
                series, grandTotalValue, summary, dueDate, false, "", discount, roundOff);

        // When popup is true, temporary files stored for this transaction are cleared before the
        // task starts.
        if (popup) {
            InvoicePdfTask.clearTempFiles(dataStore, transactionId);
        }
        menuProcess.execute(new String[]{""});
    }

    public final void submitSale(boolean cat1) {

        Context context = getApplicationContext();
        String text = partyField.getText().toString();
        NumberParser numberParser = Cart.cartAdapter;
        String getInvoiceNo = InvoiceHelper.getEditTextValue(invoiceNoField);
        String getInvoiceName = billDateField.getText().toString();
        String bank = getStateName();
        String bankId = phoneField.getText().toString();
        String total_item = extraOneLabel.getText().toString();
        String due_amount = extraTwoLabel.getText().toString();
        String dr = extraThreeLabel.getText().toString();
        String quotationName = extraOneField.getText().toString();
        String dr7 = extraTwoField.getText().toString();
        String dr9 = extraThreeField.getText().toString();
        int extra = getBillType();
        String chargeOne = chargeOneField.getText().toString();
        String quotationNumber = chargeTwoField.getText().toString();
        String getInvoiceName3 = chargeThreeField.getText().toString();
        String paymentName = paymentSpinner.getSelectedItem().toString();
        String series = billHelper.getSpinnerText(seriesSpinner);
        String summary = getPaymentSummary();
        String dueDate = InvoiceHelper.getEditTextValue(dueDateField);
        String roundOff = roundOffBox.isChecked() ? InvoiceHelper.getEditTextValue(roundOffField) : "";

        AsyncTask menuItemProcess = new PdfExportTask(context, this, dataStore, itemRows, taxableTotal, grandTotal, text, roundedTotal, numberParser,
                getInvoiceNo, getInvoiceName, bank, billDate, bankId, transactionId, isoDate, total_item, due_amount, dr, quotationName,
                dr7, dr9, "", "INVOICE", "", extra, chargeOne, quotationNumber, getInvoiceName3, paymentName, series,
                grandTotalValue, summary, dueDate, roundOff);

        if (cat1) {
            InvoicePdfTask.clearTempFiles(dataStore, transactionId);
        }

        menuItemProcess.execute(new String[]{""});

    }

    public final void setChange(String amount) {
        // Compares the tendered amount with grandTotal using BigDecimal and updates the change
        // panel and pendingAmount. Example: total "500.00" and amount "600" give 100.00, shown as
        // change to return; amount "450" gives -50.00, making pendingAmount "-50.00" and revealing
        // the second payment row.
        String r = "";
        try {
            // pendingAmount is cleared first, so every outcome other than a shortfall leaves a
            // single payment.
            pendingAmount = "";
            BigDecimal change = new BigDecimal(grandTotal);
            change = new BigDecimal(amount).subtract(change);
            int x = change.compareTo(new BigDecimal("0"));
            amount = change.toString();
            // compareTo returns 1, 0 or -1 here: positive means change to give, zero means exact
            // payment, negative means short.
            if (x == 1) {
                r = InvoiceHelper.getStringRes(R.string.Give_Change) + " : " + InvoiceHelper.formatRupeesText(amount, true);
                changeText.setText(r);
                changeText.setTextColor(getResources().getColor(R.color.hari));
                balanceText.setText("");
                summaryCard.setVisibility(View.VISIBLE);
                otherTypeLayout.setVisibility(View.GONE);
            } else if (x == 0) {
                changeText.setText("");
                balanceText.setText("");
                otherTypeLayout.setVisibility(View.GONE);
                summaryCard.setVisibility(View.VISIBLE);
            } else {
                r = InvoiceHelper.getStringRes(R.string.Payment_Short_By) + " : " + InvoiceHelper.formatRupeesText(amount, true);
                changeText.setText(r);
                changeText.setTextColor(getResources().getColor(R.color.bhari));
                // substring(1) drops the minus sign for display, e.g. "-50.00" becomes "50.00".
                r = InvoiceHelper.formatRupeesText(amount.substring(1), true) + " " + InvoiceHelper.getStringRes(R.string.Covered_by) + " ";
                balanceText.setText(r);
                pendingAmount = "" + change;
                otherTypeLayout.setVisibility(View.VISIBLE);
                summaryCard.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            // Unparsable text, such as an empty amount field, raises NumberFormatException and
            // lands here, which hides the second payment row and clears the shortfall.
            otherTypeLayout.setVisibility(View.GONE);
            changeText.setText("");
            summaryCard.setVisibility(View.VISIBLE);
            pendingAmount = "";
        }
    }

    public final void updateTransactionId() {
        // Edits of an existing record (PR, SALERETURN, PURCHASE, SALE) reuse its timestamp so
        // saves go to the same key; other bills get the current time in milliseconds.
        if (IntentExtraChecker.extraEquals(this, "from", "PR") || IntentExtraChecker.extraEquals(this, "from", "SALERETURN") || IntentExtraChecker.extraEquals(this, "from", "PURCHASE") || IntentExtraChecker.extraEquals(this, "from", "SALE")) {
            transactionId = InvoiceHelper.currentTimestamp;
        } else {
            transactionId = "" + System.currentTimeMillis();
        }
    }

    public final void showPaymentPanel() {
        // Hides the summary card; if the payment layout is showing, it runs a 200 ms animation
        // with SaleDialogCallback as end listener and shows the pay layout.
        nextButton.setVisibility(View.VISIBLE);
        summaryCard.setVisibility(View.GONE);

        if (paymentLayout.getVisibility() == View.VISIBLE) {
            AnimatorBuilder builder = AnimatorHelper.forView(paymentLayout);
            AnimatorHelper animator = builder.animator;
            animator.duration = 200L;
            builder.prepare();
            animator.endListener = new SaleDialogCallback(this, 0);
            builder.start();
            payLayout.setVisibility(View.VISIBLE);
        }
    }

    public void addimg(View v) {
        // Opens the image picker for slot 2, in edit mode when the sale was opened from "SALE" and
        // in add mode otherwise.
        Intent multimage = new Intent(getApplicationContext(), MultiImageActivity.class);
        multimage.putExtra("pos", 2);
        if (getIntent().getExtras().getString("from").equalsIgnoreCase("SALE")) {
            multimage.putExtra("fun", "edit");
        } else {
            multimage.putExtra("fun", "add");
        }
        startActivity(multimage);
    }

    public void clearparty(View v) {
        // Clearing currentReceipt makes getSelectedPartyId return -1 and stops onResume from
        // refilling the party.
        partyField.setText("");
        phoneField.setText("");
        InvoiceHelper.currentReceipt = null;
    }

    @Override
    public final void onBackPressed() {
        // Back finishes the screen while the pay layout is visible; otherwise it only runs
        // showPaymentPanel when the payment layout is visible.
        if (payLayout.getVisibility() == View.VISIBLE) {

            finish();

        } else {
            if (paymentLayout.getVisibility() == View.VISIBLE) {
                showPaymentPanel();
            }

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Wires the form in a fixed order: views, optional fields and charges, spinners and
        // listeners, the cart list, dates, series, then data from a saved sale or an order, then
        // totals. Totals run last because they read fields filled by the earlier steps.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sale_new);
        // In round-off-enabled mode the form is hidden, and the end of this method exports and
        // finishes without user input.
        if (InvoiceHelper.roundOffEnabled) {
            findViewById(R.id.container).setVisibility(View.INVISIBLE);
        }
        payLayout = findViewById(R.id.pay);
        paymentLayout = findViewById(R.id.payment);
        RelativeLayout con = findViewById(R.id.con);
        summaryCard = findViewById(R.id.cardd1);
        remarksField = findViewById(R.id.fullrem);
        paymentField = findViewById(R.id.paymt);
        seriesSpinner = findViewById(R.id.spin);
        totalView = findViewById(R.id.show);
        noImageText = findViewById(R.id.noimg);
        interStateBox = findViewById(R.id.inter);
        roundOffField = findViewById(R.id.roff);
        roundOffBox = findViewById(R.id.round);
        totalText = findViewById(R.id.tot);
        trText = findViewById(R.id.tr);
        balanceText = findViewById(R.id.paymt2);
        nextButton = findViewById(R.id.buttonnext);
        invoiceLabel = findViewById(R.id.invc);
        otherTypeLayout = findViewById(R.id.othertype);
        invoiceNoField = findViewById(R.id.invoice);
        billDateField = findViewById(R.id.da);
        dueDateField = findViewById(R.id.duedate);
        partyField = findViewById(R.id.party);
        phoneField = findViewById(R.id.phonetxt);
        amountField = findViewById(R.id.tre);
        amountField.applyIndianFormat();
        fontManager = new ToolbarHelper(this, Boolean.TRUE);
        amountField.setTypeface(fontManager.getTypeface());
        changeText = findViewById(R.id.cha);
        clearStockButton = findViewById(R.id.button16);
        TextView summaryInfo = findViewById(R.id.cardel);
        clearStockButton.setText(InvoiceHelper.getStringRes(R.string.Bill___Clear_from_Stock));
        // The interstate box starts disabled; the state spinner's listener receives it along with
        // the bill type.
        interStateBox.setEnabled(false);
        InvoiceHelper.setEditable(partyField, Boolean.FALSE);

        setSupportActionBar((Toolbar) findViewById(R.id.appbarlayout_tool_bar));
        getSupportActionBar().q(true);

        fontManager.setTitle(getSupportActionBar(), InvoiceHelper.getStringRes(R.string.Sale));

        if (!IntentExtraChecker.extraEquals(this, "from", "normal")) {
            fromOtherSource = true;
        }

        dataStore = App.getDatabase();

        if (dataStore.isDueDateAllowed()) {
            dueDateEnabled = true;
        }

        extraOneLabel = findViewById(R.id.bopt1t);
        extraOneField = findViewById(R.id.bopt1e);
        extraTwoLabel = findViewById(R.id.bopt2t);
        extraTwoField = findViewById(R.id.bopt2e);
        extraThreeLabel = findViewById(R.id.bopt3t);
        extraThreeField = findViewById(R.id.bopt3e);

        extraOneLayout = findViewById(R.id.bopt1);
        extraTwoLayout = findViewById(R.id.bopt2);
        extraThreeLayout = findViewById(R.id.bopt3);

        chargeOneLayout = findViewById(R.id.cl1);
        chargeTwoLayout = findViewById(R.id.cl2);
        chargeThreeLayout = findViewById(R.id.cl3);

        chargeOneLabel = findViewById(R.id.ch1);
        chargeTwoLabel = findViewById(R.id.ch2);
        chargeThreeLabel = findViewById(R.id.ch3);

        chargeOneField = findViewById(R.id.ct1);
        chargeTwoField = findViewById(R.id.ct2);
        chargeThreeField = findViewById(R.id.ct3);

        // All optional charge and extra rows start hidden and are shown only when a label or value
        // is present.
        chargeOneLayout.setVisibility(View.GONE);
        chargeTwoLayout.setVisibility(View.GONE);
        chargeThreeLayout.setVisibility(View.GONE);
        extraOneLayout.setVisibility(View.GONE);
        extraTwoLayout.setVisibility(View.GONE);
        extraThreeLayout.setVisibility(View.GONE);

        InvoiceHelper.setAmountInput(chargeOneField);
        InvoiceHelper.setAmountInput(chargeTwoField);
        InvoiceHelper.setAmountInput(chargeThreeField);
        // Charge fields accept amounts, while the round-off field uses signed input so it can
        // reduce the total.
        InvoiceHelper.setSignedAmountInput(roundOffField);
        // provision to enable or disable additional fields
        if (dataStore.isSectionEnabled(0, "additional_fields")) {
            // Entries 3, 4 and 5 of the additional fields list each hold a label at index 0 and a
            // default value at index 1.
            ArrayList additionalFields = dataStore.getAdditionalFields();

            extraOneLabel.setText((CharSequence) ((ArrayList) additionalFields.get(3)).get(0));
            extraOneField.setText((CharSequence) ((ArrayList) additionalFields.get(3)).get(1));

            extraTwoLabel.setText((CharSequence) ((ArrayList) additionalFields.get(4)).get(0));
            extraTwoField.setText((CharSequence) ((ArrayList) additionalFields.get(4)).get(1));

            extraThreeLabel.setText((CharSequence) ((ArrayList) additionalFields.get(5)).get(0));
            extraThreeField.setText((CharSequence) ((ArrayList) additionalFields.get(5)).get(1));

            if (!ErrorLogger.isTextEqual(extraOneLabel, "")) {
                extraOneLayout.setVisibility(View.VISIBLE);
            }
            if (!ErrorLogger.isTextEqual(extraTwoLabel, "")) {
                extraTwoLayout.setVisibility(View.VISIBLE);
            }
            if (!ErrorLogger.isTextEqual(extraThreeLabel, "")) {
                extraThreeLayout.setVisibility(View.VISIBLE);
            }
        }

        if (dataStore.isSectionEnabled(0, "additional_charge")) {
            // Each of the three charge labels is shown only when non-empty.
            ArrayList chargeList = dataStore.getAdditionalCharges(getApplicationContext());

            chargeOneLabel.setText((CharSequence) chargeList.get(0));
            chargeTwoLabel.setText((CharSequence) chargeList.get(1));
            chargeThreeLabel.setText((CharSequence) chargeList.get(2));

            if (!ErrorLogger.isTextEqual(chargeOneLabel, "")) {
                chargeOneLayout.setVisibility(View.VISIBLE);
            }
            if (!ErrorLogger.isTextEqual(chargeTwoLabel, "")) {
                chargeTwoLayout.setVisibility(View.VISIBLE);
            }
            if (!ErrorLogger.isTextEqual(chargeThreeLabel, "")) {
                chargeThreeLayout.setVisibility(View.VISIBLE);
            }
        }

        spinnerAdapters = new b_2();

        paymentSpinner = findViewById(R.id.spinnerpayment);

        paymentSpinnerTwo = findViewById(R.id.spinnerpayment2);

        stateSpinner = findViewById(R.id.state);

        // The same accounts list feeds both payment spinners, so savePayment and saveBill can look
        // up ids by position.
        paymentAccounts = dataStore.getPaymentAccounts(getApplicationContext());

        b_2.b(this, paymentSpinner, paymentAccounts);
        b_2.c(this, stateSpinner, (String[]) spinnerAdapters.c);

        partyField.setOnClickListener(new SaleActionClickListener(this, 2));

        b_2.b(this, paymentSpinnerTwo, paymentAccounts);

        paymentSpinnerTwo.setOnItemSelectedListener(new SaleItemSelectedListener(this, 0));
        paymentSpinner.setOnItemSelectedListener(new SaleItemSelectedListener(this, 1));

        stateSpinner.setOnItemSelectedListener(new ReturnItemSelectedListener(getBillType(), interStateBox, 1));

        if (dueDateEnabled) {
            billHelper.setupAutoText(dueDateField, new SaleDialogCallback(this, 3));
        }

        // A missing cart list closes the screen at once; "current" is checked after "saved", so it
        // wins if both match.
        if (IntentExtraChecker.extraEquals(this, "fun", "saved")) {
            ArrayList savedItems = InvoiceHelper.recentEntries;
            if (savedItems == null) {
                finish();
                return;
            }
            cartItems = savedItems;
        }

        if (IntentExtraChecker.extraEquals(this, "fun", "current")) {
            ArrayList currentItems = InvoiceHelper.recentItems;
            if (currentItems == null) {
                finish();
                return;
            }
            cartItems = currentItems;
        }

        Calendar calendar = Calendar.getInstance();

        Date currentDate = calendar.getTime();

        // Bill and iso dates default to today, e.g. "05/Mar/2024" shown and "2024-03-05" stored.
        billDate = currentDate;

        displayDateFormat = new SimpleDateFormat("dd/MMM/yyyy", Locale.ENGLISH);
        String date1 = displayDateFormat.format(currentDate);
        isoDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        isoDate = isoDateFormat.format(currentDate);
        billDateField.setText(date1);

        if (dueDateEnabled) {

            // The due date is today plus billHelper.getDefaultValue() days, kept in both display
            // and iso form.
            calendar.add(Calendar.DATE, billHelper.getDefaultValue());

            String formattedDueDate = displayDateFormat.format(calendar.getTime());
            dueDateField.setText(formattedDueDate);

            dueDateIso = isoDateFormat.format(calendar.getTime());

        }

        // Bill type 3 uses prefix set 8 and the raw-number label; all other types use prefix set
        // 0.
        if (getBillType() != 3) {
            billHelper.setupPrefixSpinner(seriesSpinner, 0, this, invoiceNoField);
            invoiceLabel.setText(InvoiceHelper.getStringRes(R.string.Invoice_No) + " : ");
        } else {
            billHelper.setupPrefixSpinner(seriesSpinner, 8, this, invoiceNoField);
            invoiceLabel.setText(InvoiceHelper.getStringRes(R.string.Raw_No) + " : ");
        }

        // Editing a saved sale: j holds the stored bill fields by fixed index, e.g. 1 bill date, 2
        // party name, 3 state, 4 and 6 account ids, 5 paid amount, 7 shortfall, 10 remarks, 11-16
        // extra fields, 17 interstate, 19-21 charges, 23-24 due date, 25 round off and 27 iso
        // date.
        if (IntentExtraChecker.extraEquals(this, "fun", "saved") && IntentExtraChecker.extraEquals(this, "from", "SALE")) {

            ArrayList j = dataStore.getSavedBillDetails(InvoiceHelper.currentTimestamp);

            Log.e("Sale.j.init", j.size() + "/" + j.toString());

            // split invoice series and number
            ArrayList savedBillData = billHelper.getReferencesByTimestamp(InvoiceHelper.currentTimestamp);

            savedSeries = (String) savedBillData.get(0);
            savedInvoiceNo = (String) savedBillData.get(1);

            invoiceNoField.setText(savedInvoiceNo);

            // Selects the spinner entry whose text matches the saved series ignoring case; an
            // unmatched series leaves the current selection.
            for (int varSave = 0; varSave < ((ArrayList) billHelper.extra).size(); varSave++) {
                if (((String) ((ArrayList) billHelper.extra).get(varSave)).equalsIgnoreCase(savedSeries)) {
                    seriesSpinner.setSelection(varSave);
                    break;
                }
            }
            billDateField.setText((CharSequence) j.get(1));

            if (!dueDateEnabled) {
                findViewById(R.id.duelin).setVisibility(View.GONE);
            }
            if (!InvoiceHelper.isSameText((String) j.get(23), "")) {
                dueDateField.setText((CharSequence) j.get(23));
                dueDateIso = (String) j.get(24);
                findViewById(R.id.duelin).setVisibility(View.VISIBLE);
            }

            // A stored round off is restored and its box checked, so updateTotals includes it.
            if (j.get(25) != null) {
                if (!InvoiceHelper.isSameText((String) j.get(25), "")) {
                    roundOffField.setText((CharSequence) j.get(25));
                    roundOffBox.setChecked(true);
                }
            }

            isoDate = (String) j.get(27);

            for (int a7 = 0; a7 < ((String[]) spinnerAdapters.c).length; a7++) {
                if (((String) j.get(3)).equalsIgnoreCase(((String[]) spinnerAdapters.c)[a7])) {
                    stateSpinner.setSelection(a7);
                }
            }
            remarksField.setText((CharSequence) j.get(10));

            if (!InvoiceHelper.isSameText(((String) j.get(11)), "")) {
                extraOneLabel.setText((CharSequence) j.get(11));
            }

            if (!InvoiceHelper.isSameText(((String) j.get(12)), "")) {
                extraTwoLabel.setText((CharSequence) j.get(12));
            }

            if (!InvoiceHelper.isSameText(((String) j.get(13)), "")) {
                extraThreeLabel.setText((CharSequence) j.get(13));
            }
            extraOneField.setText((CharSequence) j.get(14));
            extraTwoField.setText((CharSequence) j.get(15));
            extraThreeField.setText((CharSequence) j.get(16));

            chargeOneField.setText((CharSequence) j.get(19));
            chargeTwoField.setText((CharSequence) j.get(20));
            chargeThreeField.setText((CharSequence) j.get(21));

            if (((String) j.get(17)).equalsIgnoreCase("1")) {
                interStateBox.setChecked(true);
            }

            paymentField.setText((CharSequence) j.get(18));

            // Account ids are compared as text against each account's id to set both payment
            // spinners.
            for (int a = 0; a < paymentAccounts.size(); a++) {
                if (((String) j.get(4)).equalsIgnoreCase("" + ((AccountItem) paymentAccounts.get(a)).id)) {
                    paymentSpinner.setSelection(a);
                }
                if (((String) j.get(6)).equalsIgnoreCase("" + ((AccountItem) paymentAccounts.get(a)).id)) {
                    paymentSpinnerTwo.setSelection(a);
                }
            }

            // A stored second account means a split payment: the shortfall is restored with a
            // leading "-" to match the convention setChange uses, and "0" becomes empty.
            if (!((String) j.get(6)).equalsIgnoreCase("")) {

                amountField.setText((CharSequence) j.get(5));

                pendingAmount = (String) j.get(7);

                if (pendingAmount.equalsIgnoreCase("0")) {
                    pendingAmount = "";
                } else {
                    pendingAmount = "-" + pendingAmount;
                }
            }

            if (!((String) j.get(2)).equalsIgnoreCase("")) {

                // A party found by name is marked selected, so onResume does not re-apply its
                // state over the saved one.
                PartyInfo party = dataStore.getPartyByName((String) j.get(2));
                InvoiceHelper.currentReceipt = party;
                if (party != null) {
                    party.selected = true;

                    partyField.setText(party.name);
                    phoneField.setText(InvoiceHelper.currentReceipt.phone);
                }
            }

            updateImageCount(noImageText);

        }

        // Converting a quote, order, delivery or proforma: order holds the source fields by index
        // (2 party, 3-8 extra fields, 9 interstate, 13-15 charges, 16 state, 19 round off).
        if (IntentExtraChecker.extraEquals(this, "from", "QUOTE") || IntentExtraChecker.extraEquals(this, "from", "PORDER") || IntentExtraChecker.extraEquals(this, "from", "DELIVER") || IntentExtraChecker.extraEquals(this, "from", "PROFORMA") || IntentExtraChecker.extraEquals(this, "from", "SORDER")) {

            ArrayList order = dataStore.getOrderDetails(InvoiceHelper.currentTimestamp);

            if (!dueDateEnabled) {
                findViewById(R.id.duelin).setVisibility(View.GONE);
            }

            // The order path attaches AmountSpinnerListener to the series spinner, which the
            // saved-sale path does not.
            seriesSpinner.setOnItemSelectedListener(new AmountSpinnerListener(billHelper, invoiceNoField, seriesSpinner));

            if (order.get(19) != null) {
                if (!InvoiceHelper.isSameText((String) order.get(19), "")) {
                    roundOffField.setText((CharSequence) order.get(19));
                    roundOffBox.setChecked(true);
                }
            }
            extraOneLabel.setText((CharSequence) order.get(3));
            extraTwoLabel.setText((CharSequence) order.get(4));
            extraThreeLabel.setText((CharSequence) order.get(5));

            extraOneField.setText((CharSequence) order.get(6));
            extraTwoField.setText((CharSequence) order.get(7));
            extraThreeField.setText((CharSequence) order.get(8));

            if (((String) order.get(9)).equalsIgnoreCase("1")) {
                interStateBox.setChecked(true);
            }

            chargeOneField.setText((CharSequence) order.get(13));
            chargeTwoField.setText((CharSequence) order.get(14));
            chargeThreeField.setText((CharSequence) order.get(15));

            for (int a7 = 0; a7 < ((String[]) spinnerAdapters.c).length; a7++) {
                if (((String) order.get(16)).equalsIgnoreCase(((String[]) spinnerAdapters.c)[a7])) {

                    stateSpinner.setSelection(a7);

                }
            }

            updateImageCount(noImageText);

            if (!((String) order.get(2)).equalsIgnoreCase("")) {

                // Unlike the saved-sale path, the party is not marked selected here, so onResume
                // may still apply its stored state.
                PartyInfo party = dataStore.getPartyByName((String) order.get(2));
                InvoiceHelper.currentReceipt = party;

                if (party != null) {
                    partyField.setText(party.name);
                    phoneField.setText(InvoiceHelper.currentReceipt.phone);
                }
            }

        }

        // Rows are revealed when a restored value or label is non-empty, even if the settings
        // section left them hidden.
        if (!InvoiceHelper.getEditTextValue(chargeOneField).equalsIgnoreCase("")) {
            chargeOneLayout.setVisibility(View.VISIBLE);
        }

        if (!InvoiceHelper.getEditTextValue(chargeTwoField).equalsIgnoreCase("")) {
            chargeTwoLayout.setVisibility(View.VISIBLE);
        }

        if (!InvoiceHelper.getEditTextValue(chargeThreeField).equalsIgnoreCase("")) {
            chargeThreeLayout.setVisibility(View.VISIBLE);
        }

        if (!InvoiceHelper.getTextViewValue(extraOneLabel).equalsIgnoreCase("")) {
            extraOneLayout.setVisibility(View.VISIBLE);
        }

        if (!InvoiceHelper.getTextViewValue(extraTwoLabel).equalsIgnoreCase("")) {
            extraTwoLayout.setVisibility(View.VISIBLE);
        }

        if (!InvoiceHelper.getTextViewValue(extraThreeLabel).equalsIgnoreCase("")) {
            extraThreeLayout.setVisibility(View.VISIBLE);
        }

        if (!fromOtherSource) {
            if (!dueDateEnabled) {
                findViewById(R.id.duelin).setVisibility(View.GONE);
            }
            try {
                // A new bill starts on the stored default state; an invalid index is ignored by
                // the empty catch.
                int DEFAULT_STATE_INDEX = dataStore.getDefaultStateIndex();

                stateSpinner.setSelection(DEFAULT_STATE_INDEX);

            } catch (Exception e) {

            }
        }

        appState = App.getSettings();

        if (getBillType() == 3) {
            clearStockButton.setText(InvoiceHelper.getStringRes(R.string.Sell___Clear_from_Stock));
        }

        interStateBox.setOnCheckedChangeListener(new SaleCheckedListener(this, 1));

        nextButton.setOnClickListener(new SaleActionClickListener(this, 3));

        amountField.addTextChangedListener(new SaleTextWatcher(this, 0));

        calendarInstance = Calendar.getInstance();

        pendingTask = new DatePickerListener(this, 4);

        billDateField.setOnClickListener(new SaleActionClickListener(this, 0));

        summaryCard.setOnClickListener(new SaleActionClickListener(this, 1));

        roundOffBox.setOnCheckedChangeListener(new SaleCheckedListener(this, 0));

        watchField(roundOffField);

        // Bill type 0 collects distinct group names through a HashSet (order not preserved) into
        // partyNames, then runs the grouped totals.
        if (getBillType() == 0) {
            ArrayList recentItems2 = new ArrayList();

            if (IntentExtraChecker.extraEquals(Sale.this, "fun", "saved")) {
                recentItems2 = InvoiceHelper.recentEntries;
            }

            if (IntentExtraChecker.extraEquals(Sale.this, "fun", "current")) {
                recentItems2 = InvoiceHelper.recentItems;
            }

            partyNames = new ArrayList();

            ArrayList z1 = new ArrayList();

            for (int g1 = 0; g1 < recentItems2.size(); g1++) {
                z1.add(((CartItem) recentItems2.get(g1)).groupName);
            }

            for (String s : new HashSet<String>(z1)) {
                partyNames.add(s);
            }

            showPaymentPanel();

            interStateBox.setVisibility(View.VISIBLE);

            loadCartTotals();
        } else {

            // Non-tax bills post DelayedRunnable mode 11 after 150 ms and sum discounted line
            // amounts; the taxable total is also the base for updateTotals.
            new Handler().postDelayed(new DelayedRunnable(this, 11), 150L);

            interStateBox.setVisibility(View.GONE);

            nextButton.setVisibility(View.VISIBLE);

            ArrayList recentItems2 = new ArrayList();

            if (IntentExtraChecker.extraEquals(this, "fun", "saved")) {
                recentItems2 = InvoiceHelper.recentEntries;
            }

            if (IntentExtraChecker.extraEquals(this, "fun", "current")) {
                recentItems2 = InvoiceHelper.recentItems;
            }

            Double tprice = 0.0;

            for (int t1 = 0; t1 < recentItems2.size(); t1++) {

                Double prate = ((CartItem) recentItems2.get(t1)).price;
                Double disc = ((CartItem) recentItems2.get(t1)).discount;
                Double qty = ((CartItem) recentItems2.get(t1)).quantity;
                // Same discount rule as groupCartItems: price 200, disc 10, qty 3 gives a line
                // amount computed from 180 and 3.
                Double subTotal = ErrorLogger.multiply(qty, prate - disc * prate / 100.0);

                tprice = ErrorLogger.sumAmounts(subTotal, tprice);

            }

            taxableTotal = InvoiceHelper.formatTwoDecimals(tprice);

            totalString = taxableTotal;

            updateTotals();

            watchField(chargeOneField);
            watchField(chargeTwoField);
            watchField(chargeThreeField);

        }

        // Round-off-enabled mode exports straight away without clearing temp files and closes the
        // screen.
        if (InvoiceHelper.roundOffEnabled) {

            if (getBillType() == 0) {

                submitInvoice(false);
                finish();
            } else {
                submitSale(false);
                finish();
            }

        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    /**
     * When the cart is empty or missing, a message is shown and the app returns to the dashboard.
     * In that case the rest of the screen is not refreshed.
     */
    @Override
    public final void onResume() {
        if (appState == null) {
            appState = App.getSettings();
        }
        // Only a non-empty cart refreshes the screen; super.onResume() is still called on every
        // path.
        ArrayList items = cartItems;
        if (items != null && items.size() != 0) {

            InvoiceHelper.hideAdHolder(this);

            // A null Cart.cartAdapter resets the current items to an empty list and closes the
            // screen.
            if (Cart.cartAdapter == null) {
                InvoiceHelper.recentItems = new ArrayList<>();
                super.onResume();
                finish();
                return;
            }

            if (noImageText == null) {
                noImageText = findViewById(R.id.noimg);
            }

            // Refreshes the image count, which can change after the image picker returns.
            noImageText.setText(ImageStore.getImages(2).size() + " " + InvoiceHelper.getStringRes(R.string.Images));

            // Reapplies any party in currentReceipt; the selected flag keeps this from repeating
            // state changes.
            restoreParty(partyField, phoneField, stateSpinner, interStateBox, false);

            try {
                partyField.clearFocus();
            } catch (Exception e) {

            }

            super.onResume();
            return;
        }

        super.onResume();
        InvoiceHelper.showMessageDialog(getApplicationContext(), InvoiceHelper.getStringRes(R.string.No_Products_in_Cart));
        InvoiceHelper.openDashboard(this);
    }

    public void opencon(View view) {
        // Both contact handlers open the shared contact picker from InvoiceHelper.
        selectcontact(view);
    }

    public void selectcontact(View view) {
        InvoiceHelper.openContactPicker(this);
    }

}
