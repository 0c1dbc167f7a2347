/*
 * Records one payment made to or received from a contact, either new or reopened for editing, and
 * can link it to the contact's open bills and ledger entries. onCreate reads the launching extras
 * for direction (isOut), edit mode (isOld) and due mode (due), fills the form from the database
 * when editing, and sets up pickers, watchers and the link switch. loadTransactions builds the
 * list of linkable entries and the paging queries. validateBalance totals the selected entries
 * against the final amount and leaves its results in computedTotal and unpaidTotal. save checks
 * the form and asks for confirmation, and submitPayment hands the form and those totals to
 * PaymentPdfGenerator, while the current contact is shared through InvoiceHelper.currentReceipt.
 */
package melnoria.gstbillingapp.transaction;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.ScrollListener;
import app.adapters.TransactionAdapter;

import app.adapters2.BulkActionHandler;
import app.adapters2.SpinnerHelper;

import app.config.AppSettings;
import app.config.DecimalInputFilter;
import app.config.InvoiceHelper;

import app.dialog.DialogFactory;

import app.invoice.pdf.DriveToggleListener;

import app.listener.PaymentInOutTextWatcher;
import app.listener.DatePickerListener;
import app.listener.DueTerm;
import app.listener.PaymentActionListener;
import app.listener.PaymentInOutClickListener;
import app.listener.PaymentInOutRunnable;

import app.math.NumberParser;
import utils.PickerClickListener;

import com.google.android.gms.measurement.internal.a_2;
import com.google.android.material.appbar.AppBarLayout;

import util.ErrorLogger;

import app.menu.ImageStore;
import app.menu.ToolbarHelper;

import app.ledger.DatabaseHelper;

import melnoria.gstbillingapp.App;
import melnoria.gstbillingapp.R;
import melnoria.gstbillingapp.root.BaseActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import editor.EditorUpdateListener;

import libraries.multiimageviewer.MultiImageActivity;
import libraries.resizetext.RobotoBold;
import libraries.resizetext.RobotoRegular;
import libraries.singlelibrary.layouts.GridManager;

import pdf.PaymentPdfGenerator;

import app.billing.AccountItem;

import intents.IntentExtraChecker;

/**
 * Most fields are public and mutable because listeners and helpers built with this activity as
 * their argument read and write them.
 */
public class PaymentInOut extends BaseActivity {
    /**
     * True when the isOld extra was set and the form was filled from a stored record; it decides
     * re-validation in submitPayment, the delete dialog in del and whether save keeps the stored
     * stamp.
     */
    public boolean isEditMode;
    /**
     * Invoice number and prefix as loaded in edit mode; save skips the duplicate check while both
     * still match the form, compared ignoring case.
     */
    public String originalInvoice = "";
    public String originalBank = "";

    /**
     * Set from the isOut extra; it flips the sign of every selected entry in validateBalance and
     * picks the position codes used in the queries of loadTransactions.
     */
    public boolean isPaymentOut;
    public RecyclerView recyclerView;
    public TransactionAdapter transactionAdapter;
    public boolean isLinkingEnabled = false;
    /**
     * Entries shown in the recycler view, rebuilt by loadTransactions in this order: due entry,
     * already linked entries, then the first page of open entries. The same list object goes to
     * the adapter, the bulk handler and submitPayment.
     */
    public ArrayList transactionList;
    public DatabaseHelper dbManager;
    public AppSettings appSettings;
    public String partyPhone;
    public EditText totalsEdit, finalAmountEdit, discountEdit;
    public TextView bopt1Title, bopt2Title, bopt3Title;
    public EditText bopt1Edit, bopt2Edit, bopt3Edit;

    public Spinner bankSpinner;
    public EditText paymentEdit, remarkEdit, dateEdit, invoiceEdit, partyEdit;
    public Calendar calendar;
    public ArrayList paymentModes;
    public Spinner paymentSpinner;
    public ToolbarHelper progressDialog;
    public RobotoRegular noImageText;
    public Button imageButton;
    public SwitchCompat linkSwitch;
    public LinearLayout bopt1Layout, bopt2Layout, bopt3Layout;
    public TextView amountTypeLabel;

    public int pendingCount = (int) 0;
    /**
     * Fills the prefix spinner; its extra list holds the prefix texts that onCreate matches
     * against originalBank.
     */
    public final SpinnerHelper spinnerHelper = new SpinnerHelper();
    /**
     * Set when opened with the due extra; loadTransactions then puts the single entry with
     * dueTimestamp at the head of the list.
     */
    public boolean fromDue;
    public String dueTimestamp = "";

    /**
     * Open-entry query and its count query, kept on the instance after loadTransactions builds
     * them; listQuery is also what loads the first page.
     */
    public String listQuery = "", countQuery = "";
    /**
     * Written only by validateBalance: the final amount plus the signed sum of selected entries,
     * or the final amount alone when there is no adapter or the list is empty. submitPayment
     * passes it on as unusedAmount.
     */
    public double computedTotal = 0.0;

    /**
     * Stored form yyyy-MM-dd; dateTimeStamp holds the shown date followed by the time. In edit
     * mode they come from SYSDATE, and from DATE plus TIME, of the stored row.
     */
    public String dateStamp = "";
    public String dateTimeStamp = "";

    /**
     * TIMESTAMP key of this payment: empty for a new payment until save sets it from the clock,
     * and taken from InvoiceHelper.currentTimestamp in edit mode. Every edit-mode query keys on
     * it.
     */
    public String paymentStamp = "";
    /**
     * Offset and page size for the first page of open entries; loadTransactions resets them to 0
     * and to the settings' page size on every call.
     */
    public int totalCount, transactionOffset = 0;
    /**
     * Signed sum of the selected entries' paid amounts from the last validateBalance, before the
     * final amount is added; submitPayment passes it as linkedAmount.
     */
    public Double unpaidTotal = 0.0;

