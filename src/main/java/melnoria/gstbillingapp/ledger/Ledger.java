/*
 * Shows one paged ledger screen whose kind is picked by the "fun" intent extra: a product's stock
 * history, a contact's ledger, a payment account's ledger, expense/income entries or the day book,
 * with sale, return, purchase and preturn only changing buttons and menus. onCreate sets a default
 * date range and calls reloadList. reloadList turns the date bar, party filter, extra condition
 * and sort order held in fields into SQL fragments, loads the first page through DatabaseHelper,
 * counts all matching rows, hands the list to a LedgerAdapter and starts a BackgroundLoadTask.
 * Static InvoiceHelper fields carry the current reference, title, status subtitle, transaction
 * timestamp and picked party between this screen, its dialogs and the screens it opens. On each
 * later onResume the activity recounts the rows and then re-reads just the opened row, reloads
 * everything or only restarts the background task.
 */
package melnoria.gstbillingapp.ledger;

import util.ErrorLogger;
import selection.SelectionState;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.activity.d_2;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.LedgerAdapter;
import app.adapters2.BulkActionHandler;
import app.config.AppSettings;
import app.config.InvoiceHelper;
import app.dialog.ActionClickListener;
import app.dialog.DialogCloseListener;
import app.dialog.DialogFactory;
import dialogs.TransferClickListener;
import app.math.NumberParser;
import app.ui2.BooleanToggleListener;
import app.ui2.DatePickerListener;
import app.ui2.LedgerClickListener;
import app.ui2.BackgroundLoadTask;
import app.ui2.LedgerSearchListener;
import app.ui2.ResetListener;
import app.ui2.ParamHolder;
import app.ui2.ToggleTarget;
import app.lockscreen.FabLongClickListener;
import app.lockscreen.DialogClickListener;
import transfer.ConfirmListener;

import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.google.android.material.textfield.TextInputEditText;

import app.menu.ImageStore;
import app.menu.ToolbarHelper;


import melnoria.gstbillingapp.App;
import melnoria.gstbillingapp.R;
import melnoria.gstbillingapp.products.AddProductPro;
import melnoria.gstbillingapp.products.SingleProduct;
import melnoria.gstbillingapp.root.BaseActivity;
import melnoria.gstbillingapp.transaction.PaymentInOut;

import app.ledger.BalanceCalculator;
import app.ledger.DatabaseHelper;

import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import melnoria.gstbillingapp.callbacks.DialogBuilder;
import alerts.SignOutCompleteListener;

import libraries.resizetext.ResizeTextViewBold;
import libraries.resizetext.ResizeTextViewRegular;
import libraries.singlelibrary.CurrencyText;
import libraries.singlelibrary.layouts.GridManager;

import app.model.LedgerItem;

import app.billing.AccountItem;
import entities.UnitInfo;

import stock.StockUpdater;

/**
 * Most state is kept in public fields, which the listener, dialog and adapter objects built with
 * this activity can read and change.
 */
public class Ledger extends BaseActivity{
    /**
     * Zero under a name: used as the first page offset, the empty row count, the negative toggle
     * value and the month shift in onCreate.
     */
    public static final int DEFAULT_TYPE = 0;
    public ResizeTextViewBold recClass;
    public BalanceCalculator balanceCalculator;
    /**
     * sdf formats dates for display (dd/MMM/yyyy) and sdf_store for SQL (yyyy-MM-dd); both use the
     * English locale so month names and digits stay the same whatever the device language.
     */
    public SimpleDateFormat sdf;
    public SimpleDateFormat sdf_store;
    /**
     * Set to this activity in onCreate and passed to the adapter alongside the context.
     */
    public Ledger getActivity;
    public LedgerAdapter adapter;
    public ExtendedFloatingActionButton mExtendedFab;
    /**
     * Row offset of the first page; reloadList resets it to zero before loadRecords, and pageLimit
     * (read from settings in onCreate) caps the rows each page query returns.
     */
    public int pageOffset;
    public int pageLimit;
    /**
     * Remembers the list row the user opened: position -1 means none, and selectedKey holds that
     * row's TIMESTAMP, which onResume uses to re-read just that row.
     */
    public SelectionState swipeState;
    /**
     * Stock type of the current product, read in onCreate for the stock screen; type 0 gets the
     * add/less labels, other types hide the sr view.
     */
    public int stocktype;
    /**
     * For the payled screen these hold the account name and keyid, copied from pendingTitle and
     * pendingCount in onCreate; type_category limits every payled query and is the account left
     * out of the transfer list.
     */
    public String partyName;
    public int type_category;
    public GridManager mLayoutManager;
    public MenuItem printMenu;
    public MenuItem sharewhatsapp;
    public MenuItem transferMenu;
    public MenuItem exportMenu;
    public MenuItem ascMenu;
    public MenuItem descMenu;
    public AppSettings helper2;
    public MenuItem editMenu;
    public RecyclerView mRecyclerView;
    public MenuItem deleteMenu;
    public DatabaseHelper helper;
    public MenuItem addStockMenu;
    public Date fromDate;
    public MenuItem lessStockMenu;
    public Date toDate;
    public MenuItem transferfrom;
    public MenuItem transferto;
    public String phoneDateString;
    public MenuItem saleorder;
    public String dateString;
    public MenuItem incomeexpense;
    public MenuItem swipeMenu;
    public MenuItem reportmenu;
    public MenuItem callLogMenu;
    public ToolbarHelper progressDialog;
    public SearchView searchView;
    public RelativeLayout con;
    public ResizeTextViewRegular fromtext;
    public ResizeTextViewRegular totext;
    public ResizeTextViewBold sendClass;
    /**
     * Rows of the list; loadRecords replaces it, the adapter and BulkActionHandler get the same
     * reference, and onResume edits it in place. Stays null after reloadList if no known screen
     * kind matched.
     */
    public ArrayList entries;
    /**
     * SQL date condition built by assertDatesAreAppropriate; every count, page and single-row
     * query puts it in its WHERE clause.
     */
    public String date_text_store;
    public AsyncTask activeTask;
    /**
     * Background loader; startLoadTask cancels an unfinished one before starting another, so at
     * most one loader started there runs at a time.
     */
    public BackgroundLoadTask loadTask;
    public String companyEmail = "";
    public String companyName = "";
    /**
     * Party filter fragment such as " AND payment_ledger.PHONE=<phone> "; empty means no filter.
     * onResume fills it from a picked party and filterparty clears it.
     */
    public String phone_string = "";
    public String filterString = "";
    public int loadedPages = 0;
    /**
     * Appended to every query in this class; the asc and des menu items switch it between
     * oldest-first and newest-first, with TIMESTAMP ordering rows within one date.
     */
    public String ORDERBYQUERYSTRING = " ORDER BY SYSDATE DESC , TIMESTAMP DESC ";
    public String phoneNumber = "";
    public boolean isLoading = false;
    public String entryType = "";
    /**
     * Set when the editor is opened from the menu, so the next onResume checks pendingSubtitle for
     * a delete or update result instead of running its usual refresh.
     */
    public boolean returningFromEdit = false;
    /**
     * The first onResume follows onCreate, which has already called reloadList, so the recount and
     * row refresh are skipped that time.
     */
    public boolean firstResume = true;
    /**
     * Captured once when the activity is built; each ordinary onResume writes them back into
     * InvoiceHelper, so queries keyed on pendingReference keep using the reference and title this
     * screen started with, whatever the shared statics hold by then.
     */
    public final String defaultData_SNO = InvoiceHelper.pendingReference;
    public final String defaultData_Party = InvoiceHelper.pendingTitle;
    /**
     * Extra SQL condition appended to every query after the date and party parts; reloadList
     * resets it to empty.
     */
    public String COUNTERQUERY = "";
    /**
     * Total rows matching the current filters, from initializeRowCount; onResume compares it with
     * a fresh count to choose between a single-row refresh and a full reload.
     */
    public int rowCount = 0;
    /**
     * Id stored with a stock transaction, chosen by setTransactionId; an empty value stops
     * saveStockTransaction from writing anything.
     */
    public String transId = "";
    /**
     * Asks onResume to restart the background loader even when the row count did not change; set
     * by markForRefresh and by send on the contact ledger, cleared by startLoadTask.
     */
    public boolean isRefresh = false;

    /**
     * Delete confirmation. "Yes" toggles the item with 1 and "No" with DEFAULT_TYPE. The positive
     * text is wired to onAcceptListener.
     */
    public static void showDeleteConfirm(final Activity a, final ToggleTarget item){
        final DialogFactory dg = new DialogFactory(a);
        dg.setIconResource(R.drawable.delbig);
        dg.message = InvoiceHelper.getStringRes(R.string.Deleting_Transaction_may_affect_Contact_and_Cash_Bank_balance);
        dg.title = InvoiceHelper.getStringRes(R.string.Delete_Transaction);
        final String b_ok = InvoiceHelper.getStringRes(R.string.YES);
        BooleanToggleListener positiveButtonClickListener = new BooleanToggleListener(item, 1);
        dg.positiveText = b_ok;
        dg.onAcceptListener = positiveButtonClickListener;
        final String b_cancel = InvoiceHelper.getStringRes(R.string.NO);
        BooleanToggleListener negativeButtonClickListener = new BooleanToggleListener(item, DEFAULT_TYPE);
        dg.negativeText = b_cancel;
        dg.onCancelListener = negativeButtonClickListener;
        dg.cancelable = true;
        dg.showAlertDialog();
    }

