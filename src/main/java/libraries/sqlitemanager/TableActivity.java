/*
 * Shows a table screen with two RecyclerViews, each fed by its own ImportListAdapter under a
 * ColumnNameView header, and acts as the view for a TablePresenter that calls back through the
 * TableView and ResultView methods. onCreate binds the views and adapters and attaches this
 * activity to the presenter. When the shared InvoiceHelper.pendingLabel is "profitloss", onCreate
 * also builds a two-column profit and loss statement from the launching intent's "summary" list.
 * Toolbar refresh, CSV export and column sort requests go to the presenter; refresh and sort
 * choose their work by which of two horizontal scroll views is visible. The presenter's view
 * reference is cleared in onDestroy.
 */
package libraries.sqlitemanager;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.dispatch.DialogActionListener;

import co.ceryle.radiorealbutton.RadioRealButton;
import co.ceryle.radiorealbutton.RadioRealButtonGroup;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;

import bulk.ImportListAdapter;

import app.config.InvoiceHelper;

import app.menu.ToolbarHelper;

import melnoria.gstbillingapp.App;
import melnoria.gstbillingapp.R;

import app.ledger.BalanceCalculator;
import app.ledger.DatabaseHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import l.p_2;

import sqlite.ColumnSortListener;
import l8.ResultView;
import sqlite.TableData;
import l8.TablePresenter;
import l8.TableView;

public class TableActivity extends p_2 implements TableView, AdapterView.OnItemSelectedListener, ColumnSortListener, View.OnClickListener, ResultView {
    /**
     * Empty and final, so the non-empty checks in onOptionsItemSelected and onSortChanged take
     * their else branches and show the please-select-a-table snackbar.
     */
    public final String tableName = "";
    /**
     * Created in onCreate around a DialogActionListener built on the app's DatabaseHelper;
     * refresh, sort and export all go through it.
     */
    public TablePresenter presenter;
    public View parentView, errorLayout, dataView;
    public TextView errorText;
    public ColumnNameView headerView;
    public RecyclerView tableRecyclerView;
    public ImportListAdapter tableAdapter;
    public FloatingActionButton addFab;
    /**
     * Which of these two scroll views is visible decides how refresh and sort requests are routed.
     */
    public HorizontalScrollView firstScrollView;
    public HorizontalScrollView secondScrollView;

    public ColumnNameView detailHeaderView;
    public RecyclerView detailRecyclerView;
    public ImportListAdapter detailAdapter;
    public ToolbarHelper dialogHelper;

    @Override
    public final boolean E() {
        // Runs onBackPressed first, then returns the superclass E result unchanged.
        this.onBackPressed();

        return super.E();
    }

    @Override
    public final void showDetailRows(final List<SparseArray<String>> list) {
        // Takes the presenter's list by reference and rebinds every row; the adapter keeps no copy
        // of its own.
        final ImportListAdapter detailAdapter = this.detailAdapter;
        detailAdapter.items = list;
        detailAdapter.notifyDataSetChanged();
    }

    @Override
    public final p_2 getHostActivity() {
        return this;
    }

    @Override
    public final void showSummary(final boolean b, final String s, final String[] array, final SparseArray<String> sparseArray) {
    }

    @Override
    public final void showTableNamesError() {
        // A failure to load table names ends the screen with a toast, going through finish and its
        // slide-out animation.
        this.showToastAndFinish(this.getString(R.string.sqlite_manager_error_while_fetching_table_names));
    }

    @Override
    public final void finish() {
        super.finish();
        // The slide-out animation is set right after finish so it replaces the default exit,
        // mirroring the sheet_slide_in set in onCreate.
        this.overridePendingTransition(R.anim.stay, R.anim.sheet_slide_out);
    }

    @Override
    public final void showEmptyList(final ArrayList<SparseArray<String>> list) {
    }

    @Override
    public final void showNoResults(final String s) {
    }

    @Override
    public final void showError(final String s) {
        // 0 is View.VISIBLE and 8 is View.GONE, so the error panel replaces the data panel rather
        // than overlaying it.
        this.errorLayout.setVisibility(0);
        this.dataView.setVisibility(8);
        this.errorText.setText(s);
    }

    @Override
    public final void showSparseRows(final SparseArray<String> sparseArray) {
    }

    @Override
    public final void showErrorRes(final int n) {
        this.showError(this.getString(n));
    }