    /**
     * Returns false after an alert when the selected entries outweigh the final amount, otherwise
     * stores the totals and returns true. Paying out, codes 0, 4, 14 and 16 add their paid amount
     * and 3, 9, 15 and 17 subtract it; receiving reverses both. Example paying out: code 0 paid
     * 100 and code 3 paid 40 give 60 as unpaidTotal, and a final amount of 50 makes computedTotal
     * 110. Receiving, code 0 paid 100 with final 50 gives -50, so the alert shows 50 with its
     * minus sign removed.
     */
    public final boolean validateBalance() {
        if (this.transactionAdapter != null) {
            // The adapter's items are the same transactionList that loadTransactions built.
            // Unselected entries and codes outside both groups add nothing.
            ArrayList transactions = this.transactionAdapter.items;
            double balance = 0.0;
            for (int i = 0; i < transactions.size(); i++) {
                if (((DueTerm) transactions.get(i)).selected) {
                    // selected entries add to or take from the amount depending on the payment direction
                    if (this.isPaymentOut) {
                        if (((DueTerm) transactions.get(i)).position == 0 ||
                                ((DueTerm) transactions.get(i)).position == 4 ||
                                ((DueTerm) transactions.get(i)).position == 16 ||
                                ((DueTerm) transactions.get(i)).position == 14) {
                            balance += NumberParser.parse(((DueTerm) transactions.get(i)).paid);
                        }
                        if (((DueTerm) transactions.get(i)).position == 3 ||
                                ((DueTerm) transactions.get(i)).position == 9 ||
                                ((DueTerm) transactions.get(i)).position == 17 ||
                                ((DueTerm) transactions.get(i)).position == 15) {
                            balance -= NumberParser.parse(((DueTerm) transactions.get(i)).paid);
                        }
                    } else {

                        if (((DueTerm) transactions.get(i)).position == 0 ||
                                ((DueTerm) transactions.get(i)).position == 4 ||
                                ((DueTerm) transactions.get(i)).position == 16 ||
                                ((DueTerm) transactions.get(i)).position == 14) {
                            balance -= NumberParser.parse(((DueTerm) transactions.get(i)).paid);
                        }
                        if (((DueTerm) transactions.get(i)).position == 3 ||
                                ((DueTerm) transactions.get(i)).position == 9 ||
                                ((DueTerm) transactions.get(i)).position == 17 ||
                                ((DueTerm) transactions.get(i)).position == 15) {
                            balance += NumberParser.parse(((DueTerm) transactions.get(i)).paid);
                        }
                    }
                }
            }
            // Saved before the final amount is added, so it holds only the entries' share.
            unpaidTotal = balance;
            balance += NumberParser.parse(InvoiceHelper.getEditTextValue(finalAmountEdit)).doubleValue();
            // A negative result means the selected entries ask for more than this payment covers;
            // the message wording follows the direction.
            if (balance < 0.0) {
                if (this.isPaymentOut) {
                    InvoiceHelper.showAlert(getString(R.string.Total_paid_amount, new Object[]{InvoiceHelper.formatRupees(Double.valueOf(balance), true).replace("-", "")}));
                } else {
                    InvoiceHelper.showAlert(getString(R.string.Total_rec_amount, new Object[]{InvoiceHelper.formatRupees(Double.valueOf(balance), true).replace("-", "")}));
                }
                return false;
            }
            // With an adapter but an empty list the loop added nothing, so balance already equals
            // the final amount and both branches store the same value.
            if (transactions.size() == 0) {
                this.computedTotal = NumberParser.parse(InvoiceHelper.getEditTextValue(this.finalAmountEdit)).doubleValue();
            } else {
                this.computedTotal = balance;
            }
        } else {
            this.computedTotal = NumberParser.parse(InvoiceHelper.getEditTextValue(this.finalAmountEdit)).doubleValue();
        }
        return true;
    }