    /**
     * Opens a date picker for one end of the range: the Calendar only seeds the dialog with today,
     * then setPickerDate moves it to phoneDateString for the from end or dateString for the to
     * end. DatePickerListener is given the same isFrom flag and the text view.
     */
    public static void showDatePicker(Ledger ledger, ResizeTextViewRegular view, Boolean isFrom){
        Calendar calendar = Calendar.getInstance();
        DatePickerListener listener = new DatePickerListener(ledger, calendar, isFrom, view, 0);
        DatePickerDialog dialog = new DatePickerDialog(ledger, listener, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        InvoiceHelper.setPickerDate(dialog, isFrom.booleanValue() ? ledger.phoneDateString : ledger.dateString);
        dialog.show();
    }

    /**
     * Writes one stock change for the product in InvoiceHelper.pendingReference and refreshes the
     * screen. It picks the transaction id, converts the entered quantity to the primary unit and
     * removes the old row when updating. Choice 1 (add) and 2 (less) then change the product's
     * stock and write a ledger row; choice 3 writes an opening-stock row and moves stock by its
     * sign.
     */
    public static void saveStockTransaction(Ledger ledger, boolean isUpdate, int choice, Double quantity, String remark, Double price,
            String date, String time, int unitPosition, String primaryUnit, String secondaryUnit){
        // Must run first: on update the id comes from InvoiceHelper.currentTimestamp, otherwise it
        // is a new millisecond count.
        ledger.setTransactionId(isUpdate);
        String rate = "";
        try {
            // Reads the product's conversion rate; if the query fails or returns no row, rate
            // stays empty and is treated as 1 below. When several rows come back, the last one
            // wins.
            Cursor c = DatabaseHelper.database.rawQuery("SELECT CONVERSION_RATE FROM product_list WHERE  SNO=" + InvoiceHelper.pendingReference, null);
            rate = "";
            while (c.moveToNext()) {
                rate = InvoiceHelper.formatTwoDecimals(c.getDouble(0));
            }
            c.close();
        } catch (Exception e) {
            ErrorLogger.log("Likely, NonListed ", e, "d.GETPRIMARY_UNIT.err");
        }
        // Example: a stored rate of 12 gives 12.0; an empty rate gives 1.0, so quantities pass
        // through unchanged.
        Double conversionRate = NumberParser.parse(rate.equalsIgnoreCase("") ? "1" : rate);
        Double stockQuantity;
        // quantities entered in the secondary unit are stored in the primary unit
        if (unitPosition == 1) {
            // Example: 24 entered in the secondary unit with a rate of 12 is saved as 2 primary
            // units; showStockDialog multiplies by the rate again for display.
            stockQuantity = quantity / conversionRate;
        } else {
            stockQuantity = quantity;
        }
        // transId is empty only when an update found no pending timestamp; then nothing is deleted
        // or written and only the message appears.
        if (ledger.transId.equalsIgnoreCase("")) {
            InvoiceHelper.showMessageDialog(ledger.getApplicationContext(),
                    InvoiceHelper.getStringRes(R.string.Unable_to_Save_Transaction_Restart_Activity));
        } else {
            if (isUpdate) {
                // The old ledger row is deleted and rewritten under the same id, so an update
                // replaces it instead of adding a second row.
                ledger.helper.deleteStockTransaction(ledger.transId);
            }
            if (choice == 1) {
                String reference = InvoiceHelper.pendingReference;
                int selectedIndex = InvoiceHelper.lastSelectedIndex;
                try {
                    // The product's stock is changed first and the ledger row is written second,
                    // in one try; if the first call throws, no ledger row is written and the error
                    // is only logged.
                    StockUpdater.addStock(reference, stockQuantity);
                    // The ledger row keeps the converted quantity together with the unit position,
                    // rate and unit names, which is what lets showStockDialog show it again in the
                    // unit it was entered in.
                    ledger.helper.addStock(stockQuantity, reference, selectedIndex, 23, ledger.transId, "", remark, price, date, time, "", "", "", unitPosition, conversionRate, primaryUnit, secondaryUnit);
                } catch (Exception e) {
                    ErrorLogger.log("", e, "d.ADDSTOCK2");
                }
                // New add entries get a success subtitle, and updates get UPDATE further down; a
                // non-empty pendingSubtitle makes markForRefresh set isRefresh.
                if (!isUpdate) {
                    InvoiceHelper.pendingSubtitle = InvoiceHelper.getStringRes(R.string.Add_Stock_Success);
                }
            } else if (choice == 2) {
                String reference = InvoiceHelper.pendingReference;
                int selectedIndex = InvoiceHelper.lastSelectedIndex;
                try {
                    // Removal mirrors adding: the product's stock is lowered first, then a ledger
                    // row with position 24 is written.
                    StockUpdater.removeStock(reference, stockQuantity);
                    ledger.helper.lessStock(stockQuantity, reference, selectedIndex, 24, ledger.transId, "", remark, price, date, time, "", "", "", unitPosition, conversionRate, primaryUnit, secondaryUnit);
                } catch (Exception e) {
                    ErrorLogger.log("", e, "d.LESSSTOCK2");
                }
                if (!isUpdate) {
                    InvoiceHelper.pendingSubtitle = InvoiceHelper.getStringRes(R.string.Less_Stock_Success);
                }
            } else if (choice == 3) {
                // Opening stock may be negative: its row is written as entered and the product's
                // stock is moved by the magnitude in the matching direction, e.g. -5 removes 5 and
                // 0 adds 0.
                ledger.helper.addOpeningStock(InvoiceHelper.pendingReference, stockQuantity, price, ledger.transId, date, time, InvoiceHelper.lastSelectedIndex);
                if (stockQuantity >= 0.0) {
                    StockUpdater.addStock(InvoiceHelper.pendingReference, stockQuantity);
                } else {
                    Double negated = ErrorLogger.multiply(stockQuantity, -1.0);
                    StockUpdater.removeStock(InvoiceHelper.pendingReference, negated);
                }
            }
            if (isUpdate) {
                InvoiceHelper.pendingSubtitle = InvoiceHelper.getStringRes(R.string.UPDATE);
            }
            // onResume is called directly to run its refresh path at once: it recounts rows and
            // patches the opened row or reloads, and it also restores pendingReference and
            // pendingTitle to this screen's values.
            ledger.markForRefresh();
            ledger.onResume();
        }
    }

    /**
     * Asks the package manager for the package's info; only NameNotFoundException means not
     * installed, and any other exception reaches the caller.
     */
    public static boolean isPackageInstalled(PackageManager packageManager, String packageName) {
        try {
            packageManager.getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    /**
     * Opens the add, less or opening-stock dialog. For a new entry the unit names come from the
     * product's current settings and unit position 0 is passed; for an update they come from
     * ledgerItem, which must then be non-null, and the item's own unitPosition is passed. For
     * updates the timestamp argument is parsed as the conversion rate and shown as the subtitle.
     */
    public final void showStockDialog(final boolean isUpdate,final String amount, final String reason, final String dateText, final int choice, final String timestamp, final LedgerItem ledgerItem){
        UnitInfo unitInfo = helper.getUnitInfo(InvoiceHelper.pendingReference);
        ArrayList units = new ArrayList<>();
        if(isUpdate){
            units.add(ledgerItem.primaryUnit);
            units.add(ledgerItem.secondaryUnit);
        }else {
            units.add(unitInfo.primaryUnit);
            units.add(unitInfo.secondaryUnit);
        }

        final DialogFactory dg = new DialogFactory(this);

        //initialize title
        if(choice==1) dg.title = InvoiceHelper.getStringRes(R.string.ADD_STOCK);
        if(choice==2) dg.title = InvoiceHelper.getStringRes(R.string.LESS_STOCK);
        if(choice==3) dg.title = InvoiceHelper.getStringRes(R.string.OPENING_BALANCE);
        if(isUpdate){
            String price = amount;
            // Stored quantities are in the primary unit, so an item entered in the secondary unit
            // is converted back for display. Example: stored amount 2 with rate 12 shows "24.000".
            if (ledgerItem.unitPosition==1){
                double pr = NumberParser.parse(ledgerItem.amount);
                double amt = ledgerItem.conversionRate;
                double sum = (amt*pr);
                price = InvoiceHelper.formatThreeDecimals(sum);
            }
            // Any minus sign is removed, so a negative stored amount appears as its magnitude in
            // the input.
            dg.message = price.replace("-","");
            dg.remark = reason;
            dg.dateValue = dateText;
            // The unitInfo handed to the dialog then carries the row's saved rate rather than the
            // product's current one.
            unitInfo.conversionRate = NumberParser.parse(timestamp);
            dg.subtitle = timestamp;
            // The first 11 characters, the length of a dd/MMM/yyyy date, are converted to the ISO
            // form kept as todayDate.
            dg.todayDate = InvoiceHelper.convertDisplayDateToIso(dateText.substring(0,11));
        }else dg.subtitle = InvoiceHelper.formatTwoDecimals(unitInfo.conversionRate);
        dg.cancelable = true;
        dg.setIconResource(R.drawable.alert);
        dg.inputType = 2;

        final String b_ok = InvoiceHelper.getStringRes(R.string.OK);
        // ParamHolder carries what the OK handler receives: this activity, the unit names, the
        // update flag and the choice.
        ParamHolder paramHolder = new ParamHolder();
        paramHolder.payload = this;
        paramHolder.serializable = units;
        paramHolder.flag = isUpdate;
        paramHolder.intValue = choice;
        dg.positiveText = b_ok;
        dg.onStockListener = paramHolder;
        final String b_cancel = InvoiceHelper.getStringRes(R.string.CANCEL);
        // Cancel goes to a ResetListener with mode 2; the payment, transfer and adjust dialogs use
        // modes 1, 3 and 4.
        ResetListener resetListener = new ResetListener(this,  2);
        dg.negativeText = b_cancel;
        dg.onCancelListener = resetListener;
        if (isUpdate) dg.showStockPointDialog(choice,isUpdate,units,ledgerItem.unitPosition,unitInfo);
        else dg.showStockPointDialog(choice,isUpdate,units,0,unitInfo);
    }

    /**
     * Rebuilds the list from the first page. Order matters: paging and the extra condition are
     * reset, the date condition is rebuilt, loadRecords fills entries, the total is counted with
     * the same filters, the adapter and bulk-action handler are built around the new list and
     * count, and the background task starts last.
     */
    public final void reloadList(){
        pageOffset = DEFAULT_TYPE;
        loadedPages = 0;
        COUNTERQUERY = "";
        // Sets isRefresh while pendingSubtitle is non-empty; startLoadTask at the end clears it
        // again.
        markForRefresh();
        // Cleared so that a screen kind loadRecords doesn't handle shows no old rows.
        entries = null;
        assertDatesAreAppropriate();
        loadRecords();
        InvoiceHelper.updateAdVisibility(this.entries, this);
        adapterSetup();
        rowCount = initializeRowCount();
        mRecyclerView.setAdapter(adapter);
        // Built after rowCount is refreshed, so it receives the new list, adapter and total
        // together.
        adapter.pendingDialog = new BulkActionHandler(this,entries,adapter,rowCount,1);
        // An empty result shows the con layout; any row hides it.
        if (rowCount == DEFAULT_TYPE) {con.setVisibility(View.VISIBLE);}else {con.setVisibility(View.GONE);}
        startLoadTask();
    }

    private void adapterSetup(){
        adapter = new LedgerAdapter(getApplicationContext(),entries,this,helper,mRecyclerView,getActivity,searchView,swipeState);
    }

    /**
     * Counts every row matching the current filters for the active screen kind, with the same
     * tables, joins and conditions onResume uses to re-read one row but without paging. A failed
     * query is logged and counts as 0, as does a kind with no branch here (sale, return, purchase,
     * preturn). The result is stored in rowCount and returned.
     */
    public final int initializeRowCount(){
        int daybookCount = 0;
        rowCount = 0;
        if (ErrorLogger.extraEquals(this, "fun", "stock")) {
            int count = 0;
            try {
                Cursor c;
                // Stock type 0 counts every position; any other type leaves out POSITION 22 rows,
                // matching onResume, which skips them when the type is 1.
                if (helper.getStockType(InvoiceHelper.pendingReference) == 0) {
                    c = DatabaseHelper.database.rawQuery("SELECT COUNT(*)  FROM product_ledger LEFT JOIN party_list ON product_ledger.PHONE = party_list.PHONE WHERE  SNO="
                            + InvoiceHelper.pendingReference + " AND " + date_text_store + phone_string + COUNTERQUERY + ORDERBYQUERYSTRING, null);
                } else {
                    c = DatabaseHelper.database.rawQuery("SELECT COUNT(*)  FROM product_ledger LEFT JOIN party_list ON product_ledger.PHONE = party_list.PHONE WHERE  SNO="
                            + InvoiceHelper.pendingReference + " AND POSITION!=22 AND " + date_text_store + phone_string + COUNTERQUERY + ORDERBYQUERYSTRING, null);
                }
                c.moveToFirst();
                count = c.getInt(0);
                c.close();
            } catch (Exception e) {
                ErrorLogger.log("GETSTOCKTABLECOUNT", e, "d.");
            }
            rowCount = count;
        }
        if (ErrorLogger.extraEquals(this, "fun", "conled")) {
            int count = 0;
            try {
                // The contact ledger is keyed by PHONE equal to pendingReference and takes no
                // party filter.
                Cursor c = DatabaseHelper.database.rawQuery("SELECT COUNT(*) FROM contact_ledger  LEFT JOIN other_categories ON contact_ledger.expense_id = other_categories.expense_id  WHERE "
                        + date_text_store + " AND PHONE=" + InvoiceHelper.pendingReference + COUNTERQUERY + " " + ORDERBYQUERYSTRING, null);
                c.moveToFirst();
                count = c.getInt(0);
                c.close();
            } catch (Exception e) {
                ErrorLogger.log("GETCONTACTLEDGERCOUNT", e, "d.");
            }
            rowCount = count;
        }
        if (ErrorLogger.extraEquals(this, "fun", "payled")) {
            int count = 0;
            try {
                // Limited to the current account through keyid = type_category; the day book count
                // further down reads the same table without it.
                Cursor c = DatabaseHelper.database.rawQuery("SELECT COUNT(*) FROM payment_ledger LEFT JOIN party_list ON payment_ledger.PHONE = party_list.PHONE LEFT JOIN other_categories ON payment_ledger.expense_id = other_categories.expense_id  WHERE "
                        + date_text_store + phone_string + " AND keyid=" + type_category + " " + COUNTERQUERY + ORDERBYQUERYSTRING, null);
                c.moveToFirst();
                count = c.getInt(0);
                c.close();
            } catch (Exception e) {
                ErrorLogger.log("", e, "d.GETPAYMENTLEDGER");
            }
            rowCount = count;
        }
        if (ErrorLogger.extraEquals(this, "fun", "expinc")) {
            getSupportActionBar();
            int count = 0;
            try {
                Cursor c;
                // EXPENSE counts rows with negative TOTAL, INCOME those with TOTAL zero or above,
                // and any other entryType counts both; every case keeps only POSITION 14 or 15,
                // the codes rec and send pass to openExpenseIncome.
                if (entryType.equalsIgnoreCase("EXPENSE")) {
                    c = DatabaseHelper.database.rawQuery("SELECT COUNT(*) FROM transaction_list  LEFT JOIN other_categories ON transaction_list.expense_id = other_categories.expense_id   LEFT JOIN party_list ON transaction_list.PHONE = party_list.PHONE  WHERE "
                            + date_text_store + phone_string + " AND TOTAL<0  AND (POSITION = 14 OR POSITION = 15) " + COUNTERQUERY + ORDERBYQUERYSTRING, null);
                } else if (entryType.equalsIgnoreCase("INCOME")) {
                    c = DatabaseHelper.database.rawQuery("SELECT COUNT(*) FROM transaction_list  LEFT JOIN other_categories ON transaction_list.expense_id = other_categories.expense_id   LEFT JOIN party_list ON transaction_list.PHONE = party_list.PHONE  WHERE "
                            + date_text_store + phone_string + " AND TOTAL>=0 AND (POSITION = 14 OR POSITION = 15) " + COUNTERQUERY + ORDERBYQUERYSTRING, null);
                } else {
                    c = DatabaseHelper.database.rawQuery("SELECT COUNT(*) FROM transaction_list  LEFT JOIN other_categories ON transaction_list.expense_id = other_categories.expense_id   LEFT JOIN party_list ON transaction_list.PHONE = party_list.PHONE  WHERE "
                            + date_text_store + " AND (POSITION = 14 OR POSITION = 15) " + phone_string + COUNTERQUERY + ORDERBYQUERYSTRING, null);
                }
                c.moveToFirst();
                count = c.getInt(0);
                c.close();
            } catch (Exception e) {
                ErrorLogger.log("", e, "d.GETEXPINCLEDGERCOUNT");
            }
            rowCount = count;
        }
        if (ErrorLogger.extraEquals(this, "fun", "daybook")) {
            // Counts payment_ledger across all accounts, with only the date, party and extra
            // conditions.
            String query = " SELECT COUNT(*) FROM payment_ledger LEFT JOIN party_list ON payment_ledger.PHONE = party_list.PHONE LEFT JOIN other_categories ON payment_ledger.expense_id = other_categories.expense_id  WHERE "
                    + date_text_store + phone_string + COUNTERQUERY + ORDERBYQUERYSTRING;
            try {
                Cursor c = DatabaseHelper.database.rawQuery(query, null);
                c.moveToFirst();
                daybookCount = c.getInt(0);
                c.close();
            } catch (Exception e) {
                ErrorLogger.log("", e, "d.GETPAYMENTLEDGERDAYBOOK");
            }
            rowCount = daybookCount;
        }
        return rowCount;
    }

    /**
     * Builds the payment reminder text for a contact with a due balance.
     */
    public final String createEngagementMessage(){
        // selectedType is read as a signed amount: only a value containing '-' produces a message,
        // and substring(1) drops its first character before formatting, e.g. "-1500" is formatted
        // from "1500". The English text is used when the language setting is "en", the escaped
        // Unicode text otherwise. Without '-' the result is empty, which the mail action uses to
        // skip the subject.
        return InvoiceHelper.selectedType.contains("-")
                ? helper2.getLanguage().equalsIgnoreCase("en")
                ? "Payment Reminder\n\nHello " + InvoiceHelper.pendingTitle
                        + ", this is a friendly remider that you have outstanding amount of "
                        + InvoiceHelper.formatRupeesText(InvoiceHelper.selectedType.substring(1), false) + ".\nThank You\n"
                        + companyName + "\n\nSent Via: Invoice Maker GST Billing App"
                : "\u092a\u0947\u092e\u0947\u0902\u091f \u0930\u093f\u092e\u093e\u0907\u0902\u0921\u0930\n\n\u0928\u092e\u0938\u094d\u0915\u093e\u0930 "
                        + InvoiceHelper.pendingTitle + ", \u0906\u092a\u0915\u0940 "
                        + InvoiceHelper.formatRupeesText(InvoiceHelper.selectedType.substring(1), false)
                        + " \u0915\u0940 \u0930\u093e\u0936\u093f \u092c\u0915\u093e\u092f\u093e \u0939\u0948\u0902, \u0915\u0943\u092a\u092f\u093e \u0936\u0940\u0918\u094d\u0930 \u092a\u0947\u092e\u0947\u0902\u091f \u0915\u0930\u0928\u0947 \u0915\u093e \u092a\u094d\u0930\u092f\u093e\u0938 \u0915\u0930\u0947\u0902\u0964\n\u0927\u0928\u094d\u092f\u0935\u093e\u0926\n"
                        + companyName
                        + "\n\nInvoice Maker GST Billing App \u0926\u094d\u0935\u093e\u0930\u093e \u092d\u0947\u091c\u093e \u0917\u092f\u093e"
                : "";
    }

    /**
     * Shows or hides the current screen kind's menu items together, matching the groups set up in
     * onCreateOptionsMenu; it uses those MenuItem fields, so it can only run after the menu has
     * been created.
     */
    public final void setMenuItemsVisible(Boolean visible){
        printMenu.setVisible(visible);
        sharewhatsapp.setVisible(visible);
        reportmenu.setVisible(visible);
        if (getIntent().getExtras().getString("fun").equals("stock")) {
            addStockMenu.setVisible(visible);
            callLogMenu.setVisible(visible);
        }
        if (ErrorLogger.extraEquals(this, "fun", "sale") || ErrorLogger.extraEquals(this, "fun", "return") || ErrorLogger.extraEquals(this, "fun", "purchase")
                || ErrorLogger.extraEquals(this, "fun", "preturn")) {
            saleorder.setVisible(visible);
        }
        // Account screens also re-title both transfer items with the localized account name each
        // time.
        if (ErrorLogger.extraEquals(this, "fun", "payled")) {
            transferfrom.setVisible(visible);
            transferto.setVisible(visible);
            final String get = InvoiceHelper.localizePaymentMode(partyName);
            transferfrom.setTitle(getString(R.string.Transfer_From,get));
            transferto.setTitle(getString(R.string.Transfer_To,get));
        }
        if (ErrorLogger.extraEquals(this, "fun", "expinc")) {
            incomeexpense.setVisible(visible);
        }
        if (ErrorLogger.extraEquals(this, "fun", "conled")) {
            transferMenu.setVisible(visible);
            exportMenu.setVisible(visible);
            ascMenu.setVisible(visible);
            descMenu.setVisible(visible);
            editMenu.setVisible(visible);
            deleteMenu.setVisible(visible);
            callLogMenu.setVisible(visible);
        }
    }

    /**
     * Loads one page for the active screen kind into entries through DatabaseHelper, passing the
     * date, party, extra and order fragments plus pageOffset and pageLimit. For kinds not listed
     * here, entries is left as it was.
     */
    public final void loadRecords() {
        if (ErrorLogger.extraEquals(this, "fun", "stock")) entries = helper.getStockTable(date_text_store,ORDERBYQUERYSTRING,InvoiceHelper.pendingReference,phone_string,COUNTERQUERY,pageOffset,pageLimit);
        if (ErrorLogger.extraEquals(this, "fun", "conled")) entries = helper.getContactLedger(date_text_store,ORDERBYQUERYSTRING,COUNTERQUERY,pageOffset,pageLimit);
        if (ErrorLogger.extraEquals(this, "fun", "payled")) entries = helper.getPaymentLedger(date_text_store,ORDERBYQUERYSTRING,type_category,phone_string,COUNTERQUERY,pageOffset,pageLimit);
        if (ErrorLogger.extraEquals(this, "fun", "expinc")) {
            getSupportActionBar();
            entries = helper.getExpIncLedger(date_text_store,ORDERBYQUERYSTRING,entryType,phone_string,COUNTERQUERY,pageOffset,pageLimit);
        }
        if (ErrorLogger.extraEquals(this, "fun", "daybook")) entries = helper.getPaymentLedgerDaybook(date_text_store,ORDERBYQUERYSTRING,phone_string,COUNTERQUERY,pageOffset,pageLimit);
    }

    /**
     * Only sets the flag and never clears it; startLoadTask does that. With an empty
     * pendingSubtitle isRefresh keeps its current value.
     */
    public final void markForRefresh(){
        if(!(InvoiceHelper.isSameText(InvoiceHelper.pendingSubtitle, "")))
            isRefresh = true;
    }

    public final void assertDatesAreAppropriate(){
        // The yyyy-MM-dd strings compare in calendar order as text, so BETWEEN keeps rows from the
        // start date through the end date, both included.
        date_text_store = "  SYSDATE BETWEEN '" + phoneDateString + "' AND '" + dateString + "' ";
        // without the date bar the whole history is shown
        if (findViewById(R.id.datelin).getVisibility() == View.GONE) {
            // Bounds wide enough to cover any stored date.
            date_text_store = "  SYSDATE BETWEEN '1800-01-01' AND '2200-01-01' ";
        }
    }

    /**
     * Picks the id for the next stock save. Update: reuse whatever InvoiceHelper.currentTimestamp
     * holds and clear it so a later save cannot pick it up again; an empty pending value gives an
     * empty id, which saveStockTransaction refuses. New: the current time in milliseconds as text.
     */
    public final void setTransactionId(boolean isUpdate){
        if(isUpdate) {
            transId = InvoiceHelper.currentTimestamp;
            InvoiceHelper.currentTimestamp = "";
        }
        else transId = ("" + System.currentTimeMillis());
    }

    /**
     * Opens a WhatsApp send link for the contact: the number is the country code from
     * DatabaseHelper followed by phoneNumber, and the reminder text is URL-encoded as UTF-8.
     * setPackage limits the intent to the chosen app; any failure, including no app to handle it,
     * is shown with the exception's text.
     */
    public final void shareToWhatsapp(String packageName) {
        try {
            Intent callingIntent = new Intent(Intent.ACTION_VIEW);
            String url = "https://api.whatsapp.com/send?phone=" + helper.getCountryCode(InvoiceHelper.pendingReference) + phoneNumber + "&text="
                    + URLEncoder.encode(createEngagementMessage(), "UTF-8");
            callingIntent.setPackage(packageName);
            callingIntent.setData(Uri.parse(url));
            startActivity(callingIntent);
        } catch (Exception e) {
            InvoiceHelper.showMessageDialog(this.getApplicationContext(),""+e);
        }
    }

    /**
     * Cancels a loader that hasn't finished (allowing interruption) and starts a fresh one, then
     * clears isRefresh because a load is now under way.
     */
    public final void startLoadTask(){
        AsyncTask task = this.loadTask;
        if (task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
            this.loadTask.cancel(true);
        }
        (this.loadTask = new BackgroundLoadTask(this, 0)).execute(new String[]{""});
        isRefresh = false;
    }

    /**
     * Builds the transfer dialog by hand from the fancyledger layout. choice true is titled
     * Transfer From and prompts for a Transfer To account, false the reverse. The current account,
     * slot, is dropped from the account list and a prompt entry with id 0 is put first. For an
     * update the amount, remark, date and other account are filled in from the arguments.
     */
    public final void showTransferDialog(final int slot,final boolean isUpdate,final String amount,final String reason,final String dateText,final int array_x_index,final boolean choice){
        // Day book rows span all accounts, so transfers are refused there with an alert pointing
        // to the account's own ledger.
        if(ErrorLogger.extraEquals(this, "fun", "daybook")){InvoiceHelper.showAlert(InvoiceHelper.getStringRes(R.string.Update_Transfer_in_Respective_Bank));return;}
        final String get = InvoiceHelper.localizePaymentMode(partyName);
        final DialogFactory dg = new DialogFactory(this);
        if (choice) dg.title = getString(R.string.Transfer_From,get);
        else dg.title = getString(R.string.Transfer_To,get);
        if(isUpdate){
            dg.message = amount;
            dg.remark = reason;
            dg.dateValue = dateText;
            dg.selectedPaymentId = array_x_index;
            // The first 11 characters of the dd/MMM/yyyy display date are converted to the ISO
            // form used for storage.
            dg.todayDate = InvoiceHelper.convertDisplayDateToIso(dateText.substring(0,11));
        }
        dg.cancelable = true;
        dg.setIconResource(R.drawable.alert);
        dg.inputType = 2;

        final String b_ok = InvoiceHelper.getStringRes(R.string.OK);
        ConfirmListener submitListener = new ConfirmListener(this,choice,isUpdate);
        dg.positiveText = b_ok;
        dg.onSubmitListener = submitListener;
        final String b_cancel = InvoiceHelper.getStringRes(R.string.CANCEL);

        ResetListener resetListener = new ResetListener(this, 3);
        dg.negativeText = b_cancel;
        dg.onCancelListener = resetListener;

        final Dialog dialog = new Dialog(this, R.style.PopTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        com.google.android.gms.measurement.internal.a_2.t(0, dialog.getWindow());
        dialog.setCancelable(dg.cancelable);
        dialog.setContentView(R.layout.fancyledger);
        CurrencyText edit = (CurrencyText) dialog.findViewById(R.id.etInput);
        edit.applyIndianFormat();
        dialog.findViewById(R.id.background).setBackgroundResource(R.drawable.greycurve);
        edit.getBackground().setColorFilter(getResources().getColor(R.color.textColor), PorterDuff.Mode.SRC_ATOP);
        dialog.findViewById(R.id.background);
        Spinner spinner = (Spinner) dialog.findViewById(R.id.spinnerpayment2);

        TextView title;TextInputEditText date;TextView remark;Button negativeBtn,positiveBtn;

        title = (TextView) dialog.findViewById(R.id.title);
        date = (TextInputEditText) dialog.findViewById(R.id.date);
        remark = (TextInputEditText) dialog.findViewById(R.id.remark);
        negativeBtn = (Button) dialog.findViewById(R.id.negativeBtn);
        positiveBtn = (Button) dialog.findViewById(R.id.positiveBtn);

        title.setText(dg.title);
        // The date field shows the current time as dd/MMM/yyyy hh:mm a while selectedDateText
        // keeps the yyyy-MM-dd form; for an update both are replaced from the arguments below.
        DateFormat dateFormat = new SimpleDateFormat("dd/MMM/yyyy hh:mm a", Locale.ENGLISH);
        final Date date2 = new Date();
        date.setText(dateFormat.format(date2));
        dg.selectedDateText = new SimpleDateFormat("yyyy-MM-dd",Locale.ENGLISH).format(date2);

        ArrayList list = helper.getPaymentTypes(this);
        // the account being transferred from/to is not offered as the other side
        for (int x=0;x<list.size();x++)
            if (((AccountItem)list.get(x)).id==slot){list.remove(x);}
        // The prompt at index 0 has id 0; the list is changed before the spinner is filled and
        // before the update selection is searched.
        if (choice) list.add(0,new AccountItem(InvoiceHelper.getStringRes(R.string.Select_Transfer_To),0));
        else list.add(0,new AccountItem(InvoiceHelper.getStringRes(R.string.Select_Transfer_From),0));
        android.support.v4.media.b_2.b(this, spinner, list);

        // Taps on the date field are handled by ActionClickListener with mode 2.
        date.setOnClickListener(new ActionClickListener(dg, date, 2));

        edit.setText(dg.message);

        if(isUpdate){
            remark.setText(dg.remark);
            date.setText(dg.dateValue);
            dg.selectedDateText= dg.todayDate;

            // The search runs over the final list, after the removal and the prompt, so the
            // matching account is selected at its shifted position.
            for (int n=0;n<list.size();n++)
                if (dg.selectedPaymentId==((AccountItem)list.get(n)).id){spinner.setSelection(n);}
        }

        if(dg.positiveText!=null) positiveBtn.setText(dg.positiveText);
        if(dg.negativeText!=null) negativeBtn.setText(dg.negativeText);
        // Both listeners are assigned earlier in this method, so TransferClickListener handles OK
        // and DialogCloseListener mode 4 handles Cancel; the other branches are not reached from
        // here.
        if(dg.onSubmitListener!=null) {
            positiveBtn.setOnClickListener(new TransferClickListener(dg, edit, date, remark, list, spinner, dialog,2));
        }else {
            positiveBtn.setOnClickListener(new DialogCloseListener(dg,dialog,2));
        }
        if(dg.onCancelListener!=null) {
            negativeBtn.setVisibility(View.VISIBLE);
            negativeBtn.setOnClickListener(new DialogCloseListener(dg,dialog,4));
        }
        else negativeBtn.setOnClickListener(new DialogCloseListener(dg,dialog,5));
        dialog.show();
    }

    /**
     * Moves the extended FAB up by one action-bar height plus 16dp and in 16dp from the right.
     * Example: at density 2.0 the right margin is 32px and the bottom margin is 32px plus the
     * action bar height in pixels.
     */
    public final void adjustFabMargin(){
        ViewGroup.MarginLayoutParams layoutParams = (CoordinatorLayout.LayoutParams) mExtendedFab.getLayoutParams();
        float density = getResources().getDisplayMetrics().density;
        int extraRightMargin = (int) (16 * density);
        int extraBottomMargin = (int) (16 * getResources().getDisplayMetrics().density);
        int actionBarHeight = getResources().getDimensionPixelSize(R.dimen.abc_action_bar_default_height_material);
        int bottomMarginInPixels = extraBottomMargin + actionBarHeight;
        layoutParams.setMargins(0, 0, extraRightMargin,bottomMarginInPixels);
        mExtendedFab.setLayoutParams(layoutParams);
    }

    /**
     * Deposit (1), withdraw (2) or opening balance (3) dialog for the payment account. The OK
     * handler gets this activity, the update flag and the choice, and cancel uses ResetListener
     * mode 1. For an update the fields are prefilled and the date's first 11 characters are
     * converted to ISO.
     */
    public final void showPaymentDialog(String amount, String reason, String dateText, boolean isUpdate, int choice){
        final DialogFactory dg = new DialogFactory(this);
        if (choice == 1) dg.title = InvoiceHelper.getStringRes(R.string.DEPOSIT);
        else if (choice == 2) dg.title = InvoiceHelper.getStringRes(R.string.WITHDRAW);
        else if (choice == 3) dg.title = InvoiceHelper.getStringRes(R.string.OPENING_BALANCE);
        if (isUpdate) {
            dg.message = amount;
            dg.remark = reason;
            dg.dateValue = dateText;
            dg.selectedPaymentId = 0;
            dg.todayDate = InvoiceHelper.convertDisplayDateToIso(dateText.substring(0,11));
        }
        dg.cancelable = true;
        dg.setIconResource(R.drawable.alert);
        dg.inputType = 2;
        final String b_ok = InvoiceHelper.getStringRes(R.string.OK);
        SignOutCompleteListener submitListener = new SignOutCompleteListener(0);
        submitListener.ledger = this;
        submitListener.isUpdate = isUpdate;
        submitListener.choice = choice;
        dg.positiveText = b_ok;
        dg.onSubmitListener = submitListener;
        final String b_cancel = InvoiceHelper.getStringRes(R.string.CANCEL);
        ResetListener resetListener = new ResetListener(this, 1);
        dg.negativeText = b_cancel;
        dg.onCancelListener = resetListener;
        dg.showPaymentDialog(helper, choice, Boolean.TRUE, isUpdate);
    }

    /**
     * FAB click cycle: a shrunk button only expands. An expanded one either clears the party
     * filter when it reads CLEAR_FILTER, shrinks and reloads, or opens the contact picker.
     * onResume applies a party filter when InvoiceHelper.currentReceipt is set.
     */
    public void filterparty(View v) {
        if (mExtendedFab.isExtended()) {
            if (mExtendedFab.getText().toString().equalsIgnoreCase(InvoiceHelper.getStringRes(R.string.CLEAR_FILTER))){
                mExtendedFab.setText(InvoiceHelper.getStringRes(R.string.FILTER_BY_PARTY));
                filterString = "";phone_string = "";
                mExtendedFab.shrink();
                reloadList();
            }
            else InvoiceHelper.openContactPicker(this);
        } else  mExtendedFab.extend();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        setTheme( R.style.NoAction );
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ledger);
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view1);
        Toolbar toolbar = (Toolbar) findViewById(R.id.appbarlayout_tool_bar);
        setSupportActionBar(toolbar);
        helper2 = App.getSettings();
        // A page setting of zero or less is replaced with 2 before anything reads it.
        if (helper2.getPageSetting()<=0) helper2.setPageSetting(2);
        final int gridColumnCount = 1;
        mLayoutManager = new GridManager(gridColumnCount);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mExtendedFab = (ExtendedFloatingActionButton) findViewById(R.id.extended_fab);
        mExtendedFab.shrink();
        mExtendedFab.setOnClickListener(new LedgerClickListener(this, 0));
        swipeState = new SelectionState(3);
        mExtendedFab.setOnLongClickListener(new FabLongClickListener(this,2));
        con = (RelativeLayout) findViewById(R.id.con);
        fromtext = (ResizeTextViewRegular) findViewById(R.id.from);
        totext = (ResizeTextViewRegular) findViewById(R.id.to);
        helper = App.getDatabase();

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Locale en = Locale.ENGLISH;
        sdf = new SimpleDateFormat("dd/MMM/yyyy",en);
        sdf_store = new SimpleDateFormat("yyyy-MM-dd",en);
        sendClass = (ResizeTextViewBold) findViewById(R.id.send);
        recClass = (ResizeTextViewBold) findViewById(R.id.rec);
        progressDialog = new ToolbarHelper(this,Boolean.TRUE);

        if (ErrorLogger.extraEquals(this, "fun", "expinc"))
        {sendClass.setText(InvoiceHelper.getStringRes(R.string.EXPENSE));recClass.setText(InvoiceHelper.getStringRes(R.string.INCOME));}
        // Stock screens of type 0 get add/less labels and a raised FAB; other types hide the sr
        // view.
        if (ErrorLogger.extraEquals(this, "fun", "stock")){
            stocktype = helper.getStockType(InvoiceHelper.pendingReference);
            if (stocktype == 0) {sendClass.setText(InvoiceHelper.getStringRes(R.string.Less_Stock));recClass.setText(InvoiceHelper.getStringRes(R.string.Add_Stock));adjustFabMargin();} else
                findViewById(R.id.sr).setVisibility(View.GONE);
        }

        // Expense/income opened as not editable hides the sr view; the return, purchase and sale
        // kinds hide it in every case.
        if(!getIntent().getExtras().getBoolean("editable")) {
            if(ErrorLogger.extraEquals(this, "fun", "expinc")) findViewById(R.id.sr).setVisibility(View.GONE);
        }
        if(ErrorLogger.extraEquals(this, "fun", "return")||ErrorLogger.extraEquals(this, "fun", "purchase")||ErrorLogger.extraEquals(this, "fun", "sale")) findViewById(R.id.sr).setVisibility(View.GONE);

        getActivity = this;

        progressDialog.showLoading(getSupportActionBar(),InvoiceHelper.getStringRes(R.string.Loading));

        try {
            // Missing boolean extras read as false; the try also covers absent extras, leaving
            // entryType empty, which means both kinds.
            if(this.getIntent().getExtras().getBoolean("isExp")) entryType = "EXPENSE";
            if(this.getIntent().getExtras().getBoolean("isInc")) entryType = "INCOME";
        } catch (Exception e){}
        if(ErrorLogger.extraEquals(this, "fun", "conled")){
            phoneNumber = helper.getPartyPhone(InvoiceHelper.pendingReference);
            new Handler().postDelayed(new d_2(this, 20), 1000L);
        }
        if(ErrorLogger.extraEquals(this, "fun", "preturn")){
            sendClass.setVisibility(View.GONE);
            recClass.setVisibility(View.GONE);
        }
        if(ErrorLogger.extraEquals(this, "fun", "conled")){
            mExtendedFab.setVisibility(View.GONE);
        }
        if(ErrorLogger.extraEquals(this, "fun", "payled")){
            sendClass.setVisibility(View.VISIBLE);
            recClass.setVisibility(View.VISIBLE);
            sendClass.setText(InvoiceHelper.getStringRes(R.string.WITHDRAW));
            recClass.setText(InvoiceHelper.getStringRes(R.string.DEPOSIT));
            partyName = InvoiceHelper.pendingTitle;
            type_category = InvoiceHelper.pendingCount;
        }
        // && binds tighter than ||, so this reads daybook OR payled OR (expinc AND editable): the
        // first two always raise the FAB, expense/income only when editable.
        if(ErrorLogger.extraEquals(this, "fun", "daybook")||ErrorLogger.extraEquals(this, "fun", "payled")||ErrorLogger.extraEquals(this, "fun", "expinc")&&getIntent().getExtras().getBoolean("editable")) adjustFabMargin();
        fromtext.setOnClickListener(new LedgerClickListener(this, 1));
        totext.setOnClickListener(new LedgerClickListener(this, 2));
        pageLimit = helper2.getPageLimit();
        // Set default date range (the whole current month)
        Calendar myCalendar = Calendar.getInstance();
        // Adding 0 months leaves the calendar on today; the date is then set to the month's first
        // day and later to its last, e.g. 1 and 30 in a 30-day month.
        myCalendar.add(Calendar.MONTH,DEFAULT_TYPE);
        myCalendar.set(Calendar.DATE,myCalendar.getActualMinimum(Calendar.DAY_OF_MONTH));
        fromDate = myCalendar.getTime(); // min date

        // Get maximum date of current month
        myCalendar.set(Calendar.DATE,myCalendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        toDate = myCalendar.getTime(); //maximum date of current month

        // Display uses dd/MMM/yyyy while phoneDateString (start) and dateString (end) keep
        // yyyy-MM-dd for the SQL date condition.
        totext.setText("To : " + sdf.format(toDate));
        fromtext.setText("From : " + sdf.format(fromDate));

        try {
            phoneDateString = sdf_store.format(fromDate);
            dateString = sdf_store.format(toDate);
        }
        catch (Exception e){InvoiceHelper.showMessageDialog(this.getApplicationContext(),""+e);}

        //DAYBOOK
        if(ErrorLogger.extraEquals(this, "fun", "daybook")){
            // The day book covers today only and always shows the date bar, so
            // assertDatesAreAppropriate uses today's date for both ends.
            fromDate = new Date();
            toDate = new Date();

            fromtext.setText("From: " + sdf.format(fromDate));
            totext.setText("To: " + sdf.format(fromDate));

            phoneDateString = sdf_store.format(fromDate);
            dateString = sdf_store.format(toDate);
            findViewById(R.id.datelin).setVisibility(View.VISIBLE);
        }
        reloadList();
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu m) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.ledgermenu, m);
        if (m instanceof MenuBuilder) {MenuBuilder menuBuilder = (MenuBuilder) m;menuBuilder.setOptionalIconsVisible(true);}
        printMenu = m.getItem(0);
        sharewhatsapp = m.getItem(1);
        transferMenu = m.getItem(3);
        exportMenu = m.getItem(4);
        ascMenu = m.getItem(5);
        descMenu = m.getItem(6);
        editMenu = m.getItem(8);
        deleteMenu = m.getItem(7);
        addStockMenu = m.getItem(9);
        lessStockMenu = m.getItem(10);
        transferfrom = m.getItem(11);
        transferto = m.getItem(12);
        saleorder = m.getItem(13);
        incomeexpense = m.getItem(14);
        reportmenu = m.getItem(15);
        swipeMenu = m.findItem(R.id.search);
        callLogMenu = m.getItem(17);

        addStockMenu.setVisible(false);lessStockMenu.setVisible(false);transferfrom.setVisible(false);transferto.setVisible(false);saleorder.setVisible(false);incomeexpense.setVisible(false);
        // Only the contact ledger keeps the transfer, export, sort, edit and delete items, and it
        // also shows the call-log item.
        if (!getIntent().getExtras().getString("fun").equals("conled")){

            transferMenu.setVisible(false);exportMenu.setVisible(false);ascMenu.setVisible(false);descMenu.setVisible(false);
            editMenu.setVisible(false);deleteMenu.setVisible(false);
        } else callLogMenu.setVisible(true);
        if(ErrorLogger.extraEquals(this, "fun", "stock")) {addStockMenu.setVisible(true);callLogMenu.setVisible(true);}
        if (ErrorLogger.extraEquals(this, "fun", "sale")||ErrorLogger.extraEquals(this, "fun", "return")||ErrorLogger.extraEquals(this, "fun", "purchase")||ErrorLogger.extraEquals(this, "fun", "preturn"))saleorder.setVisible(true);
        if (ErrorLogger.extraEquals(this, "fun", "payled")) {
            transferfrom.setVisible(true);
            transferto.setVisible(true);
            final String get = InvoiceHelper.localizePaymentMode(partyName);
            transferfrom.setTitle(getString(R.string.Transfer_From,get));
            transferto.setTitle(getString(R.string.Transfer_To,get));
        }
        if (ErrorLogger.extraEquals(this, "fun", "expinc"))incomeexpense.setVisible(true);
        ToolbarHelper toolbarHelper = new ToolbarHelper(this);
        toolbarHelper.styleMenu(m,this);
        // The search action view exists only after the menu is inflated, which is why onPause
        // fetches it again when it is still null.
        searchView = (SearchView) swipeMenu.getActionView();
        swipeMenu.setOnActionExpandListener(new androidx.core.view.x_2(this, 2));
        searchView.setOnQueryTextListener(new LedgerSearchListener(this, searchView));
        return super.onCreateOptionsMenu(m);
    }

    @Override
    public final void onDestroy() {
        int line = InvoiceHelper.lastSelectedIndex;
        if(activeTask != null && activeTask.getStatus() != AsyncTask.Status.FINISHED) activeTask.cancel(true);
        super.onDestroy();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // Adjust balance: the dialog depends on the screen kind (ledger dialog for contacts and
        // accounts, stock dialog with choice 2 for stock), and the warning that an adjustment
        // can't be deleted is shown for every kind.
        if(item.getItemId() == R.id.adjust){
            final DialogFactory dg = new DialogFactory(this);
            dg.title = InvoiceHelper.getStringRes(R.string.ADJUST_BALANCE);dg.cancelable = true;dg.setIconResource(R.drawable.alert);dg.inputType = 2;
            final String b_cancel = InvoiceHelper.getStringRes(R.string.CANCEL);
            ResetListener resetListener = new ResetListener(this, 4);
            dg.negativeText = b_cancel;
            dg.onCancelListener = resetListener;
            if (ErrorLogger.extraEquals(this, "fun", "conled")) dg.showLedgerDialog();
            if (ErrorLogger.extraEquals(this, "fun", "payled")) dg.showLedgerDialog();
            if (ErrorLogger.extraEquals(this, "fun", "stock")) dg.showStockPointDialog(2,false,null,0,null);
            InvoiceHelper.showMessageDialog(this.getApplicationContext(), InvoiceHelper.getStringRes(R.string.Balance_once_Adjusted_cannot_be_deleted));
        }
        // Opens the product or contact editor and sets returningFromEdit, so the next onResume
        // closes this screen after a delete or reloads after an update.
        if (item.getItemId() == R.id.change){
            returningFromEdit = true;
            if (ErrorLogger.extraEquals(this, "fun", "stock")) {Intent i_backup = new Intent(getApplicationContext(),AddProductPro.class);i_backup.putExtra("isOld",true);final int pos = InvoiceHelper.lastSelectedIndex;i_backup.putExtra("act_type","NOADMIN");startActivity(i_backup);}
            if (ErrorLogger.extraEquals(this, "fun", "conled")) {Intent i_backup = new Intent(getApplicationContext(),AddContactPro.class);i_backup.putExtra("isOld",true);final int pos = InvoiceHelper.lastSelectedIndex;i_backup.putExtra("act_type","CONTACT");startActivity(i_backup);}
        }

        // entryType is read by both the count and the page queries, so it is set before
        // reloadList.
        if (item.getItemId() == R.id.exp) {entryType = "EXPENSE";reloadList();}
        if (item.getItemId() == R.id.inc) {entryType = "INCOME";reloadList();}
        if (item.getItemId() == R.id.both) {entryType = "";reloadList();}
        if (item.getItemId() == R.id.raaw){reloadList();}
        if (item.getItemId() == R.id.gsst){reloadList();}
        // assertDatesAreAppropriate reads the date bar's visibility, so showing it limits rows to
        // the chosen range and hiding it shows all dates.
        if (item.getItemId() == R.id.on_date) {
            findViewById(R.id.datelin).setVisibility(View.VISIBLE);
            reloadList();
        }
        if (item.getItemId() == R.id.off_Date) {
            findViewById(R.id.datelin).setVisibility(View.GONE);
            reloadList();
        }
        // Transfer From uses choice true and Transfer To false; type_category is the account left
        // out of the other-side list.
        if (item.getItemId() == R.id.transfer){
            final int slot = type_category;
            showTransferDialog(slot,false,"","","",0,true);
        }
        if (item.getItemId() == R.id.to){
            final int slot = type_category;
            showTransferDialog(slot,false,"","","",0,false);
        }
        if (item.getItemId() == R.id.asc) {
            ORDERBYQUERYSTRING = " ORDER BY SYSDATE , TIMESTAMP ";
            reloadList();
        }
        if (item.getItemId() == R.id.des) {
            ORDERBYQUERYSTRING = " ORDER BY SYSDATE DESC , TIMESTAMP DESC ";
            reloadList();
        }
        // Opens SingleProduct with fun and act_type both set to "cart".
        if (item.getItemId() == R.id.open){
            Intent i_backup = new Intent(getApplicationContext(),SingleProduct.class);
            i_backup.putExtra("fun","cart");
            final int pos = InvoiceHelper.lastSelectedIndex;
            i_backup.putExtra("act_type","cart");
            startActivity(i_backup);
        }
        // ACTION_DIAL only fills the dialer with phoneNumber and does not place the call; a
        // failure shows a message instead.
        if (item.getItemId() == R.id.call) {
            try {
                Intent call = new Intent(Intent.ACTION_DIAL);
                call.setData(Uri.parse("tel:"+phoneNumber));
                startActivity(call);
            } catch (Exception e){InvoiceHelper.showMessageDialog(this.getApplicationContext(),InvoiceHelper.getStringRes(R.string.Call_could_not_be_Made));}
        }
        // The report sets the shared filter to this reference and the category to "pdf" before the
        // date-range dialog opens, then returns at once.
        if (item.getItemId() == R.id.report){
            InvoiceHelper.selectedFilter = InvoiceHelper.pendingReference;
            InvoiceHelper.pendingCategory = "pdf";
            DialogFactory dg = new DialogFactory(this);dg.cancelable = true;
            dg.showDateTwoDialog(helper,"conled");
            return super.onOptionsItemSelected(item);}
        final int id = item.getItemId();
        // Only the basic app installed shares there; both installed lets the user choose through
        // DialogClickListener mode 2; only Business shares there; neither shows a message.
        if (id==R.id.whatsspp){
            PackageManager pm= getPackageManager();
            if (isPackageInstalled(pm,"com.whatsapp")&&(!isPackageInstalled(pm,"com.whatsapp.w4b"))){
                shareToWhatsapp("com.whatsapp");
            }else if (isPackageInstalled(pm,"com.whatsapp")&&isPackageInstalled(pm,"com.whatsapp.w4b")){
                DialogBuilder builder = new DialogBuilder(this);
                builder.setTitle(InvoiceHelper.getStringRes(R.string.Select_Whatsapp));
                String[] choices = {"Whatsapp Basic", "Whatsapp Business"};
                builder.setItems(choices, new DialogClickListener(this,2));
                builder.create().show();
            }else if ((!isPackageInstalled(pm,"com.whatsapp"))&&isPackageInstalled(pm,"com.whatsapp.w4b")){
                shareToWhatsapp("com.whatsapp.w4b");
            }else{
                InvoiceHelper.showMessageDialog(this.getApplicationContext(), InvoiceHelper.getStringRes(R.string.Whatsapp_not_Installed));
            }
        }
        // SMS, mail and the generic share all send createEngagementMessage; mail adds the subject
        // only when the message is not empty.
        if (item.getItemId() == R.id.msg){
            Uri uri = Uri.parse("smsto:"+phoneNumber);
            Intent i = new Intent(Intent.ACTION_SENDTO, uri);
            i.putExtra("sms_body", createEngagementMessage());
            startActivity(i);
        }
        if (item.getItemId() == R.id.mail){
            Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto",companyEmail, null));
            if (!(createEngagementMessage().equalsIgnoreCase(""))) intent.putExtra(Intent.EXTRA_SUBJECT, "Payment Reminder");
            intent.putExtra(Intent.EXTRA_TEXT, createEngagementMessage());
            startActivity(Intent.createChooser(intent, InvoiceHelper.getStringRes(R.string.Send_Email)));
        }
        if (item.getItemId() == R.id.other){
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_SUBJECT, "");
            intent.putExtra(Intent.EXTRA_TEXT, createEngagementMessage());
            startActivity(Intent.createChooser(intent, InvoiceHelper.getStringRes(R.string.Share)));
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onPause() {
        try {
            mLayoutManager.findFirstVisibleItemPosition();
        } catch (Exception e) {}
        if (swipeMenu != null) {
            if (searchView == null) {searchView = (SearchView) swipeMenu.getActionView();}
            if (!searchView.isIconified()) {searchView.clearFocus();}
        }
        super.onPause();
    }

    @Override
    public final void onResume() {
        // Pending values are cleared each time so an older transaction id or report filter is not
        // picked up by a later action here.
        InvoiceHelper.currentTimestamp = "";
        InvoiceHelper.selectedFilter = "";
        super.onResume();
        InvoiceHelper.updateAdVisibility(entries, this);

        // The shared image selections are emptied on every resume.
        ImageStore.selectedImages.clear();
        ImageStore.selectedPaths.clear();
        ImageStore.selectedNames.clear();
        // Return from the product or contact editor: a DELETE status closes this screen, UPDATE
        // reloads it and anything else changes nothing. The early return skips the rest, so
        // firstResume and swipeState.position stay as they were.
        if (returningFromEdit){//Return back
            returningFromEdit = false;
            if (InvoiceHelper.isSameText(InvoiceHelper.pendingSubtitle, InvoiceHelper.getStringRes(R.string.DELETE))){
                finish();
            }else if (InvoiceHelper.isSameText(InvoiceHelper.pendingSubtitle, InvoiceHelper.getStringRes(R.string.UPDATE))) reloadList();
            return;
        }
        InvoiceHelper.pendingReference = defaultData_SNO;
        InvoiceHelper.pendingTitle = defaultData_Party;
        // A party picked elsewhere arrives in currentReceipt: its phone becomes a filter on the
        // table each kind queries and the FAB switches to CLEAR_FILTER. currentReceipt is then
        // cleared so the filter isn't applied twice. The contact ledger gets no phone filter.
        if(InvoiceHelper.currentReceipt!=null){

            //Check if passed by Receipt Activity
                mExtendedFab.setText(InvoiceHelper.getStringRes(R.string.CLEAR_FILTER));
                filterString = InvoiceHelper.currentReceipt.name;
                if(ErrorLogger.extraEquals(this, "fun", "stock"))   phone_string = " AND product_ledger.PHONE="+InvoiceHelper.currentReceipt.phone+" ";
                if(ErrorLogger.extraEquals(this, "fun", "payled")) phone_string = " AND payment_ledger.PHONE="+InvoiceHelper.currentReceipt.phone+" ";
                if(ErrorLogger.extraEquals(this, "fun", "expinc")) phone_string = " AND transaction_list.PHONE="+InvoiceHelper.currentReceipt.phone+" ";
                if(ErrorLogger.extraEquals(this, "fun", "daybook")) phone_string = " AND payment_ledger.PHONE="+InvoiceHelper.currentReceipt.phone+" ";
                InvoiceHelper.currentReceipt =null;
                reloadList();
        }

        markForRefresh();
        if (!firstResume){
            // previousCount is the total from the last count; p not larger means rows were only
            // changed or removed, while p larger means rows were added and a full reload follows.
            int previousCount = rowCount;
            int p = initializeRowCount();
            // No rows left: show the empty layout, detach the adapter and still restart the
            // loader.
            if (p==0){con.setVisibility(View.VISIBLE);
            mRecyclerView.setAdapter(null);startLoadTask();}
            else if(previousCount>=p){
                // refresh only the row that was opened from the list
                if (swipeState.position != -1){
                    // Each kind re-runs its query with TIMESTAMP equal to the remembered key and
                    // LIMIT 1; item stays null if the row is gone or no longer matches the
                    // filters.
                    LedgerItem item = null;
                    if(ErrorLogger.extraEquals(this, "fun", "stock")){
                        String timestamp = (String) swipeState.selectedKey;
                        // Stock type 1 reads BALANCE and skips POSITION 22 rows, as the count
                        // does; type 0 reads AMOUNT.
                        String pay = "";int go = helper.getStockType(InvoiceHelper.pendingReference);
                        if(go==1) pay = "BALANCE"; else pay = "AMOUNT";  Cursor c = null;
                        try {
                            c = DatabaseHelper.database.rawQuery("SELECT REMARK,TIME,POSITION,TIMESTAMP,"+pay+",DATE,PAYMENTTYPE,PRICE,prefix_id,reference_id,bill_type,PUREREMARK,party_list.NAME,PRIMARY_UNIT,SECONDARY_UNIT,UNIT_POSITION,CONVERSION_RATE FROM product_ledger LEFT JOIN party_list ON product_ledger.PHONE = party_list.PHONE  WHERE  SNO=" + InvoiceHelper.pendingReference + " AND " + date_text_store + phone_string + COUNTERQUERY + " AND TIMESTAMP=" + timestamp + ORDERBYQUERYSTRING + " LIMIT 1", null);
                            item = null;
                            while (c.moveToNext()) {
                                // Amount text: for type 0, primary-unit rows (UNIT_POSITION 0) get
                                // three decimals and secondary-unit rows eight; other types get
                                // two decimals with the minus removed.
                                if (!(go == 1 && c.getInt(2) == 22))
                                    item = new LedgerItem(helper.buildRemark(c.getInt(2), c.getString(8), c.getString(9), "", c.getString(11), c.getString(12)), c.getString(5) + " " + c.getString(1), c.getInt(2), c.getString(3), go == 0 ? (c.getInt(15) == 0 ? InvoiceHelper.formatThreeDecimals(Double.valueOf(c.getDouble(4))) : InvoiceHelper.formatEightDecimals(Double.valueOf(c.getDouble(4)))) : InvoiceHelper.formatTwoDecimals(Double.valueOf(c.getDouble(4))).replace("-", ""), c.getString(7), c.getInt(6), c.getString(13), c.getString(14), c.getInt(15), c.getDouble(16));
                            }
                            c.close();
                        } catch (Exception e) {
                            ErrorLogger.log("", e, "d.GETSTOCKTABLE");
                            item = null;
                        }
                    }

                    if(ErrorLogger.extraEquals(this, "fun", "conled")){
                        String timestamp = (String) swipeState.selectedKey;
                        Cursor c = null;
                        try {
                            c = DatabaseHelper.database.rawQuery("SELECT other_categories.cat_name,TIME,POSITION,TIMESTAMP,AMOUNT,DATE,PAYMENTTYPE,PUREREMARK,prefix_id,reference_id,bill_type FROM contact_ledger  LEFT JOIN other_categories ON contact_ledger.expense_id = other_categories.expense_id   WHERE " + date_text_store + " AND PHONE=" + InvoiceHelper.pendingReference + COUNTERQUERY + " AND TIMESTAMP= " + timestamp + " "+ORDERBYQUERYSTRING+ " LIMIT 1", null);
                            item = null;
                            while (c.moveToNext()) {
                                item = new LedgerItem(helper.buildRemark(c.getInt(2), c.getString(8), c.getString(9), c.getString(0),c.getString(7), ""), c.getString(5) + " " + c.getString(1), c.getInt(2), c.getString(3), InvoiceHelper.formatTwoDecimals(c.getDouble(4)), c.getInt(6), "","", "", "", "");
                            }
                            c.close();
                        } catch (Exception e) {
                            ErrorLogger.log("", e, "d.GETCONTACTLEDGER");
                            item = null;
                        }

                    }
                    if(ErrorLogger.extraEquals(this, "fun", "payled")){
                        String timestamp = (String) swipeState.selectedKey;
                        Cursor c = null;
                        try {
                            c = DatabaseHelper.database.rawQuery("SELECT other_categories.cat_name,TIME,POSITION,TIMESTAMP,AMOUNT,DATE,PUREREMARK,payment_ledger.PHONE,prefix_id,reference_id,bill_type,party_list.NAME,party_list.user_phone FROM payment_ledger LEFT JOIN party_list ON payment_ledger.PHONE = party_list.PHONE LEFT JOIN other_categories ON payment_ledger.expense_id = other_categories.expense_id  WHERE " + date_text_store + phone_string + " AND keyid=" + type_category + " AND TIMESTAMP=" + timestamp + COUNTERQUERY + ORDERBYQUERYSTRING+ " LIMIT 1", null);
                            item = null;
                            while (c.moveToNext()) {
                                // Payment rows take type_category as their account id, because the
                                // query is limited to that account.
                                item = new LedgerItem(helper.buildRemark(c.getInt(2), c.getString(8), c.getString(9), c.getString(0),c.getString(6), c.getString(11)), c.getString(5) + " " + c.getString(1), c.getInt(2), c.getString(3), InvoiceHelper.formatTwoDecimals(c.getDouble(4)), type_category, "", c.getString(11), c.getString(12), "", "");
                            }
                            c.close();
                        } catch (Exception e) {
                            ErrorLogger.log("", e, "d.GETPAYMENTLEDGER");
                            item = null;
                        }
                    }
                    if(ErrorLogger.extraEquals(this, "fun", "expinc")){
                        String timestamp = (String) swipeState.selectedKey;
                        Cursor c = null;
                        try {
                            // The three query forms match the count's EXPENSE, INCOME and
                            // both-kinds cases.
                            if (entryType.equalsIgnoreCase("EXPENSE"))
                                c = DatabaseHelper.database.rawQuery("SELECT REMARK,DATE,TIME,POSITION,TIMESTAMP,TOTAL,'',reference_id,prefix_id,party_list.NAME,transaction_list.PHONE,other_categories.cat_name,bill_type,party_list.user_phone FROM transaction_list LEFT JOIN party_list ON transaction_list.PHONE = party_list.PHONE  LEFT JOIN other_categories ON transaction_list.expense_id = other_categories.expense_id  WHERE " + date_text_store + phone_string + " AND TOTAL<0  AND (POSITION = 14 OR POSITION = 15) AND TIMESTAMP=" + timestamp + COUNTERQUERY + ORDERBYQUERYSTRING+" LIMIT 1", null);
                            else if (entryType.equalsIgnoreCase("INCOME"))
                                c = DatabaseHelper.database.rawQuery("SELECT REMARK,DATE,TIME,POSITION,TIMESTAMP,TOTAL,'',reference_id,prefix_id,party_list.NAME,transaction_list.PHONE,other_categories.cat_name,bill_type,party_list.user_phone FROM transaction_list LEFT JOIN party_list ON transaction_list.PHONE = party_list.PHONE  LEFT JOIN other_categories ON transaction_list.expense_id = other_categories.expense_id WHERE " + date_text_store + phone_string + " AND TOTAL>=0 AND (POSITION = 14 OR POSITION = 15) AND TIMESTAMP=" + timestamp + COUNTERQUERY +ORDERBYQUERYSTRING+" LIMIT 1", null);
                            else
                                c = DatabaseHelper.database.rawQuery("SELECT REMARK,DATE,TIME,POSITION,TIMESTAMP,TOTAL,'',reference_id,prefix_id,party_list.NAME,transaction_list.PHONE,other_categories.cat_name,bill_type,party_list.user_phone FROM transaction_list LEFT JOIN party_list ON transaction_list.PHONE = party_list.PHONE  LEFT JOIN other_categories ON transaction_list.expense_id = other_categories.expense_id WHERE " + date_text_store + " AND (POSITION = 14 OR POSITION = 15) AND TIMESTAMP=" + timestamp + phone_string + COUNTERQUERY + ORDERBYQUERYSTRING+" LIMIT 1", null);
                            item = null;
                            while (c.moveToNext()) {
                                item = new LedgerItem(helper.buildRemark(c.getInt(3), c.getString(8), c.getString(7), c.getString(11),c.getString(0), c.getString(9)), c.getString(1) + " " + c.getString(2), c.getInt(3), c.getString(4), InvoiceHelper.formatTwoDecimals(c.getDouble(5)),c.getInt(7), "", "", c.getString(13), "", "");
                            }
                            c.close();
                        } catch (Exception e) {
                            ErrorLogger.log("", e, "d.getExpIncatPosition");
                            item = null;
                        }
                    }
                    if(ErrorLogger.extraEquals(this, "fun", "daybook")){
                        String timestamp = (String) swipeState.selectedKey;
                        Cursor c = null;
                        // The day book joins payment_type_balance to get each row's account name
                        // and passes the row's own keyid, because its rows come from every
                        // account.
                        String query = " SELECT other_categories.cat_name,TIME,POSITION,TIMESTAMP,AMOUNT,DATE,'',PUREREMARK,payment_ledger.PHONE,prefix_id,reference_id,bill_type,payment_ledger.keyid,party_list.NAME,payment_type_balance.NAME,party_list.user_phone FROM payment_ledger LEFT JOIN party_list ON payment_ledger.PHONE = party_list.PHONE  LEFT JOIN other_categories ON payment_ledger.expense_id = other_categories.expense_id    LEFT JOIN payment_type_balance ON payment_ledger.keyid = payment_type_balance.keyid  WHERE " + date_text_store + phone_string + COUNTERQUERY + " AND TIMESTAMP=" + timestamp + ORDERBYQUERYSTRING+" LIMIT 1";
                        try {
                            c = DatabaseHelper.database.rawQuery(query, null);
                            item = null;
                            while (c.moveToNext()) {
                                item = new LedgerItem(helper.buildRemark(c.getInt(2), c.getString(9), c.getString(10), c.getString(0), c.getString(7), c.getString(13)), c.getString(5) + " " + c.getString(1), c.getInt(2), c.getString(3), InvoiceHelper.formatTwoDecimals(c.getDouble(4)), c.getInt(12), c.getString(14), c.getString(13), c.getString(15), "", "");
                            }
                            c.close();
                        } catch (Exception e) {
                            ErrorLogger.log("", e, "d.GETPAYMENTLEDGERDAYBOOK");
                            item = null;
                        }
                    }
                    // No matching row: remove it from the list and shift the rows after it;
                    // otherwise replace it in place. In both cases an exception such as a stale
                    // position falls back to a full reload.
                    if(item == null){
                        // An empty list has nothing to patch.
                        if(entries.size() != 0){
                            try{
                                entries.remove(swipeState.position);
                                adapter.notifyItemRemoved(swipeState.position);
                                adapter.notifyItemRangeChanged(swipeState.position, entries.size());
                            }catch (Exception e){reloadList();}
                        }
                    }else {
                        if(entries.size() != 0){
                            try{
                                entries.set(swipeState.position,item);
                                adapter.notifyItemChanged(swipeState.position);
                            }catch (Exception e){reloadList();}
                        }
                    }
                    // The background loader is restarted after the single-row patch.
                    startLoadTask();
                }else if(isRefresh) startLoadTask();
            }else reloadList();
        }
        // Every path that reaches here forgets the opened row and ends the first-resume state.
        swipeState.position = -1;firstResume = false;
    }

    /**
     * Per screen kind: openExpenseIncome with code 14 for expense/income, PaymentInOut with isOut
     * false for a contact, the add-stock dialog (choice 1) for a product, and the deposit dialog
     * (choice 1) for an account.
     */
    public void rec(View view) {
        if (ErrorLogger.extraEquals(this, "fun", "expinc")) {
            InvoiceHelper.recentItems.clear();
            InvoiceHelper.openExpenseIncome(this, App.getDatabase(), App.getSettings(), 14);
        }
        if (ErrorLogger.extraEquals(this, "fun", "conled")) {
            Intent intent = new Intent(getApplicationContext(), PaymentInOut.class);
            intent.putExtra("isOut", false);
            intent.putExtra("isOld", false);
            intent.putExtra("from", "normal");
            intent.putExtra("phone", InvoiceHelper.pendingReference);
            intent.putExtra("party", InvoiceHelper.pendingTitle);
            startActivity(intent);
        }
        if (ErrorLogger.extraEquals(this, "fun", "stock")) {
            showStockDialog(false, "", "", "", 1, "", null);
        }
        if (ErrorLogger.extraEquals(this, "fun", "payled")) {
            showPaymentDialog("", "", "", false, 1);
        }
    }

    /**
     * Counterpart of rec: code 15, isOut true, less stock (2) and withdraw (2). For a contact
     * isRefresh is also set, so the loader reruns on return even if the count stays the same.
     */
    public void send(View view) {
        if (ErrorLogger.extraEquals(this, "fun", "expinc")) {
            InvoiceHelper.recentItems.clear();
            InvoiceHelper.openExpenseIncome(this, App.getDatabase(), App.getSettings(), 15);
        }
        if (ErrorLogger.extraEquals(this, "fun", "conled")) {
            Intent intent = new Intent(getApplicationContext(), PaymentInOut.class);
            intent.putExtra("isOut", true);
            intent.putExtra("isOld", false);
            intent.putExtra("from", "normal");
            intent.putExtra("phone", InvoiceHelper.pendingReference);
            intent.putExtra("party", InvoiceHelper.pendingTitle);
            startActivity(intent);
            isRefresh = true;
        }
        if (ErrorLogger.extraEquals(this, "fun", "stock")) {
            showStockDialog(false, "", "", "", 2, "", null);
        }
        if (ErrorLogger.extraEquals(this, "fun", "payled")) {
            showPaymentDialog("", "", "", false, 2);
        }
    }
}
