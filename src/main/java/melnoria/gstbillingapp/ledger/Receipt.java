/*
 * Shows a paged, filterable list of ledger transactions from the shared SQLite database and keeps
 * it in step with edits made on other screens. onCreate builds the tag row, sets a current-month
 * date range and the page size, then calls reloadReceipts. reloadReceipts rebuilds whereClause
 * through buildDateClause, fetches the first page with database.getReceiptList, counts matching
 * rows with countReceipts and binds a new LedgerAdapter. Menu items, the party button and onResume
 * change the shared clause fields (whereClause, phoneClause, sortClause,
 * InvoiceHelper.pendingName, positionFilter, rawMode) and then reload. On later resumes, onResume
 * compares the old and new row counts to decide whether to patch one row, drop it, or reload
 * everything.
 */
package melnoria.gstbillingapp.ledger;

import android.app.DatePickerDialog;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.widget.SearchView;
import androidx.core.view.x_2;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.LedgerAdapter;

import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;

import util.ErrorLogger;
import selection.SelectionState;

import app.adapters2.BulkActionHandler;

import app.config.InvoiceHelper;
import app.config.AppSettings;

import app.menu.ToolbarHelper;

import melnoria.gstbillingapp.App;
import melnoria.gstbillingapp.R;
import melnoria.gstbillingapp.root.BaseActivity;

import app.ledger.DatabaseHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import app.model.TagItem;

import app.pdf.animation.CsvExporter;

import libraries.resizetext.ResizeTextViewRegular;
import libraries.singlelibrary.layouts.GridManager;

import app.model.LedgerItem;

import app.ui2.PendingRequest;
import app.ui2.ToolbarClickListener;
import app.ui2.SearchQueryListener2;
import app.ui2.DatePickerListener;

import app.invoice.pdf.LayoutRunnable;

import app.lockscreen.FabLongClickListener;

/**
 * The fields are public, and the listener and helper objects built here are handed this activity.
 * The clause strings below are concatenated into every count and row query this class builds.
 */
public class Receipt extends BaseActivity {
    public RecyclerView recyclerView;
    /**
     * offset is the start row of the fetch and is reset to 0 on each reload. totalCount is the
     * page size from settings and is passed as the fetch limit to getReceiptList.
     */
    public int offset, totalCount;
    public int pageNumber = 0;
    public boolean loading = false;
    public DatabaseHelper database;
    public LedgerAdapter adapter;
    public SearchView searchView;
    /**
     * The default sort is newest first. An empty phoneClause means no party filter, and partyName
     * is appended to the title.
     */
    public String sortClause = " ORDER BY SYSDATE DESC , TIMESTAMP DESC ", phoneClause = "", partyName = "";
    /**
     * This is the POSITION value rows must match. The value 100 drops the POSITION condition
     * entirely, both in countReceipts and in the single-row query in onResume.
     */
    public int positionFilter = 0;
    /**
     * In the single-row query in onResume, true reads the TOTAL column and false reads AMOUNT. The
     * flag is also passed to getReceiptList. The count query text is the same either way.
     */
    public boolean rawMode = true;
    public ArrayList receipts;
    public AppSettings appPrefs;
    public ProgressBar progressBar;
    public RelativeLayout emptyLayout;
    public MenuItem sortMenuItem, sortMenuItemFirst, exportMenuItem, searchMenuItem,dateMenuItem,deleteMenuItem;
    public CsvExporter tagFilterHelper;
    public String functionType = "";
    public ExtendedFloatingActionButton filterFab;
    /**
     * The first onResume follows onCreate's load, so it skips the count comparison.
     */
    public boolean firstResume = true;
    /**
     * This holds the last count from countReceipts. onResume compares a fresh count against it to
     * choose between patching and reloading.
     */
    public int totalRows =0;
    public ResizeTextViewRegular fromView, toView;
    public SimpleDateFormat displayFormat;
    public SimpleDateFormat sqlFormat;
    public Date fromDate, toDate;
    /**
     * These are the yyyy-MM-dd strings placed into the SYSDATE BETWEEN clause.
     */
    public String fromDateText, toDateText;
    /**
     * searchQuery is an SQL fragment appended after the other filters and cleared on every reload.
     * whereClause is rebuilt by buildDateClause.
     */
    public String searchQuery = "", whereClause = "";
    public GridManager layoutManager;
    /**
     * This records the list position and selectedKey (read as a timestamp string) of a row.
     * NO_POSITION means none, and onResume resets it each time.
     */
    public SelectionState pendingChange;
    public ToolbarHelper menuHelper;
    public HorizontalScrollView tagScroller;