    /**
     * Rebuilds transactionList from scratch and installs a new adapter. The due entry and the
     * already linked entries go in first because the open-entry query then excludes every
     * timestamp already in the list, so nothing appears twice. With nothing found at all it
     * unchecks the switch, alerts and returns, leaving any earlier adapter in place.
     */
    public final void loadTransactions() {
        this.transactionOffset = 0;
        this.totalCount = this.appSettings.getPageSize();
        this.transactionList = new ArrayList();
        if (this.fromDue) {
            String tstamp = this.dueTimestamp;
            ArrayList arrbasebill3 = new ArrayList();
            try {
                // The due entry is looked up by its timestamp alone in transaction_list; a failure
                // is logged and the list simply stays without it.
                Cursor c = DatabaseHelper.db.rawQuery("SELECT POSITION,(prefix_id || reference_id) ,bill_type,credit_remaining,TIMESTAMP,DATE,TOTAL,'',other_categories.cat_name FROM transaction_list  LEFT JOIN other_categories ON transaction_list.expense_id = other_categories.expense_id  WHERE TIMESTAMP=" + tstamp + " ORDER BY SYSDATE DESC , TIMESTAMP DESC ", null);
                while (c.moveToNext()) {
                    // Remaining credit and total are formatted to two decimals, the total without
                    // its minus sign; the last two flags are true and false, in the order the
                    // edit-mode call below names linked and checked.
                    arrbasebill3.add(new DueTerm(DatabaseHelper.buildTitle(c.getInt(0), c.getString(7), c.getString(1), c.getString(8), "", ""), InvoiceHelper.formatTwoDecimals(Double.valueOf(c.getDouble(3))), c.getInt(0), "", c.getString(5), InvoiceHelper.formatTwoDecimals(Double.valueOf(c.getDouble(6))).replace("-", ""), c.getString(4), true, false));
                }
                c.close();
            } catch (Exception e) {
                ErrorLogger.log("GETNONLINKEDPAYMENTS", e, "d.");
            }
            this.transactionList.addAll(arrbasebill3);
        }
        if (this.isEditMode) {
            ArrayList transactionList5 = this.transactionList;
            String phoneno = this.partyPhone;
            boolean payOut = this.isPaymentOut;
            String paystamp = this.paymentStamp;
            ArrayList arrbasebill4 = new ArrayList();
            // The direction picks the transaction_list codes allowed, 3, 9 and 15 paying out or 0,
            // 4 and 14 receiving, and the single contact_ledger code, 17 paying out or 16
            // receiving.
            String invoiceFilter = payOut ? " (POSITION==3 OR POSITION==9 OR POSITION==15) AND " : " (POSITION==0 OR POSITION==4 OR POSITION==14) AND ";
            int keyid = payOut ? 17 : 16;
            // pairs of linked transaction stamp and the amount received against it
            ArrayList linkedPayments = new ArrayList();
            String transactionFilter = "";
            String oldreferenceFilter = "";
            if (this.isEditMode) {
                // Each linked row gives a transaction stamp and the amount received against it;
                // rows whose POSITION is 16 or 17 are matched in contact_ledger, all others in
                // transaction_list.
                Cursor cd = DatabaseHelper.db.rawQuery("SELECT trasnsaction_stamp,amount_received,POSITION FROM linked_transactions  WHERE  payment_stamp = " + paystamp, null);
                while (cd.moveToNext()) {
                    ArrayList eachPayment = new ArrayList();
                    eachPayment.add(cd.getString(0));
                    eachPayment.add(InvoiceHelper.formatTwoDecimals(Double.valueOf(cd.getDouble(1))));
                    linkedPayments.add(eachPayment);
                    if (cd.getInt(2) == 17 || cd.getInt(2) == 16) {
                        oldreferenceFilter = a_2.q(oldreferenceFilter, " TIMESTAMP= ").append(cd.getString(0)).append(" OR").toString();
                    } else {
                        transactionFilter = a_2.q(transactionFilter, " TIMESTAMP= ").append(cd.getString(0)).append(" OR").toString();
                    }
                }
                // Each non-empty filter is trimmed and wrapped in AND ( ... ) so it can be
                // appended to a WHERE clause; an empty one stays empty and switches off its half
                // of the query below.
                if (transactionFilter.length() != 0) {
                    transactionFilter = ErrorLogger.concat(" AND ( ", IntentExtraChecker.trimEnd(transactionFilter, 3, 0), " ) ");
                }
                if (oldreferenceFilter.length() != 0) {
                    oldreferenceFilter = ErrorLogger.concat(" AND ( ", IntentExtraChecker.trimEnd(oldreferenceFilter, 3, 0), " ) ");
                }
            }
            try {
                String sheldquery = "";
                // Three cases: transaction rows only, ledger rows only, or both joined by UNION
                // with matching nine-column lists, so every row feeds the same DueTerm call. When
                // neither filter has content no query runs.
                if (transactionFilter.length() != 0 && oldreferenceFilter.length() == 0) {
                    sheldquery = "SELECT POSITION,(prefix_id || reference_id) ,bill_type,credit_remaining,TIMESTAMP,DATE,TOTAL,'',other_categories.cat_name FROM transaction_list  LEFT JOIN other_categories ON transaction_list.expense_id = other_categories.expense_id   WHERE " + invoiceFilter + " PHONE=" + phoneno + transactionFilter + " ORDER BY SYSDATE DESC , TIMESTAMP DESC ";
                }
                if (transactionFilter.length() == 0 && oldreferenceFilter.length() != 0) {
                    sheldquery = "SELECT POSITION,reference_id,'',credit_remaining,TIMESTAMP,DATE,AMOUNT,prefix_id,other_categories.cat_name FROM contact_ledger  LEFT JOIN other_categories ON contact_ledger.expense_id = other_categories.expense_id   WHERE  POSITION=" + keyid + " AND PHONE=" + phoneno + oldreferenceFilter + " ORDER BY SYSDATE DESC , TIMESTAMP DESC ";
                }
                if (transactionFilter.length() != 0 && oldreferenceFilter.length() != 0) {
                    sheldquery = "SELECT POSITION,(prefix_id || reference_id) ,bill_type,credit_remaining,TIMESTAMP,DATE,TOTAL,'',other_categories.cat_name FROM transaction_list  LEFT JOIN other_categories ON transaction_list.expense_id = other_categories.expense_id   WHERE " + invoiceFilter + " PHONE=" + phoneno + transactionFilter + "UNION SELECT POSITION,reference_id,'',credit_remaining,TIMESTAMP,DATE,AMOUNT,prefix_id,other_categories.cat_name FROM contact_ledger  LEFT JOIN other_categories ON contact_ledger.expense_id = other_categories.expense_id   WHERE  POSITION=" + keyid + " AND PHONE=" + phoneno + oldreferenceFilter + " ORDER BY SYSDATE DESC , TIMESTAMP DESC ";
                }
                if (transactionFilter.length() != 0 || oldreferenceFilter.length() != 0) {
                    Cursor c2 = DatabaseHelper.db.rawQuery(sheldquery, null);
                    while (c2.moveToNext()) {
                        String title = DatabaseHelper.buildTitle(c2.getInt(0), c2.getString(7), c2.getString(1), c2.getString(8), "", "");
                        boolean checkStatus = false;
                        boolean linkedStatus = false;
                        Double creditRemaining = Double.valueOf(c2.getDouble(3));
                        String cradiet = "";
                        if (this.isEditMode) {
                            // an already linked entry gets its received amount back on the remaining credit
                            for (int k = 0; k < linkedPayments.size(); k++) {
                                // Example: an entry with 200 credit remaining that this payment
                                // took 300 from shows 500, its credit before this payment, and is
                                // marked linked and checked with 300 as its paid amount.
                                if (c2.getString(4).equals(((ArrayList) linkedPayments.get(k)).get(0))) {
                                    cradiet = (String) ((ArrayList) linkedPayments.get(k)).get(1);
                                    creditRemaining = Double.valueOf(creditRemaining.doubleValue() + NumberParser.parse(cradiet).doubleValue());
                                    checkStatus = true;
                                    linkedStatus = true;
                                    break;
                                }
                            }
                        }
                        // Rows with no matching linked payment keep their stored credit, an empty
                        // paid amount and both flags false.
                        arrbasebill4.add(new DueTerm(title, InvoiceHelper.formatTwoDecimals(creditRemaining), c2.getInt(0), cradiet, c2.getString(5), InvoiceHelper.formatTwoDecimals(Double.valueOf(c2.getDouble(6))).replace("-", ""), c2.getString(4), linkedStatus, checkStatus));
                    }
                    c2.close();
                }
            } catch (Exception e2) {
                ErrorLogger.log("GETNONLINKEDPAYMENTS", e2, "d.");
            }
            transactionList5.addAll(arrbasebill4);
        }
        ArrayList testStampList2 = this.transactionList;
        // Open entries follow the same direction rules as the edit-mode query above.
        String invoiceFilter2 = this.isPaymentOut ? " (POSITION==3 OR POSITION==9 OR POSITION==15) AND " : " (POSITION==0 OR POSITION==4 OR POSITION==14) AND ";
        int keyid2 = this.isPaymentOut ? 17 : 16;
        String transactionListQrymain;
        String invoiceListQrymain;
        if (testStampList2.size() != 0) {
            // entries already in the list are left out of the open items
            transactionListQrymain = " AND (credit_remaining>0 ";
            invoiceListQrymain = " AND (credit_remaining>0 ";
            // Stamps of ledger entries, codes 16 and 17, are excluded from the contact_ledger half
            // and all others from the transaction_list half, so each exclusion lands on the side
            // that can hold that row.
            for (int i2 = 0; i2 < testStampList2.size(); i2++) {
                if (((DueTerm) testStampList2.get(i2)).position == 17 || ((DueTerm) testStampList2.get(i2)).position == 16) {
                    invoiceListQrymain = a_2.k(a_2.q(invoiceListQrymain, " AND TIMESTAMP!= "), ((DueTerm) testStampList2.get(i2)).timestamp, " ");
                } else {
                    transactionListQrymain = a_2.k(a_2.q(transactionListQrymain, " AND TIMESTAMP!= "), ((DueTerm) testStampList2.get(i2)).timestamp, " ");
                }
            }
            transactionListQrymain = a_2.h(transactionListQrymain, " )");
            invoiceListQrymain = a_2.h(invoiceListQrymain, " )");
        } else {
            // With an empty list nothing needs excluding, so only a positive remaining credit is
            // required.
            transactionListQrymain = " AND credit_remaining>0 ";
            invoiceListQrymain = " AND credit_remaining>0 ";
        }
        // Unions this party's open transaction_list and contact_ledger rows, newest first by
        // SYSDATE then TIMESTAMP; here SYSDATE is a tenth column, unlike the edit-mode query.
        this.listQuery = a_2.l(ErrorLogger.startBuilder("SELECT POSITION,(prefix_id || reference_id),bill_type,credit_remaining,TIMESTAMP,DATE,TOTAL,'',other_categories.cat_name,SYSDATE FROM transaction_list  LEFT JOIN other_categories ON transaction_list.expense_id = other_categories.expense_id   WHERE ", invoiceFilter2, " PHONE=").append(this.partyPhone).append(transactionListQrymain).append("UNION SELECT POSITION,reference_id,'',credit_remaining,TIMESTAMP,DATE,AMOUNT,prefix_id,other_categories.cat_name,SYSDATE FROM contact_ledger  LEFT JOIN other_categories ON contact_ledger.expense_id = other_categories.expense_id   WHERE  POSITION=").append(keyid2).append(" AND PHONE="), this.partyPhone, invoiceListQrymain, " ORDER BY SYSDATE DESC , TIMESTAMP DESC ");
        // Counts both halves with the same filters; every row the cursor returns is added into i3,
        // which later goes to the bulk handler.
        this.countQuery = a_2.k(ErrorLogger.startBuilder("SELECT COUNT(*) FROM transaction_list  WHERE ", invoiceFilter2, " PHONE=").append(this.partyPhone).append(transactionListQrymain).append("UNION SELECT COUNT(*) FROM contact_ledger  WHERE  POSITION=").append(keyid2).append(" AND PHONE="), this.partyPhone, invoiceListQrymain);
        // Only the first page is loaded, from offset 0 with totalCount rows, after the due and
        // linked entries.
        this.transactionList.addAll(DatabaseHelper.getTransactions(this.transactionOffset, this.totalCount, this.listQuery));
        String qry2 = this.countQuery;
        int i3 = 0;
        try {
            Cursor c4 = DatabaseHelper.db.rawQuery(qry2, null);
            while (c4.moveToNext()) {
                i3 += c4.getInt(0);
            }
            c4.close();
        } catch (Exception e3) {
            ErrorLogger.log("GETNONLINKEDPAYMENTS", e3, "d.");
        }
        // Empty after all three sources: the switch is turned off and no adapter is built.
        if (this.transactionList.size() == 0) {
            this.linkSwitch.setChecked(false);
            InvoiceHelper.showAlert(InvoiceHelper.getStringRes(R.string.No_Transactions_to_Show));
            return;
        }
        getApplicationContext();
        TransactionAdapter adapter = new TransactionAdapter();
        adapter.highlightedPosition = 20;
        adapter.items = this.transactionList;
        // further pages are loaded while scrolling
        if (this.recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            GridLayoutManager layoutManager = (GridLayoutManager) this.recyclerView.getLayoutManager();
            this.recyclerView.addOnScrollListener(new ScrollListener(adapter, layoutManager, 2));
        }
        // Stored before the bulk handler is attached; validateBalance reads items through this
        // field, so it sees the same list.
        this.transactionAdapter = adapter;
        this.recyclerView.setAdapter(this.transactionAdapter);
        TransactionAdapter transactionAdapter2 = this.transactionAdapter;
        ArrayList arrayList = this.transactionList;
        // The bulk handler gets the activity, the shared list, the adapter, the total from the
        // count query and mode 4.
        transactionAdapter2.dataSource = new BulkActionHandler(this, arrayList, transactionAdapter2, i3, 4);
    }