    @Override
    public final void showSnackbar(final String s) {
        // Duration 0 is Snackbar.LENGTH_LONG; parentView is bound in onCreate, so this can only be
        // used after that point.
        Snackbar.make(this.parentView, s, 0).show();
    }

    @Override
    public final void showSnackbarRes(final int n) {
        this.showSnackbar(this.getString(n));
    }

    @Override
    public final void setHeaderColumns(final String[] array) {
        this.headerView.setColumnNames(array);
    }

    @Override
    public final void setLoading(final boolean b) {
    }

    @Override
    public final void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        // The entry animation is requested before setContentView so the sheet slides in while the
        // previous screen stays in place.
        this.overridePendingTransition(R.anim.sheet_slide_in, R.anim.stay);
        this.setContentView(R.layout.activity_table);
        final int mode = InvoiceHelper.appMode;
        final DatabaseHelper databaseHelper = App.getDatabaseHelper();
        final DialogActionListener testType = new DialogActionListener(databaseHelper);
        this.presenter = new TablePresenter(testType);
        this.parentView = this.findViewById(R.id.sqlite_manager_parent);
        this.errorLayout = this.findViewById(R.id.sqlite_manager_error_layout);
        this.dataView = this.findViewById(R.id.sqlite_manager_table_layout);
        this.headerView = (ColumnNameView)this.findViewById(R.id.sqlite_manager_table_layout_header);
        this.errorText = (TextView)this.findViewById(R.id.sqlite_manager_error_layout_text);
        this.tableRecyclerView = (RecyclerView)this.findViewById(R.id.sqlite_manager_table_layout_recycler_view);
        (this.addFab = (FloatingActionButton)this.findViewById(R.id.sqlite_manager_add_fab)).hide();
        this.dialogHelper = new ToolbarHelper(this, Boolean.TRUE);

        this.detailHeaderView = (ColumnNameView)this.findViewById(R.id.layout_header);
        this.detailRecyclerView = (RecyclerView)this.findViewById(R.id.layout_recycler_view);
        this.F((Toolbar)this.findViewById(R.id.sqlite_manager_toolbar));
        (this.tableAdapter = new ImportListAdapter()).context = this;
        this.tableRecyclerView.setLayoutManager(new LinearLayoutManager(this.tableRecyclerView.getContext()));
        this.tableRecyclerView.setAdapter(this.tableAdapter);

        (this.detailAdapter = new ImportListAdapter()).context = this;
        this.detailRecyclerView.setLayoutManager(new LinearLayoutManager(this.detailRecyclerView.getContext()));
        this.detailRecyclerView.setAdapter(this.detailAdapter);
        // Both headers report sort changes to onSortChanged, and sortable is switched off on both
        // a few lines later.
        this.headerView.setColumnHeaderSortChangeListener(this);
        this.addFab.setOnClickListener(this);

        this.detailHeaderView.setColumnHeaderSortChangeListener(this);
        this.C().q(true);
        final RadioRealButtonGroup grp = (RadioRealButtonGroup)findViewById(R.id.grp);
        final RadioRealButton radioRealButton1 = (RadioRealButton)findViewById(R.id.one);
        final RadioRealButton radioRealButton2 = (RadioRealButton)findViewById(R.id.two);

        firstScrollView = (HorizontalScrollView) findViewById(R.id.fir);
        secondScrollView = (HorizontalScrollView) findViewById(R.id.sec);

        headerView.sortable = false;
        detailHeaderView.sortable = false;
        // The first position is selected before the listener is attached, so this initial
        // selection is not passed to BalanceCalculator.
        grp.setPosition(0);
        grp.setOnPositionChangedListener(new BalanceCalculator(this, 2));
        // Attaching happens only after every view and adapter is bound, and before the profit and
        // loss block writes presenter.tableData.
        this.presenter.attachView(this);
        // Resets the shared static pendingStatus; the group control is hidden at the end of
        // onCreate if this value is still empty.
        InvoiceHelper.pendingStatus = "";