    /**
     * Opens a date picker for either the from bound or the to bound. It is first built on today's
     * date and then moved to the bound's current SQL-format text through
     * InvoiceHelper.setDatePickerDate. The listener gets the same Calendar, the flag and the label
     * view to update.
     */
    public static void showDatePicker(Receipt receipt, ResizeTextViewRegular targetView, Boolean fromDate1) {
        Calendar cal = Calendar.getInstance();
        DatePickerDialog dialog = new DatePickerDialog(receipt,
                new DatePickerListener(receipt, cal, fromDate1, targetView,2),
                cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));

        // The bound being edited supplies the starting date, so the dialog opens on the date
        // already in force.
        String baseDateStr = fromDate1 ? receipt.fromDateText : receipt.toDateText;
        InvoiceHelper.setDatePickerDate(dialog, baseDateStr);

        dialog.show();

    }

    /**
     * Up navigation goes through the normal back handling. Returning true marks the event as
     * handled.
     */
    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
    /**
     * The order matters here. buildDateClause must run before the fetch and the count because both
     * read whereClause, and countReceipts must run before updateTitle because the title shows
     * totalRows. Clearing searchQuery means any typed search is dropped from the reloaded list.
     */
    public final void reloadReceipts() {
        offset = 0;
        pageNumber = 0;
        searchQuery = "";
        buildDateClause();
        new Handler();
        receipts = database.getReceiptList(whereClause, sortClause, rawMode, searchQuery, offset, totalCount, positionFilter);
        countReceipts();
        updateTitle("" + totalRows);


        InvoiceHelper.updateAdVisibility(receipts, this);
        // A new adapter is built around the newly fetched list on every reload, so row positions
        // always match receipts.
        adapter = new LedgerAdapter(getApplicationContext(), receipts, this, database, recyclerView, null, searchView,pendingChange);
        recyclerView.setAdapter(adapter);

        // The bulk handler is created after the count, so it receives this reload's totalRows and
        // list.
        adapter.pendingDialog = new BulkActionHandler(Receipt.this, receipts, adapter, totalRows, 2);

        // With no rows, the empty view is shown and the progress bar hidden. With rows, only the
        // empty view is hidden and the progress bar is left as it was.
        if (recyclerView.getAdapter().getItemCount() == 0) {
            emptyLayout.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.INVISIBLE);
        } else {
            emptyLayout.setVisibility(View.INVISIBLE);
        }

    }
    /**
     * Sort, export and delete follow the flag. The date item is touched only for positions 1, 2,
     * 5, 6 and 7, the same set onCreateOptionsMenu leaves visible, so it stays hidden for the
     * others. This needs onCreateOptionsMenu to have run first, or the item fields are null.
     */
    public final void setMenuItemsVisible(Boolean visibility) {
        sortMenuItem.setVisible(visibility);
        sortMenuItemFirst.setVisible(visibility);
        exportMenuItem.setVisible(visibility);
        deleteMenuItem.setVisible(visibility);
        if (positionFilter == 1 || positionFilter == 2 || positionFilter == 6
                || positionFilter == 5 || positionFilter == 7){
            dateMenuItem.setVisible(visibility);
        }
    }
    /**
     * Counts rows through the same joins and filters as the list, stores the result in totalRows
     * and returns it. Any exception is logged and leaves the count at 0. For example,
     * positionFilter 3 adds " AND POSITION=3", while 100 adds nothing.
     */
    public final int countReceipts() {
        int countValue = 0;
        try {
            String whereExpenseClause = " AND POSITION=" + positionFilter;
            if (positionFilter == 100) {
                whereExpenseClause = "";
            }
            Cursor countCursor;
            if (rawMode) {
                // The pieces are joined in this order: whereClause, pendingName, position, search.
                // whereClause carries the WHERE keyword, as buildDateClause writes it in the
                // editable case, and each later piece begins with AND.
                countCursor = DatabaseHelper.db.rawQuery("SELECT COUNT(*) FROM transaction_list  LEFT JOIN other_categories ON transaction_list.expense_id = other_categories.expense_id LEFT JOIN party_list ON transaction_list.PHONE = party_list.PHONE  " + whereClause + InvoiceHelper.pendingName + whereExpenseClause + searchQuery, null);
            } else {
                countCursor = DatabaseHelper.db.rawQuery("SELECT COUNT(*) FROM transaction_list LEFT JOIN other_categories ON transaction_list.expense_id = other_categories.expense_id LEFT JOIN party_list ON transaction_list.PHONE = party_list.PHONE  " + whereClause + InvoiceHelper.pendingName + whereExpenseClause + searchQuery, null);
            }

            // COUNT(*) returns exactly one row, so reading column 0 of the first row gives the
            // total.
            countCursor.moveToFirst();
            countValue = countCursor.getInt(0);
            countCursor.close();
        } catch (Exception e) {
            ErrorLogger.logError("GETRECIPTLISTTOTAL", e, "d.");
        }
        totalRows = countValue;
        return countValue;
    }

    /**
     * The intent must carry extras, because getExtras is read without a null check. When
     * "editable" is true, rows are limited to the chosen dates, or to '1800-01-01'..'2200-01-01'
     * while the date bar is hidden. Since onCreate hides that bar, the first load uses the wide
     * range. When "editable" is false, the caller's "dateclause" string is used as given. In both
     * cases phoneClause is appended.
     */
    public final void buildDateClause() {
        Bundle extras = getIntent().getExtras();
        boolean dateVisible = extras.getBoolean("editable");
        if (dateVisible) {
            // The yyyy-MM-dd text orders the same way as the dates it stands for, so BETWEEN on
            // the two strings spans the chosen days inclusively.
            whereClause = " WHERE SYSDATE BETWEEN '" + fromDateText + "' AND '" + toDateText + "' " + phoneClause;
            if (findViewById(R.id.datelin).getVisibility() == View.GONE) {
                whereClause = " WHERE SYSDATE BETWEEN '1800-01-01' AND '2200-01-01' " + phoneClause;
            }
        } else {
            String dateClause = extras.getString("dateclause");
            whereClause = dateClause + phoneClause;
        }
    }

    /**
     * Both branches build "label (n) partyName" from the same text. Only the helper method
     * differs, chosen by whether a party is set. With no party, the text ends in a trailing space.
     */
    public final void updateTitle(String total) {
        if (!InvoiceHelper.isSameText(partyName, "")) {
            menuHelper.showFilteredTitle(getSupportActionBar(), InvoiceHelper.getStringRes(R.string.Transactions_) + " (" + total + ") " + partyName);
        } else {
            menuHelper.showTitle(getSupportActionBar(), InvoiceHelper.getStringRes(R.string.Transactions_) + " (" + total + ") " + partyName);
        }
    }
    /**
     * A collapsed button first only extends. Once extended, the clear-filter text empties
     * partyName and phoneClause and reloads, and the button shrinks back. Any other text opens the
     * contact picker, and a party chosen elsewhere is applied in onResume through
     * InvoiceHelper.currentReceipt.
     */
    public void filterparty(View v) {
        if (filterFab.isExtended()) {
            if (filterFab.getText().toString().equalsIgnoreCase(InvoiceHelper.getStringRes(R.string.CLEAR_FILTER))) {
                filterFab.setText(InvoiceHelper.getStringRes(R.string.FILTER_BY_PARTY));
                partyName = "";
                phoneClause = "";
                filterFab.shrink();
                offset = 0;
                progressBar.setProgress(0);
                reloadReceipts();
            } else {
                InvoiceHelper.openContactPicker(Receipt.this);
            }
        } else {
            filterFab.extend();
        }

    }
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_receipt);
        recyclerView = findViewById(R.id.recycler_view1);
        setSupportActionBar(findViewById(R.id.appbarlayout_tool_bar));
        menuHelper = new ToolbarHelper(this, true);

        emptyLayout = findViewById(R.id.con);
        filterFab = findViewById(R.id.extended_fab);
        // The button starts shrunk, so the first tap handled in filterparty only extends it.
        filterFab.shrink();
        filterFab.setOnLongClickListener(new FabLongClickListener(Receipt.this, 3));
        functionType = InvoiceHelper.getActType(this);
        pendingChange =new SelectionState(3);


        filterFab.setOnClickListener(new ToolbarClickListener(this,0));
        appPrefs = App.getSettings();
        // A stored display mode of 0 or below is replaced with 2.
        if (appPrefs.getDisplayMode() <= 0) {
            appPrefs.setDisplayMode(2);
        }
        database = App.getDatabase();

        LinearLayout filterTagLayout = findViewById(R.id.taglinear);
        // The date bar starts hidden, so buildDateClause applies the wide date range until the
        // date menu item shows the bar.
        findViewById(R.id.datelin).setVisibility(View.GONE);
        tagScroller = findViewById(R.id.scroller);
        tagFilterHelper = new CsvExporter(this, filterTagLayout);
        int activeTagIndex = InvoiceHelper.getVoucherTypeId(InvoiceHelper.getActType(this));
        // positionFilter keeps the raw voucher id, while the chain below only changes the local
        // activeTagIndex into a slot in the tag row. For example, id 17 becomes 2, the Payment In
        // tag. Ids not listed keep their own value and are compared to tag slots as they are.
        positionFilter = activeTagIndex;
        // Map the voucher position to the index of its tag in the filter row
        if(activeTagIndex == 100){
            activeTagIndex = 0;
        }else if(activeTagIndex == 0){
            activeTagIndex = 1;
        }else if(activeTagIndex == 17){
            activeTagIndex = 2;
        }else if(activeTagIndex == 16){
            activeTagIndex = 3;
        }else if(activeTagIndex == 3){
            activeTagIndex = 4;
        }else if(activeTagIndex == 9){
            activeTagIndex = 5;
        }else if(activeTagIndex == 4){
            activeTagIndex = 6;
        }else if(activeTagIndex == 1){
            activeTagIndex = 7;
        }else if(activeTagIndex == 7){
            activeTagIndex = 8;
        }else if(activeTagIndex == 2){
            activeTagIndex = 9;
        }else if(activeTagIndex == 6){
            activeTagIndex = 10;
        }else if(activeTagIndex == 5){
            activeTagIndex = 11;
        }else if(activeTagIndex == 15){
            activeTagIndex = 12;
        }else if(activeTagIndex == 14){
            activeTagIndex = 13;
        }

        // Each TagItem's selected flag compares tags.size(), read before the add, with
        // activeTagIndex, so it tests the item's own index. The order of these adds must therefore
        // match the mapping above; for example, index 4 marks Sales Return.
        ArrayList tags = new ArrayList<>();
        // The helper receives the list object before it is filled, so it sees every item added
        // below.
        tagFilterHelper.extra = tags;
        tags.add(new TagItem(R.drawable.to_normal_drawable, R.color.to_normal_text, InvoiceHelper.getStringRes(R.string.All), tags.size() == activeTagIndex));
        tags.add(new TagItem(R.drawable.to_normal_drawable, R.color.to_normal_text, InvoiceHelper.getStringRes(R.string.Sales), tags.size() == activeTagIndex));
        tags.add(new TagItem(R.drawable.to_normal_drawable, R.color.to_normal_text, InvoiceHelper.getStringRes(R.string.Payment_In), tags.size() == activeTagIndex));
        tags.add(new TagItem(R.drawable.to_normal_drawable, R.color.to_normal_text, InvoiceHelper.getStringRes(R.string.Payment_out), tags.size() == activeTagIndex));
        tags.add(new TagItem(R.drawable.to_normal_drawable, R.color.to_normal_text, InvoiceHelper.getStringRes(R.string.Sales_Return), tags.size() == activeTagIndex));
        tags.add(new TagItem(R.drawable.to_normal_drawable, R.color.to_normal_text, InvoiceHelper.getStringRes(R.string.Purchase), tags.size() == activeTagIndex));
        tags.add(new TagItem(R.drawable.to_normal_drawable, R.color.to_normal_text, InvoiceHelper.getStringRes(R.string.Purchase_Return), tags.size() == activeTagIndex));
        tags.add(new TagItem(R.drawable.to_normal_drawable, R.color.to_normal_text, InvoiceHelper.getStringRes(R.string.Quotation), tags.size() == activeTagIndex));
        tags.add(new TagItem(R.drawable.to_normal_drawable, R.color.to_normal_text, InvoiceHelper.getStringRes(R.string.Delivery_Note), tags.size() == activeTagIndex));
        tags.add(new TagItem(R.drawable.to_normal_drawable, R.color.to_normal_text, InvoiceHelper.getStringRes(R.string.Proforma_Invoice), tags.size() == activeTagIndex));
        tags.add(new TagItem(R.drawable.to_normal_drawable, R.color.to_normal_text, InvoiceHelper.getStringRes(R.string.Purchase_Order), tags.size() == activeTagIndex));
        tags.add(new TagItem(R.drawable.to_normal_drawable, R.color.to_normal_text, InvoiceHelper.getStringRes(R.string.Sale_Order), tags.size() == activeTagIndex));
        tags.add(new TagItem(R.drawable.to_normal_drawable, R.color.to_normal_text, InvoiceHelper.getStringRes(R.string.Expense), tags.size() == activeTagIndex));
        tags.add(new TagItem(R.drawable.to_normal_drawable, R.color.to_normal_text, InvoiceHelper.getStringRes(R.string.Income), tags.size() == activeTagIndex));

        // Tags are populated only after the list is complete. The LayoutRunnable is posted to the
        // host view, so it runs later on the UI thread with the active index and the scroller.
        tagFilterHelper.populateTags(new PendingRequest(Receipt.this,3));
        ((LinearLayout) tagFilterHelper.host).post(new LayoutRunnable(tagFilterHelper,filterTagLayout, activeTagIndex, tagScroller));

        layoutManager = new GridManager(1);
        recyclerView.setLayoutManager(layoutManager);

        TextView noTransactionsText = findViewById(R.id.np);
        noTransactionsText.setText(InvoiceHelper.getStringRes(R.string.No_Transactions_to_Show));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        getIntent().putExtra("fun", InvoiceHelper.getActType(this));
        offset = 0;
        // Every getReceiptList call fetches at most this many rows starting at offset.
        totalCount = appPrefs.getPageSize();
        progressBar = findViewById(R.id.progressBar2);
        progressBar.setProgress(0);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // displayFormat feeds the on-screen labels and sqlFormat feeds the query strings.
        // Locale.ENGLISH keeps month names and digits fixed whatever the device locale.
        displayFormat = new SimpleDateFormat("dd/MMM/yyyy", Locale.ENGLISH);
        sqlFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        fromView = findViewById(R.id.from);
        toView = findViewById(R.id.to);
        fromView.setOnClickListener(new ToolbarClickListener(this,1));

        toView.setOnClickListener(new ToolbarClickListener(this,2));


        // Default date range: the current month
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.MONTH, 0);
        // The actual minimum and maximum day suit months of 28 to 31 days, so a 30-day month gives
        // days 1 through 30. The time of day is kept but dropped when formatted.
        cal.set(Calendar.DAY_OF_MONTH, cal.getActualMinimum(Calendar.DAY_OF_MONTH));
        fromDate = cal.getTime();
        cal.set(Calendar.DAY_OF_MONTH, cal.getActualMaximum(Calendar.DAY_OF_MONTH));
        toDate = cal.getTime();

        toView.setText("To : " + displayFormat.format(toDate));
        fromView.setText("From : " + displayFormat.format(fromDate));
        // If formatting fails, an error message is shown and the screen closes.
        try {
            fromDateText = sqlFormat.format(fromDate);
            toDateText = sqlFormat.format(toDate);

        } catch (Exception e) {
            InvoiceHelper.showMessageDialog(getApplicationContext(), "" + e);
            finish();
        }
        // These five act types list only open entries by default. pendingName is static, so for
        // other act types this method leaves whatever value it already holds. It is set before
        // reloadReceipts so the first fetch and count use it.
        if (functionType.equalsIgnoreCase("QUOTE") || functionType.equalsIgnoreCase("PORDER") || functionType.equalsIgnoreCase("SORDER") || functionType.equalsIgnoreCase("DELIVER") || functionType.equalsIgnoreCase("PROFORMA")) {
            InvoiceHelper.pendingName = " AND is_open=1 ";

        }
        reloadReceipts();


    }

    /**
     * Icons are forced visible in the overflow menu. Items are taken by index (0 and 1 for sort, 3
     * for date, 4 for export, 5 for delete), so the order in receipmenu must match.
     */
    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.receipmenu, menu);

        if (menu instanceof MenuBuilder) {
            MenuBuilder m = (MenuBuilder) menu;
            m.setOptionalIconsVisible(true);
        }
        new ToolbarHelper(this).styleMenu(menu, this);
        sortMenuItem = menu.getItem(1);
        sortMenuItemFirst = menu.getItem(0);
        exportMenuItem = menu.getItem(4);
        dateMenuItem = menu.getItem(3);
        deleteMenuItem = menu.getItem(5);
        // The branch for positions 1, 2, 5, 6 and 7 is empty, so the date item stays visible only
        // for those and is hidden for every other position.
        if (positionFilter == 1 || positionFilter == 2 || positionFilter == 6
                || positionFilter == 5 || positionFilter == 7){
        }else{
            dateMenuItem.setVisible(false);
        }
        MenuItem searchItem = menu.findItem(R.id.search);
        searchMenuItem = searchItem;
        searchView = (SearchView) searchMenuItem.getActionView();
        // Search expansion and query text are handled by separate listener objects, each given
        // this activity.
        searchMenuItem.setOnActionExpandListener(new x_2(this, 5));
        searchView.setOnQueryTextListener(new SearchQueryListener2(this, searchView));
        return super.onCreateOptionsMenu(menu);
    }


    @Override
    public final boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Each branch changes one query setting and reloads, and the item ids are distinct, so at most
     * one branch runs. raaw and gsst switch rawMode. on_date and off_Date show or hide the date
     * bar that buildDateClause checks. openmenu, closemenu and bothmenu set the static open
     * filter. asc and des set the sort. Every item still reaches super.
     */
    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.raaw) {
            rawMode = true;
            reloadReceipts();
        }
        if (item.getItemId() == R.id.gsst) {
            rawMode = false;
            reloadReceipts();

        }
        if (item.getItemId() == R.id.on_date) {
            findViewById(R.id.datelin).setVisibility(View.VISIBLE);
            reloadReceipts();

        }
        if (item.getItemId() == R.id.off_Date) {
            findViewById(R.id.datelin).setVisibility(View.GONE);
            reloadReceipts();
        }
        if (item.getItemId() == R.id.openmenu) {

            InvoiceHelper.pendingName = " AND is_open=1 ";
            reloadReceipts();
        }
        if (item.getItemId() == R.id.closemenu) {

            InvoiceHelper.pendingName = " AND is_open=0 ";
            reloadReceipts();
        }
        if (item.getItemId() == R.id.bothmenu) {
            InvoiceHelper.pendingName = "";
            reloadReceipts();
        }
        if (item.getItemId() == R.id.asc) {
            sortClause = " ORDER BY SYSDATE , TIMESTAMP ";
            reloadReceipts();
        }
        if (item.getItemId() == R.id.des) {
            sortClause = " ORDER BY SYSDATE DESC , TIMESTAMP DESC ";
            reloadReceipts();
        }
        item.getItemId();

        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final void onPause() {
        try {
            layoutManager.findFirstVisibleItemPosition();
        } catch (Exception e) {
        }
        // If the search field is expanded, focus is dropped before pausing. The view is fetched
        // again from the menu item if the field is null.
        if (searchMenuItem != null) {
            if (searchView == null) {
                searchView = (SearchView) searchMenuItem.getActionView();
            }
            if (!searchView.isIconified()) {
                searchView.clearFocus();
            }
        }


        super.onPause();
    }

    /**
     * A party picked elsewhere is applied first and then cleared, so it takes effect once. That
     * reload also sets totalRows, which is read next. On later resumes the list is recounted. A
     * count of 0 shows the empty state. A bigger count, for example 10 to 11, reloads everything.
     * An equal or smaller count patches only the recorded row.
     */
    @Override
    public final void onResume() {
        LedgerItem updatedItem = null;
        if (InvoiceHelper.currentReceipt != null) {
            filterFab.setText(InvoiceHelper.getStringRes(R.string.CLEAR_FILTER));
            partyName = InvoiceHelper.currentReceipt.name;
            // The phone value is joined in without quotes, and the trailing space keeps it apart
            // from the next clause.
            phoneClause = " AND transaction_list.PHONE=" + InvoiceHelper.currentReceipt.phone + " ";
            InvoiceHelper.currentReceipt = null;
            offset = 0;
            progressBar.setProgress(0);
            reloadReceipts();
        }
        if (!firstResume) {
            int oldTotalItems = totalRows;
            int newTotalItems = countReceipts();
            if (newTotalItems == 0) {
                emptyLayout.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.INVISIBLE);
                recyclerView.setAdapter(null);
                updateTitle("" + newTotalItems);
            } else if (oldTotalItems >= newTotalItems) {
                // Patching happens only when a row position was recorded; otherwise the list is
                // left as it is.
                if (pendingChange.position != RecyclerView.NO_POSITION) {
                    // Reload only the row that was opened, matched by its timestamp
                    String targetTimestamp = (String) pendingChange.selectedKey;
                    // The single-row query repeats the list filters and adds TIMESTAMP=key. A row
                    // that no longer matches the filters therefore comes back empty.
                    try {
                        String timestampClause = " AND TIMESTAMP=" + targetTimestamp;
                        String positionClause = " AND POSITION=" + positionFilter;
                        if (positionFilter == 100) {
                            positionClause = "";
                        }
                        Cursor cursor;
                        // Column 5 is TOTAL when rawMode is true and AMOUNT when it is false, so
                        // the amount shown follows the same mode as the list.
                        if (rawMode) {
                            cursor = DatabaseHelper.db.rawQuery("SELECT REMARK,DATE,TIME,POSITION,TIMESTAMP,TOTAL,'',reference_id,prefix_id,party_list.NAME ,transaction_list.PHONE, other_categories.cat_name,bill_type,party_list.user_phone FROM transaction_list  LEFT JOIN other_categories ON transaction_list.expense_id = other_categories.expense_id LEFT JOIN party_list ON transaction_list.PHONE = party_list.PHONE "
                                    + whereClause + InvoiceHelper.pendingName + positionClause + searchQuery + timestampClause + sortClause + " LIMIT 1", null);
                        } else {
                            cursor = DatabaseHelper.db.rawQuery("SELECT REMARK,DATE,TIME,POSITION,TIMESTAMP,AMOUNT,'',reference_id,prefix_id,party_list.NAME,transaction_list.PHONE, other_categories.cat_name,bill_type,party_list.user_phone FROM transaction_list  LEFT JOIN other_categories ON transaction_list.expense_id = other_categories.expense_id  LEFT JOIN party_list ON transaction_list.PHONE = party_list.PHONE "
                                    + whereClause + InvoiceHelper.pendingName + positionClause + searchQuery + timestampClause + sortClause + " LIMIT 1", null);
                        }
                        // If column 3 cannot be read as an int, 20 is used as the position for the
                        // title.
                        int position = 20;
                        LedgerItem rowItem = null;
                        // Because of LIMIT 1 this loop runs at most once. No row leaves rowItem
                        // null, which triggers removal below.
                        while (cursor.moveToNext()) {
                            try {
                                position = cursor.getInt(3);
                            } catch (Exception e) {
                            }
                            String prefixId = cursor.getString(8);
                            String referenceId = cursor.getString(7);
                            String category = cursor.getString(11);
                            String remark = cursor.getString(0);
                            cursor.getInt(12);
                            String title = DatabaseHelper.buildEntryTitle(position, prefixId, referenceId, category, remark, cursor.getString(9));
                            // The amount is formatted to two decimals and its minus sign removed,
                            // so it shows as a magnitude.
                            String amount = InvoiceHelper.formatTwoDecimals(cursor.getDouble(5)).replace("-", "");
                            String dateTime = cursor.getString(1) + " " + cursor.getString(2);
                            String rowTimestamp = cursor.getString(4);
                            // Column 7 is read both as the reference id string for the title and
                            // as the int reference number.
                            int referenceNumber = cursor.getInt(7);
                            cursor.getString(0);
                            cursor.getString(10);
                            String userPhone = cursor.getString(13);
                            rowItem = new LedgerItem(title, dateTime, position, rowTimestamp, amount, referenceNumber, "", "", userPhone, "", "");
                        }
                        cursor.close();
                        updatedItem = rowItem;
                    } catch (Exception e2) {
                        ErrorLogger.logError("", e2, "d.GETRECIPTLIST");
                    }

                    // A null result removes the row. Range-changed notification from that position
                    // rebinds the rows that shift up. An index error falls back to a full reload.
                    if (updatedItem == null) {
                        if (receipts.size() != 0) {
                            try {
                                receipts.remove(pendingChange.position);
                                adapter.notifyItemRemoved(pendingChange.position);
                                adapter.notifyItemRangeChanged(pendingChange.position, receipts.size());
                            } catch (Exception exception) {
                                reloadReceipts();
                            }
                        }
                    } else {
                        // A found row replaces the entry in place, and only that position is
                        // rebound.
                        if (receipts.size() != 0) {
                            try {
                                receipts.set(pendingChange.position, updatedItem);
                                adapter.notifyItemChanged(pendingChange.position);
                            } catch (Exception exception) {
                                reloadReceipts();
                            }
                        }
                    }
                    // countReceipts has already refreshed totalRows, so the title shows the new
                    // count.
                    updateTitle("" + totalRows);
                }
            } else {
                reloadReceipts();
            }
        }
        // These resets make the next resume skip patching unless a row is recorded again. They
        // also clear the static timestamp and note values before the base class resumes.
        firstResume = false;
        pendingChange.position = RecyclerView.NO_POSITION;
        InvoiceHelper.currentTimestamp = "";
        InvoiceHelper.updateAdVisibility(receipts, this);
        InvoiceHelper.pendingNote = "";
        super.onResume();
    }

}