    /**
     * Sends the current form to PaymentPdfGenerator. In edit mode validateBalance runs again first
     * and a failed check stops here; otherwise computedTotal and unpaidTotal are whatever the last
     * validateBalance left, which save runs before its confirmation dialog.
     */
    public final void submitPayment() {
        if (this.isEditMode && !validateBalance()) {
            return;
        }

        PaymentPdfGenerator obj = new PaymentPdfGenerator();


        Context app = getApplicationContext();
        DatabaseHelper com = dbManager;
        String trasremark = InvoiceHelper.getEditTextValue(remarkEdit);
        String trasamont = InvoiceHelper.getEditTextValue(totalsEdit);
        String referenc = InvoiceHelper.getEditTextValue(partyEdit);
        String paymod = paymentSpinner.getSelectedItem().toString();
        String datee = InvoiceHelper.getEditTextValue(dateEdit);
        String paynum = InvoiceHelper.getEditTextValue(invoiceEdit);
        String tphone = this.partyPhone;
        boolean pout = this.isPaymentOut;

        ArrayList<DueTerm> tlist = this.transactionList;
        Double aunpaid = this.computedTotal;
        Double atotal = this.unpaidTotal;

        String bptitle1 = this.bopt1Title.getText().toString();
        String bptitle2 = this.bopt2Title.getText().toString();
        String bptitle3 = this.bopt3Title.getText().toString();
        String bptd1 = this.bopt1Edit.getText().toString();
        String bptd2 = this.bopt2Edit.getText().toString();
        String bptd3 = this.bopt3Edit.getText().toString();

        // The bank spinner's prefix text travels in paymentNumber, while the typed number alone
        // goes in paymentNumberSuffix.
        String nspin = SpinnerHelper.getSelectedText(this.bankSpinner);

        Double adiscount = NumberParser.parse(InvoiceHelper.getEditTextValue(discountEdit));
        Double afinalamount = NumberParser.parse(InvoiceHelper.getEditTextValue(finalAmountEdit));

        obj.notifyMessage="";
        obj.context = app;
        obj.activity = this;
        obj.companyProfile = com;
        obj.transactionAmount = trasamont;
        obj.paymentMode = paymod;
        obj.referenceNo = referenc;
        obj.paymentNumberSuffix = paynum;
        obj.date = datee;
        obj.isPaymentOut = pout;
        // The party phone is carried in pendingMessage, and the three extra-field titles and
        // values in the company fields, so both sides must keep this pairing when either changes.
        obj.pendingMessage = tphone;
        obj.transactions = tlist;
        obj.transactionRemark = trasremark;
        // computedTotal goes in as unusedAmount and unpaidTotal as linkedAmount.
        obj.unusedAmount = aunpaid;
        obj.linkedAmount = atotal;
        obj.discountAmount = adiscount;
        obj.grandTotal = afinalamount;
        obj.companyName = bptitle1;
        obj.paymentNumber = nspin;
        obj.companyPhone = bptitle2;
        obj.companyEmail = bptitle3;
        obj.companyGstin = bptd1;
        obj.companyAddress = bptd2;
        obj.companyState = bptd3;

        // Started with a single empty string argument, only after every field is set.
        obj.execute(new String[]{""});
    }