        Objects.toString(this.getIntent().getExtras().get("sysone"));
        Objects.toString(this.getIntent().getExtras().get("systwo"));
        // In profit and loss mode, the launching intent must carry extras holding an
        // ArrayList<String> under "summary" and a boolean under "isProfit".
        if (InvoiceHelper.pendingLabel.equalsIgnoreCase("profitloss")) {
            dialogHelper.setTitle(C(), InvoiceHelper.getStringRes(R.string.Profit___Loss));
            String[] columns = new String[]{"Particulars","Amount"};

            this.headerView.setColumnNames(columns);
            this.getIntent().getExtras().getString("simpletwo");
            this.getIntent().getExtras().getString("simpleone");
            // The list uses fixed indexes. 0 to 5 are sale, sale return, purchase, purchase
            // return, tax payable and tax receivable. 6 to 8 are opening stock, closing stock and
            // the gross result. 9 to 11 are expenses, income and the net result. The list must be
            // long enough for every block that runs.
            ArrayList<String> alist = (ArrayList<String>) this.getIntent().getExtras().getSerializable("summary");
            ArrayList<SparseArray<String>> list2 = new ArrayList<>();
            String[] columnsDetail = new String[0];

            // Each row: label and amount with the currency symbol and thousands separators removed
            SparseArray<String> x3 = new SparseArray<>();
            x3.put(0, "Sale (+)");
            // replaceAll takes a regex, but "₹ " and "," have no special meaning in one, so "₹
            // 1,250.00" becomes "1250.00". A value without the symbol only loses its commas.
            String str = alist.get(0).replaceAll("₹ ","").replaceAll(",","");
            x3.put(1, str);
            list2.add(x3);

            x3 = new SparseArray<>();
            x3.put(0, "Sale Return (-)");
            String str2 = alist.get(1).replaceAll("₹ ","").replaceAll(",","");
            x3.put(1, str2);
            list2.add(x3);

            x3 = new SparseArray<>();
            x3.put(0, "Purchase (-)");
            String str3 = alist.get(2).replaceAll("₹ ","").replaceAll(",","");
            x3.put(1, str3);
            list2.add(x3);

            x3 = new SparseArray<>();
            x3.put(0, "Purchase Return(+)");
            String str4 = alist.get(3).replaceAll("₹ ","").replaceAll(",","");
            x3.put(1, str4);
            list2.add(x3);

            x3 = new SparseArray<>();
            x3.put(0, "Tax Payable (-)");
            String str5 = alist.get(4).replaceAll("₹ ","").replaceAll(",","");
            x3.put(1, str5);
            list2.add(x3);

            x3 = new SparseArray<>();
            x3.put(0, "Tax Receivable (+)");
            String str6 = alist.get(5).replaceAll("₹ ","").replaceAll(",","");
            x3.put(1, str6);
            list2.add(x3);

            // isProfit only picks the Profit or Loss wording for the gross and net rows; the
            // amounts at indexes 8 and 11 are shown as given.
            boolean profit = this.getIntent().getExtras().getBoolean("isProfit");
            // The row count depends on the shared selectedDate. An empty value adds both blocks,
            // giving 12 rows. A value containing "PHONE" adds neither, giving 6 rows. Any other
            // value adds only the stock block, giving 9 rows.
            if (!InvoiceHelper.selectedDate.contains("PHONE")) {
                x3 = new SparseArray<>();
                x3.put(0, "Opening Stock (-)");
                String str7 = alist.get(6).replaceAll("₹ ", "").replaceAll(",", "");
                x3.put(1, str7);
                list2.add(x3);

                x3 = new SparseArray<>();
                x3.put(0, "Closing Stock (+)");
                String str8 = alist.get(7).replaceAll("₹ ", "").replaceAll(",", "");
                x3.put(1, str8);
                list2.add(x3);

                String str14 = "Gross Profit";
                if (!profit) str14 = "Gross Loss";
                x3 = new SparseArray<>();
                x3.put(0, str14);
                String str9 = alist.get(8).replaceAll("₹ ", "").replaceAll(",", "");
                x3.put(1, str9);
                list2.add(x3);
            }
            if (InvoiceHelper.selectedDate.equalsIgnoreCase("")) {
                x3 = new SparseArray<>();
                x3.put(0, "Expenses (-)");
                String str10 = alist.get(9).replaceAll("₹ ", "").replaceAll(",", "");
                x3.put(1, str10);
                list2.add(x3);

                x3 = new SparseArray<>();
                x3.put(0, "Income (+)");
                String str11 = alist.get(10).replaceAll("₹ ", "").replaceAll(",", "");
                x3.put(1, str11);
                list2.add(x3);

                String str15 = "Net Profit";
                if (!profit) str15 = "Net Loss";
                x3 = new SparseArray<>();
                x3.put(0, str15);
                String str12 = alist.get(11).replaceAll("₹ ", "").replaceAll(",", "");

                x3.put(1, str12);
                list2.add(x3);
            }
            // The rows are stored on the presenter with an empty column array, so the presenter
            // holds the same list object the main adapter displays.
            this.presenter.tableData = new TableData(columnsDetail, list2);
            final ImportListAdapter tableAdapter = this.tableAdapter;
            tableAdapter.items = list2;
            tableAdapter.notifyDataSetChanged();
        } 
        if (InvoiceHelper.pendingStatus.equalsIgnoreCase("")) grp.setVisibility(View.GONE);
    }

    @Override
    public final void onDestroy() {
        // Clears the presenter's view field, which refresh and sort use to show snackbars, so it
        // no longer points at this activity after destruction.
        presenter.view = null;
        super.onDestroy();
    }

    @Override
    public final boolean onCreateOptionsMenu(final Menu menu) {
        this.getMenuInflater().inflate(R.menu.table_manager_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final boolean onOptionsItemSelected(final MenuItem menuItem) {
        final String tableName = this.tableName;
        // Refresh acts on each visible scroll view, so if both are visible, both the table refresh
        // and the query rerun happen.
        if (menuItem.getItemId() == R.id.action_query_refresh) {
            if (firstScrollView.getVisibility() == View.VISIBLE) {
                this.presenter.refreshTable(tableName);
            }
            if (secondScrollView.getVisibility() == View.VISIBLE) {
                final TablePresenter presenter = this.presenter;
                // A custom query is rebuilt with no sort column and rerun. Otherwise a table query
                // needs a non-empty tableName, and with none the snackbar is shown through the
                // presenter's view.
                if (presenter.isCustomQuery) {
                    presenter.runQuery(presenter.buildCustomQuery(null, null, true), true, true);
                } else if (tableName != null && !TextUtils.isEmpty(tableName)) {
                    presenter.runQuery(presenter.buildTableQuery(tableName, null, true), false, true);
                } else {
                    presenter.view.showSnackbarRes(R.string.sqlite_manager_please_select_a_table);
                }
            }
            return true;
        }
        // Both export items call exportAsCsv with the same table name and differ only in the
        // boolean flag.
        if (menuItem.getItemId() == R.id.action_export_result_as_csv) {
            this.presenter.exportAsCsv(tableName, false);
            return true;
        }
        if (menuItem.getItemId() == R.id.download) {
            this.presenter.exportAsCsv(tableName, true);
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public final void hideLoading() {
    }

    @Override
    public final void showTableRows(final List<SparseArray<String>> list) {
        final ImportListAdapter tableAdapter = this.tableAdapter;
        tableAdapter.items = list;
        tableAdapter.notifyDataSetChanged();
    }

    @Override
    public final void showTitle(final String s) {
    }

    @Override
    public final void onSortChanged(final String s, final boolean b) {
        final String tableName = this.tableName;
        // The column and direction go to sortTable when the first scroll view is visible, and into
        // a rebuilt table query when the second is visible.
        if (firstScrollView.getVisibility() == View.VISIBLE) {
            this.presenter.sortTable(tableName, s, b);
        }
        if (secondScrollView.getVisibility() == View.VISIBLE) {
            final TablePresenter presenter = this.presenter;
            if (presenter.isCustomQuery) {
                throw null;
            }
            if (tableName != null && !TextUtils.isEmpty(tableName)) {
                // Unlike the refresh path, the sorted rerun passes false as the last runQuery
                // flag.
                presenter.runQuery(presenter.buildTableQuery(tableName, s, b), false, false);
            } else {
                presenter.view.showSnackbarRes(R.string.sqlite_manager_please_select_a_table);
            }
        }
    }

    @Override
    public void onClick(final View view) {
    }

    @Override
    public final void showFilter(final String s) {
    }

    @Override
    public final void setFabVisible(boolean b) {
        // The FloatingActionButton show and hide methods animate the change instead of setting
        // visibility directly.
        if (b) {
            this.addFab.show();
        }
        else {
            this.addFab.hide();
        }
    }

    @Override
    public final void showToastAndFinish(final String s) {
        // Duration 1 is Toast.LENGTH_LONG; the toast belongs to the application window, so it
        // stays on screen after finish closes the activity.
        Toast.makeText(this, s, 1).show();
        this.finish();
    }

    @Override
    public final void setDetailHeaderColumns(final String[] array) {
        // Sets the column names of the second table's header only, separately from
        // setHeaderColumns for the main table.
        this.detailHeaderView.setColumnNames(array);
    }

    @Override
    public final void onItemSelected(final AdapterView adapterView, final View view, final int n, final long n2) {
    }

    @Override
    public final void onNothingSelected(final AdapterView adapterView) {
    }
}