    /**
     * Opens the image screen for slot 2, the same slot whose count onResume shows, telling it
     * whether this is an edit or an add.
     */
    public void addimg(View view) {
        Intent myIntent = new Intent(getApplicationContext(), MultiImageActivity.class);
        myIntent.putExtra("pos", 2);
        if (this.isEditMode) {
            myIntent.putExtra("fun", "edit");
        } else {
            myIntent.putExtra("fun", "add");
        }
        startActivity(myIntent);
    }

    /**
     * Clears the party name, the phone used by every query and the shared currentReceipt, so
     * onResume does not bring the old party back.
     */
    public void clearparty(View view) {
        this.partyEdit.setText("");
        this.partyPhone = "";
        InvoiceHelper.currentReceipt = null;
    }


    /**
     * Runs the back action first, then returns the superclass result.
     */
    @Override
    public final boolean E() {
        onBackPressed();
        return super.E();
    }

    /**
     * Only in edit mode: shows a delete confirmation whose yes goes to PaymentActionListener mode
     * 3 and no to mode 2. Outside edit mode the call does nothing.
     */
    public void del(View view) {

        if (this.isEditMode) {
            DialogFactory obj10 = new DialogFactory(this);

            obj10.message = (InvoiceHelper.getStringRes(R.string.Deleting_transaction_will_affect_Contact_and_Cash_Bank_balance));
            obj10.title = (InvoiceHelper.getStringRes(R.string.Delete_Transaction));
            PaymentActionListener pbnl = new PaymentActionListener(this, 3);
            obj10.positiveText = (InvoiceHelper.getStringRes(R.string.YES));
            obj10.onAcceptListener = (pbnl);
            PaymentActionListener obj33 = new PaymentActionListener(this, 2);
            obj10.negativeText = (InvoiceHelper.getStringRes(R.string.NO));
            obj10.onCancelListener = (obj33);
            obj10.setIconResource(R.drawable.delbig);
            obj10.cancelable = (true);
            obj10.showAlertDialog();

        }
    }

    /**
     * Clears the shared party and deletes cart files for this payment's stamp before the activity
     * ends; for a new payment not yet saved the stamp is still empty.
     */
    @Override
    public final void finish() {
        InvoiceHelper.currentReceipt = null;
        Cart.deleteCartFiles(this, this.paymentStamp);
        super.finish();
    }

    /**
     * Fills the form in a fixed order: direction, edit-mode load, new-mode extras, extra fields,
     * visibility, due-mode prefill, then pickers, date and the recycler view. Every extras read
     * assumes the launching intent carries extras; without them getExtras returns null and the
     * first getBoolean throws.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(R.style.NoAction);
        setContentView(R.layout.activity_payinout);
        progressDialog = new ToolbarHelper(this, true);
        setSupportActionBar((Toolbar) findViewById(R.id.appbarlayout_tool_bar));
        // Drops any party left from another screen before this one picks its own.
        InvoiceHelper.currentReceipt = null;
        dbManager = App.getDatabase();
        totalsEdit = (EditText) findViewById(R.id.totals);
        finalAmountEdit = (EditText) findViewById(R.id.finalamt);
        discountEdit = (EditText) findViewById(R.id.discount);
        bopt1Title = (TextView) findViewById(R.id.bopt1t);
        bopt1Edit = (EditText) findViewById(R.id.bopt1e);
        bopt2Title = (TextView) findViewById(R.id.bopt2t);
        bopt2Edit = (EditText) findViewById(R.id.bopt2e);
        bopt3Title = (TextView) findViewById(R.id.bopt3t);
        bopt3Edit = (EditText) findViewById(R.id.bopt3e);
        bopt1Layout = (LinearLayout)findViewById(R.id.bopt1);
        bopt2Layout = (LinearLayout)findViewById(R.id.bopt2);
        bopt3Layout = (LinearLayout)findViewById(R.id.bopt3);
        noImageText = (RobotoRegular) findViewById(R.id.noimg);
        imageButton = (Button) findViewById(R.id.buttonimg);
        amountTypeLabel = findViewById(R.id.amttype);
        // The three extra-field rows stay hidden unless their titles get filled in further down.
        bopt1Layout.setVisibility(View.GONE);
        bopt2Layout.setVisibility(View.GONE);
        bopt3Layout.setVisibility(View.GONE);
        bankSpinner = (Spinner) findViewById(R.id.spin);

        getApplicationContext();
        appSettings = App.getSettings();
        paymentEdit = (EditText) findViewById(R.id.paymt);
        remarkEdit = (EditText) findViewById(R.id.remark);
        dateEdit = (EditText) findViewById(R.id.date);
        invoiceEdit = (EditText) findViewById(R.id.inv);
        partyEdit = (EditText) findViewById(R.id.party);
        linkSwitch = (SwitchCompat) findViewById(R.id.swit);
        paymentSpinner = (Spinner) findViewById(R.id.spinnerpayment);
        paymentModes = DatabaseHelper.getPaymentModes(this.getApplicationContext());
        android.support.v4.media.b_2.b(this, paymentSpinner, paymentModes);
        // The isOut extra picks the direction, the title and the prefix spinner category, 16
        // paying out and 17 receiving.
        if (getIntent().getExtras().getBoolean("isOut")) {
            this.isPaymentOut = true;
            this.progressDialog.setTitle(C(), InvoiceHelper.getStringRes(R.string.Payment_out));
            this.spinnerHelper.setupPrefixSpinner(this.bankSpinner, 16, this, this.invoiceEdit);
        }
        if (!getIntent().getExtras().getBoolean("isOut")) {
            this.isPaymentOut = false;
            this.progressDialog.setTitle(C(), InvoiceHelper.getStringRes(R.string.Payment_In));
            this.spinnerHelper.setupPrefixSpinner(this.bankSpinner, 17, this, this.invoiceEdit);
        }
        // Linking support is read once here; it decides which sections are hidden and whether edit
        // mode restores links.
        if (DatabaseHelper.isLinkingEnabled()) {
            this.isLinkingEnabled = true;
        } else {
            this.isLinkingEnabled = false;
        }
        // The amount and discount fields get watchers with modes 0 and 1.
        this.totalsEdit.addTextChangedListener(new PaymentInOutTextWatcher(this,0));
        this.discountEdit.addTextChangedListener(new PaymentInOutTextWatcher(this,1));
       // Edit mode: shows the editor bar, collapses the app bar without animation and loads the
       // stored payment keyed by InvoiceHelper.currentTimestamp. The update button gets
       // EditorUpdateListener and the second button PaymentInOutClickListener mode 0.
       if (getIntent().getExtras().getBoolean("isOld")) {

            Window window = getWindow();
            RelativeLayout itemsLayout = (RelativeLayout) findViewById(R.id.editor);
            itemsLayout.setVisibility(View.VISIBLE);
            window.setStatusBarColor(getResources().getColor(R.color.grey_25));

            AppBarLayout finalAppbar1 = (AppBarLayout) findViewById(R.id.barl);
            finalAppbar1.setExpanded(false, false);
            RobotoBold button10 = (RobotoBold) findViewById(R.id.update);
            RobotoBold del10 = (RobotoBold) findViewById(R.id.print);

            EditorUpdateListener listener = new EditorUpdateListener(this, itemsLayout, window, finalAppbar1, 4);
            button10.setOnClickListener(listener);
            del10.setOnClickListener(new PaymentInOutClickListener(this,0));
            this.isEditMode = true;
            this.paymentStamp = InvoiceHelper.currentTimestamp;
            // Order of eacharraylist3: 0 total, 1 remark, 2 SYSDATE, 3 DATE, 4 TIME, 5 PUREREMARK,
            // 6 reference_id, 7 keyid, 8 party name, 9 phone, 10 prefix. The reads below use these
            // indices, so each query here must return a row; a failure only prints its trace.
            ArrayList eacharraylist3 = new ArrayList();
            try {
                Cursor c2 = DatabaseHelper.db.rawQuery("SELECT TOTAL,REMARK,SYSDATE,DATE,TIME,PHONE FROM transaction_list WHERE TIMESTAMP=" + this.paymentStamp + " LIMIT 1", null);
                c2.moveToFirst();
                eacharraylist3.add(InvoiceHelper.formatTwoDecimals(Double.valueOf(c2.getDouble(0))));
                eacharraylist3.add(c2.getString(1));
                eacharraylist3.add(c2.getString(2));
                eacharraylist3.add(c2.getString(3));
                eacharraylist3.add(c2.getString(4));
                String phone3 = c2.getString(5);
                Cursor c3 = DatabaseHelper.db.rawQuery("SELECT PUREREMARK,keyid,reference_id,prefix_id FROM payment_ledger WHERE TIMESTAMP=" + this.paymentStamp + " LIMIT 1", null);
                c3.moveToFirst();
                eacharraylist3.add(c3.getString(0));
                eacharraylist3.add(c3.getString(2));
                int keyid = c3.getInt(1);
                String prefix = c3.getString(3);
                eacharraylist3.add("" + keyid);
                // With several matching party rows the last name wins; with none it stays empty.
                Cursor c4 = DatabaseHelper.db.rawQuery("SELECT NAME FROM party_list WHERE PHONE=" + phone3, null);
                String cname = "";
                while (c4.moveToNext()) {
                    cname = c4.getString(0);
                }
                c4.close();
                eacharraylist3.add(cname);
                eacharraylist3.add("" + phone3);
                eacharraylist3.add(prefix);
                c3.close();
            } catch (Exception e2) {
                e2.printStackTrace();
            }

            ArrayList diskamounts = new ArrayList();
            try {
                // Amount from payment_ledger and discount from the contact_ledger row with the
                // same TIMESTAMP; any failure sets both to 0.0.
                String query = "SELECT payment_ledger.AMOUNT, contact_ledger.discount_amt FROM payment_ledger   LEFT JOIN contact_ledger ON payment_ledger.TIMESTAMP = contact_ledger.TIMESTAMP  WHERE payment_ledger.TIMESTAMP=" + this.paymentStamp + " LIMIT 1";
                Cursor s = DatabaseHelper.db.rawQuery(query, null);
                s.moveToFirst();
                diskamounts.add(Double.valueOf(s.getDouble(0)));
                diskamounts.add(Double.valueOf(s.getDouble(1)));
            } catch (Exception e) {

                diskamounts = new ArrayList();
                diskamounts.add(Double.valueOf(0.0));
                diskamounts.add(Double.valueOf(0.0));
            }

            Double amount2neg = (Double) diskamounts.get(0);


            // A negative stored amount is multiplied by -1.0 so the amount field shows it
            // positive, e.g. -250 shows as 250.
            if(((Double) diskamounts.get(0))<0){
                amount2neg =  ErrorLogger.multiply(amount2neg,-1.0);
            }


            totalsEdit.setText(InvoiceHelper.formatTwoDecimals(amount2neg));

            discountEdit.setText(InvoiceHelper.formatTwoDecimals((Double) diskamounts.get(1)));
            // Selects the payment mode whose keyId matches the stored keyid ignoring case; with no
            // break the last match wins, and with none the spinner stays put.
            for (int i = 0; i < paymentModes.size(); i++) {
                if (((String) eacharraylist3.get(7)).equalsIgnoreCase("" + ((AccountItem) paymentModes.get(i)).keyId)) {
                    paymentSpinner.setSelection(i);
                }
            }
            remarkEdit.setText((CharSequence) eacharraylist3.get(1));
            this.dateStamp = (String) eacharraylist3.get(2);
            dateEdit.setText((CharSequence) eacharraylist3.get(3));
            // Rebuilt as DATE and TIME joined by a space.
            dateTimeStamp = (String) eacharraylist3.get(3) + " " + ((String) eacharraylist3.get(4));
            paymentEdit.setText((CharSequence) eacharraylist3.get(5));
            // Kept for the duplicate check in save.
            this.originalInvoice = (String) eacharraylist3.get(6);
            invoiceEdit.setText((CharSequence) eacharraylist3.get(6));
            partyEdit.setText((CharSequence) eacharraylist3.get(8));
            partyPhone = (String) eacharraylist3.get(9);
            this.originalBank = (String) eacharraylist3.get(10);
            // Selects the first prefix entry equal to the stored prefix, ignoring case.
            for (int i2 = 0; i2 < ((ArrayList) spinnerHelper.extra).size(); i2++) {
                if (((String) ((ArrayList) spinnerHelper.extra).get(i2)).equalsIgnoreCase(this.originalBank)) {
                    bankSpinner.setSelection(i2);
                    break;
                }
            }
            // The party loaded here is what onResume later puts back into the form.
            InvoiceHelper.currentReceipt = DatabaseHelper.getParty((String) eacharraylist3.get(9));
            Sale.updateImageCount(noImageText);
            imageButton.setText(noImageText.getText().toString());
            // When linking is on and this payment has linked rows, the switch is checked and
            // runnable mode 0 runs 250 ms later. The switch listener is attached only at the end
            // of onCreate, so checking it here fires no callback.
            if (this.isLinkingEnabled) {
                int count = 0;
                String paystamp2 = this.paymentStamp;
                try {
                    Cursor linkedCursor = DatabaseHelper.db.rawQuery("SELECT COUNT(*) FROM linked_transactions  WHERE  payment_stamp = " + paystamp2, null);
                    while (linkedCursor.moveToNext()) {
                        count = linkedCursor.getInt(0);
                    }
                    linkedCursor.close();
                } catch (Exception e3) {
                    ErrorLogger.log("GETNONLINKEDPAYMENTS", e3, "d.");
                }
                if (count > 0) {
                    this.linkSwitch.setChecked(true);
                    new Handler().postDelayed(new PaymentInOutRunnable(this,0), 250L);
                }
            }
        }
        // New payment: a passed phone sets the party for queries and onResume, and a passed party
        // name fills the field; both extras are optional.
        if (!getIntent().getExtras().getBoolean("isOld")) {
            this.isEditMode = false;
            String passedPhone = getIntent().getExtras().getString("phone");
            if (passedPhone != null) {
                this.partyPhone = passedPhone;
                InvoiceHelper.currentReceipt = DatabaseHelper.getParty(this.partyPhone);
            }
            String passedParty = getIntent().getExtras().getString("party");
            if (passedParty != null) {
                this.partyEdit.setText(passedParty);
            }
        }
        // Extra-field category follows direction: 16 paying out, 17 receiving.
        int tcat = this.isPaymentOut ? 16 : 17;
        if (DatabaseHelper.isFieldEnabled(tcat, "additional_fields")) {
            // Entries 3, 4 and 5 of ar4 each hold a title then a default value for the three extra
            // rows.
            ArrayList ar4 = DatabaseHelper.getAdditionalFields();
            bopt1Title.setText((CharSequence) ((ArrayList) ar4.get(3)).get(0));
            bopt1Edit.setText((CharSequence) ((ArrayList) ar4.get(3)).get(1));
            bopt2Title.setText((CharSequence) ((ArrayList) ar4.get(4)).get(0));
            bopt2Edit.setText((CharSequence) ((ArrayList) ar4.get(4)).get(1));
            bopt3Title.setText((CharSequence) ((ArrayList) ar4.get(5)).get(0));
            bopt3Edit.setText((CharSequence) ((ArrayList) ar4.get(5)).get(1));

                // Visibility is decided from these default titles, before edit mode replaces them
                // with stored ones.
                if (!ErrorLogger.textEquals(bopt1Title,"")) {
                    bopt1Layout.setVisibility(View.VISIBLE);
                }
            if (!ErrorLogger.textEquals(bopt2Title,"")) {
                bopt2Layout.setVisibility(View.VISIBLE);
            }
            if (!ErrorLogger.textEquals(bopt3Title,"")) {
                bopt3Layout.setVisibility(View.VISIBLE);
            }

            // Stored titles H1 to H3 replace the defaults only when non-empty, but stored values
            // T1 to T3 always replace them, even when empty. The reads assume the row exists; with
            // no row the list stays empty.
            if (this.isEditMode) {
                String stamp = this.paymentStamp;
                ArrayList eacharraylist5 = new ArrayList();
                try {
                    Cursor c5 = DatabaseHelper.db.rawQuery("SELECT H1,H2,H3,T1,T2,T3 FROM transaction_list WHERE TIMESTAMP = " + stamp + " LIMIT 1", null);
                    while (c5.moveToNext()) {
                        eacharraylist5.add(c5.getString(0));
                        eacharraylist5.add(c5.getString(1));
                        eacharraylist5.add(c5.getString(2));
                        eacharraylist5.add(c5.getString(3));
                        eacharraylist5.add(c5.getString(4));
                        eacharraylist5.add(c5.getString(5));
                    }
                    c5.close();
                } catch (Exception e4) {
                    ErrorLogger.log("", e4, "d.GETPAYMENTFIELDS_OLD");
                }
                if (!InvoiceHelper.isSameText((String) eacharraylist5.get(0),"")) {
                    bopt1Title.setText((CharSequence) eacharraylist5.get(0));
                }
                if (!InvoiceHelper.isSameText((String) eacharraylist5.get(1),"")) {
                    bopt2Title.setText((CharSequence) eacharraylist5.get(1));
                }
                if (!InvoiceHelper.isSameText((String) eacharraylist5.get(2),"")) {
                    bopt3Title.setText((CharSequence) eacharraylist5.get(2));
                }
                bopt1Edit.setText((CharSequence) eacharraylist5.get(3));
                bopt2Edit.setText((CharSequence) eacharraylist5.get(4));
                bopt3Edit.setText((CharSequence) eacharraylist5.get(5));
            }

        }
        // Delete views exist only for stored payments.
        if (!this.isEditMode) {
            findViewById(R.id.deletetext).setVisibility(View.GONE);
            findViewById(R.id.viewline).setVisibility(View.GONE);
        }
        // With linking off the due-link section is hidden, otherwise the image section is.
        if (!this.isLinkingEnabled) {
            findViewById(R.id.duelin).setVisibility(View.GONE);
        } else {
            findViewById(R.id.imglin).setVisibility(View.GONE);
        }
        // Due mode: party, phone, timestamp and amount come from extras, the switch is pre-checked
        // and runnable mode 1 runs 250 ms later, once onCreate has finished and recyclerView is
        // set.
        if (getIntent().getExtras().getBoolean("due")) {
            this.partyPhone = getIntent().getExtras().getString("phone");
            this.dueTimestamp = getIntent().getExtras().getString("timestamp");
            this.partyEdit.setText(getIntent().getExtras().getString("party"));
            this.totalsEdit.setText(getIntent().getExtras().getString("amount"));
            InvoiceHelper.currentReceipt = DatabaseHelper.getParty(getIntent().getExtras().getString("phone"));
            this.fromDue = true;
            this.linkSwitch.setChecked(true);
            new Handler().postDelayed(new PaymentInOutRunnable(this,1), 250L);
        }
        // The party field opens its picker through click listener mode 1, while typing into it is
        // disabled below.
        this.partyEdit.setOnClickListener(new PaymentInOutClickListener(this,1));
        C().q(true);
        this.calendar = Calendar.getInstance();
        DatePickerListener obj3 = new DatePickerListener(this,1);

        // Both amount fields accept only what DecimalInputFilter with 8 and 2 allows.
        totalsEdit.setFilters(new InputFilter[]{new DecimalInputFilter(8, 2)});
        discountEdit.setFilters(new InputFilter[]{new DecimalInputFilter(8, 2)});

        // Date and party change only through their pickers.
        InvoiceHelper.setInputEnabled(this.dateEdit, Boolean.FALSE);
        InvoiceHelper.setInputEnabled(this.partyEdit, Boolean.FALSE);
        // New payments start at the current time in three English-locale forms: shown as
        // dd/MMM/yyyy, stored as yyyy-MM-dd, and dd/MMM/yyyy hh:mm a for the full stamp.
        if (!this.isEditMode) {
            TextView textView = this.dateEdit;
            Date time = Calendar.getInstance().getTime();
            Locale locale = Locale.ENGLISH;
            textView.setText("" + new SimpleDateFormat("dd/MMM/yyyy", locale).format(time));
            this.dateStamp = new SimpleDateFormat("yyyy-MM-dd", locale).format(time);
            this.dateTimeStamp = new SimpleDateFormat("dd/MMM/yyyy hh:mm a",locale).format(time);
        }
        this.dateEdit.setOnClickListener(new PickerClickListener(this,obj3, 8));


        // The recycler view is set here, after the delayed runnables were posted but before they
        // run.
        RecyclerView recyclerView2 = (RecyclerView) findViewById(R.id.recycler_view1);
        this.recyclerView = recyclerView2;
        this.recyclerView.setLayoutManager(new GridManager(1));
        this.recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Attached last, so the earlier setChecked calls trigger no callback.
        this.linkSwitch.setOnCheckedChangeListener(new DriveToggleListener(this,4));
       if (this.isPaymentOut) {
            amountTypeLabel.setText(InvoiceHelper.getStringRes(R.string.Paid_Amount));
        } else {
            amountTypeLabel.setText(InvoiceHelper.getStringRes(R.string.Received_Amount));
        }

    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    /**
     * Whenever the screen returns, the shared currentReceipt party replaces the party name and
     * partyPhone, and the image count of slot 2 is shown on both the label and the button.
     */
    @Override
    public final void onResume() {

        if (InvoiceHelper.currentReceipt != null) {
            this.partyEdit.setText(InvoiceHelper.currentReceipt.name);
            this.partyPhone = InvoiceHelper.currentReceipt.phone;
        }
        InvoiceHelper.hideAdHolder(this);
        // The views are looked up again if they are still null.
        if (this.noImageText == null) {
            this.noImageText = (RobotoRegular) findViewById(R.id.noimg);
        }
        this.noImageText.setText(ImageStore.getImages(2).size() + " " + InvoiceHelper.getStringRes(R.string.Images));
        if (this.imageButton == null) {
            this.imageButton = (Button) findViewById(R.id.buttonimg);
        }
        this.imageButton.setText(ImageStore.getImages(2).size() + " " + InvoiceHelper.getStringRes(R.string.Images));
        super.onResume();
    }

    @Override
    public final void onStart() {
        super.onStart();
    }

    public void opencon(View view) {
        InvoiceHelper.openContactPicker(this);
    }

    /**
     * Checks run in order and each failure stops with a message: zero amount, zero final amount,
     * balance check, missing number, missing party, duplicate number under the chosen prefix. Then
     * a new payment gets its stamp from the clock and a confirmation names the prefix and number;
     * yes goes to PaymentActionListener mode 1 and no to mode 0.
     */
    public void save(View view) {
        // A zero amount and a zero final amount give the same message.
        if (NumberParser.parse(InvoiceHelper.getEditTextValue(this.totalsEdit)).doubleValue() == 0.0) {
            InvoiceHelper.showAlert((InvoiceHelper.getStringRes(R.string.Total_cannot_be_zero)));
        } else if (NumberParser.parse(InvoiceHelper.getEditTextValue(this.finalAmountEdit)).doubleValue() != 0.0) {
            // Runs before the text checks, so computedTotal and unpaidTotal are current for
            // submitPayment.
            if (!validateBalance()) {
                return;
            }
            if (InvoiceHelper.getEditTextValue(this.invoiceEdit).equalsIgnoreCase("")) {
                InvoiceHelper.showMessageDialog(getApplicationContext(), InvoiceHelper.getStringRes(R.string.Enter_a_Valid_Invoice_Numbe));
            } else if (InvoiceHelper.getEditTextValue(this.partyEdit).equalsIgnoreCase("")) {
                InvoiceHelper.showMessageDialog(getApplicationContext(), InvoiceHelper.getStringRes(R.string.Select_Contact));
            } else {
                // the number is checked for duplicates unless both number and prefix are unchanged
                if (!this.originalInvoice.equalsIgnoreCase(InvoiceHelper.getEditTextValue(this.invoiceEdit))
                        || !this.originalBank.equalsIgnoreCase(SpinnerHelper.getSelectedText(bankSpinner))) {

                    SpinnerHelper spinnerHelper3 = this.spinnerHelper;
                    EditText editText = this.invoiceEdit;
                    String edittext8 = bankSpinner.getSelectedItem().toString();
                    String edit8 = InvoiceHelper.getEditTextValue(editText);
                    // Checked against the spinner item text and the typed number; a match alerts
                    // with prefix and number and stops the save.
                    if (spinnerHelper3.referenceExists(edittext8, edit8)) {
                        SpinnerHelper.hideKeyboard(this);

                        InvoiceHelper.showAlert(getString(R.string.recipt_already, new Object[]{IntentExtraChecker.appendText(this.invoiceEdit, new StringBuilder().append(SpinnerHelper.getSelectedText(this.bankSpinner)))}));
                        return;
                    }

                }
                // A keyboard failure is ignored so saving continues.
                try {
                    SpinnerHelper.hideKeyboard(this);
                } catch (Exception e) {
                }
                // Edit mode keeps the stored stamp; a new payment's stamp is the current time in
                // milliseconds as text.
                if (!this.isEditMode) {
                    this.paymentStamp = System.currentTimeMillis() + "";
                }
                // Only an edit-mode payment whose loaded stamp is empty reaches this message.
                if (this.paymentStamp.equalsIgnoreCase("")) {
                    InvoiceHelper.showMessageDialog(getApplicationContext(), InvoiceHelper.getStringRes(R.string.Unable_to_Save_Transaction_Restart_Activity));
                } else {

                    String msg = "";
                    if (this.isPaymentOut) {
                        msg = getString(R.string.Save_Payment_out, new Object[]{IntentExtraChecker.appendText(this.invoiceEdit, new StringBuilder("#").append(SpinnerHelper.getSelectedText(this.bankSpinner)))});
                    } else {
                        msg = getString(R.string.Save_Payment_In, new Object[]{IntentExtraChecker.appendText(this.invoiceEdit, new StringBuilder("#").append(SpinnerHelper.getSelectedText(this.bankSpinner)))});
                    }
                    DialogFactory obj9 = new DialogFactory(this);
                    obj9.message = ("");
                    obj9.title = (msg);
                    PaymentActionListener obj10 = new PaymentActionListener(this, 1);
                    obj9.positiveText = (InvoiceHelper.getStringRes(R.string.YES));
                    obj9.onAcceptListener = (obj10);
                    PaymentActionListener obj32 = new PaymentActionListener(this, 0);
                    obj9.negativeText = (InvoiceHelper.getStringRes(R.string.NO));
                    obj9.onCancelListener = (obj32);
                    obj9.setIconResource(R.drawable.alert);
                    obj9.cancelable = (true);
                    obj9.showAlertDialog();
                }
            }
        } else {
            InvoiceHelper.showAlert(InvoiceHelper.getStringRes(R.string.Total_cannot_be_zero));
        }
    }
}
