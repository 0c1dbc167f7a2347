/*
 * Runs a screen for browsing and editing tables of the app database, acting as the view that a
 * TablePresenter calls back into. onCreate builds the presenter over the database helper, binds
 * views and listeners, and sets the first page size. Picking a table in the spinner, tapping a
 * column header or using the paging buttons sets presenter fields and asks it to load, and the
 * presenter answers through displayTableNames, displayColumnNames, displayRows, showError and the
 * dialog methods. Row taps and the add button open an add or edit dialog whose buttons hand the
 * typed values to separate listener classes. The presenter's view reference is cleared in
 * onDestroy.
 */
package libraries.sqlitemanager;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.dispatch.DialogActionListener;

import com.bumptech.glide.f_2;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import app.ledger.DatabaseHelper;

import bulk.ImportListAdapter;

import app.math.ActionClickListener;
import app.math.DialogClickListener;

import app.adapters2.DialogCancelListener;

import app.config.InvoiceHelper;

import melnoria.gstbillingapp.App;
import melnoria.gstbillingapp.R;

import androidx.appcompat.app.AlertDialog;
import melnoria.gstbillingapp.callbacks.BaseActivity2;
import melnoria.gstbillingapp.callbacks.DialogBuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import sqlite.ColumnSortListener;
import sqlite.RowUpdateListener;
import sqlite.TableData;
import sqlite.TablePresenter;
import sqlite.TableView;
import sqlite.ResultView;

import org.json.JSONException;

import app.ui2.DialogChoiceListener;

public class SqliteManagerActivity extends BaseActivity2 implements TableView, AdapterView.OnItemSelectedListener, ColumnSortListener, View.OnClickListener, ResultView {

    /**
     * Reached from the menu, paging and click handlers; its start and limit fields are written
     * here before each paging load.
     */
    public TablePresenter presenter;
    public FloatingActionButton addFab;
    public AppCompatSpinner tableSpinner;
    public View errorLayout;
    public View tableLayout;
    public ColumnNameView columnHeader;
    public TextView errorText;
    public RecyclerView recyclerView;
    public ImportListAdapter adapter;
    public View customQueryButton;
    public View parentView;

    public View tableSelectionContainer;
    public View customQueryContainer;
    public TextView customQueryText;
    public ImageView customQueryEditButton;
    public ImageView customQueryClearButton;
    public MenuItem shareMenuItem;
    public MenuItem refreshMenuItem;

    public ProgressBar progressBar;


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.sheet_slide_in,R.anim.stay);
        setContentView(R.layout.activity_sqlite_manager);

        int tableIndex = InvoiceHelper.lastSelectedIndex;
        // generating presenter with dependency injection

        DatabaseHelper databaseHelper = App.getDatabase();
        // The presenter reaches the database only through this wrapper built from the app-wide
        // database helper.
        DialogActionListener helper = new DialogActionListener(databaseHelper);
        this.presenter = new TablePresenter(helper);

        // initializing views



        parentView = findViewById(R.id.sqlite_manager_parent);
        tableSpinner = findViewById(R.id.sqlite_manager_table_selection_spinner);
        errorLayout = findViewById(R.id.sqlite_manager_error_layout);
        tableLayout = findViewById(R.id.sqlite_manager_table_layout);
        columnHeader = findViewById(R.id.sqlite_manager_table_layout_header);
        errorText = findViewById(R.id.sqlite_manager_error_layout_text);
        recyclerView = findViewById(R.id.sqlite_manager_table_layout_recycler_view);
        customQueryButton = findViewById(R.id.sqlite_manager_action_custom_query);
        addFab = findViewById(R.id.sqlite_manager_add_fab);
        tableSelectionContainer = findViewById(R.id.sqlite_manager_table_selection_container);
        customQueryContainer = findViewById(R.id.sqlite_manager_custom_query_container);
        customQueryText = findViewById(R.id.sqlite_manager_custom_query_text);
        customQueryEditButton = findViewById(R.id.sqlite_manager_custom_query_edit);
        customQueryClearButton = findViewById(R.id.sqlite_manager_custom_query_clear);

        // initializing toolbar
        Toolbar toolbar = findViewById(R.id.sqlite_manager_toolbar);
        setToolbar(toolbar);

        // initializing recyclerview
        adapter = new ImportListAdapter();
        adapter.context = this;
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        // setting listeners
        tableSpinner.setOnItemSelectedListener(this);
        columnHeader.setColumnHeaderSortChangeListener(this);
        customQueryButton.setOnClickListener(this);
        addFab.setOnClickListener(this);
        customQueryEditButton.setOnClickListener(this);
        customQueryClearButton.setOnClickListener(this);

        // The paging fields must be found before setTextSafe below writes the default page size
        // into the end field.
        startEdit = findViewById(R.id.start);
        endEdit = findViewById(R.id.end);

        progressBar = findViewById(R.id.pg);

        // After attaching, the presenter's limit starts at pageSize (10) and the end field shows
        // the same value, so the first load and the field agree.
        presenter.attachView(this);
        int defaultEnd = pageSize;
        presenter.limit = defaultEnd;
        presenter.progressBar = progressBar;

        InvoiceHelper.setTextSafe(endEdit, defaultEnd+"");

        getAppBar().setBackButtonEnabled(true);
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.sqlite_manager_menu, menu);
        // Kept so onItemSelected can hide or show them; they stay null until the menu has been
        // created.
        shareMenuItem = menu.findItem(R.id.sharemenu);
        refreshMenuItem = menu.findItem(R.id.action_query_refresh);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // Refresh reads the spinner's current item as the table name; it is only made visible once
        // a real table, not the placeholder, is selected.
        if (item.getItemId() == R.id.action_query_refresh) {
            String tableName = tableSpinner.getSelectedItem().toString();
            presenter.refreshTable(tableName);
            return true;
        } else if (item.getItemId() == R.id.action_export_result_as_csv) {
            String tableName = tableSpinner.getSelectedItem().toString();
            presenter.exportTable(tableName, false);
            return true;
        } else if (item.getItemId() == R.id.action_export_result_as_json) {
            String tableName = tableSpinner.getSelectedItem().toString();
            // Exports the table data the presenter already holds, not a fresh query, using the
            // activity the presenter's view returns.
            BaseActivity2 activity = presenter.view.getActivity();
            TableData tableData = presenter.tableData;
            String json = "";
            try {
                json = f_2.z(tableData).toString(4);
            } catch (JSONException e) {
                // json stays empty when the conversion fails
            }
            f_2.p(activity, json,
                    com.google.android.gms.measurement.internal.a_2.k(new StringBuilder("Json_Export"),
                            tableName != null ? "_".concat(tableName) : "", ".txt"), "text/*", false);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public final boolean onNavigateUpClicked() {
        // Goes back first, then lets the base class handle the up action.
        onBackPressed();
        return super.onNavigateUpClicked();
    }

    @Override
    public final void finish() {
        // The exit animation is set after super.finish so it replaces the default closing
        // transition, reversing the slide-in set in onCreate.
        super.finish();
        overridePendingTransition(R.anim.stay,R.anim.sheet_slide_out);
    }

    @Override
    public final void displayColumnNames(String[] tableColumnNames) {
        // display columns names
        columnHeader.setColumnNames(tableColumnNames);
    }

    @Override
    public final void displayRows(List bulks) {
        // display contents
        adapter.items = bulks;
        // The adapter's list is replaced outright and every row is redrawn, so no per-item change
        // animation runs.
        adapter.notifyDataSetChanged();
    }

    /**
     * Reloads the spinner's current table sorted by the tapped column; ColumnNameView calls this
     * before it draws the direction icon.
     */
    @Override
    public final void onSortChanged(String columnName, boolean ascending) {
        // get currently viewed table name
        String tableName = tableSpinner.getSelectedItem().toString();
        // reload with sort query
        presenter.loadSortedTable(tableName, columnName, ascending);
    }

    @Override
    public final void onTableNamesError() {
        // Without table names there is nothing to browse, so the screen closes with a message.
        finishWithToast(getString(R.string.sqlite_manager_error_while_fetching_table_names));
    }

    @Override
    public final void showErrorRes(int stringId) {
        showError(getString(stringId));
    }

    @Override
    public final void showError(String error) {
        // The error and table layouts are swapped so exactly one of them shows; hideError reverses
        // this.
        errorLayout.setVisibility(View.VISIBLE);
        tableLayout.setVisibility(View.GONE);
        errorText.setText(error);
    }

    @Override
    public final void hideError() {
        errorLayout.setVisibility(View.GONE);
        tableLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onRowsFetched(List bulks) {

    }

    /**
     * The placeholder at index 0 shifts every real table to position 1 onward, and onItemSelected
     * treats position 0 as no table selected. The insert changes the caller's list itself.
     */
    @Override
    public final void displayTableNames(ArrayList items) {
        // adding dummy item for first selection
        items.add(0, "Select Table");
        // Creating adapter for spinner
        ArrayAdapter<CharSequence> spinnerAdapter =
                new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, items);
        // Drop down layout style - list view with radio button
        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // attaching data adapter to spinner
        tableSpinner.setAdapter(spinnerAdapter);
    }

    @Override
    public final void showMessageRes(int stringId) {
        showMessage(getString(stringId));
    }

    @Override
    public final void showMessage(String message) {
        // The snackbar is anchored on the root layout so it shows over the whole screen.
        Snackbar.make(parentView, message, Snackbar.LENGTH_LONG).show();
    }

    @Override
    public final void showCustomQueryDialog(String baseQuery) {
        LayoutInflater layoutInflater = getLayoutInflater();
        View view = layoutInflater.inflate(R.layout.sqlite_manager_custom_query_dialog, null);
        TextInputEditText queryEdit = view.findViewById(R.id.sqlite_manager_custom_query_edit_text);
        // The dialog opens prefilled with the presenter's base query.
        queryEdit.setText(baseQuery);

        // creating custom query dialog
        DialogBuilder dialogBuilder = new DialogBuilder(this);
        dialogBuilder.setView(view);
        dialogBuilder.setTitle(R.string.sqlite_manager_custom_query);
        dialogBuilder.setMessage(R.string.sqlite_manager_custom_query_hint);
        // The positive listener receives the edit field, from which the query typed at click time
        // can be read.
        dialogBuilder.setPositiveButton(R.string.sqlite_manager_query, new DialogChoiceListener(this, queryEdit, 3));

        dialogBuilder.setNegativeButton(R.string.sqlite_manager_cancel, new DialogCancelListener(this, 3));

        dialogBuilder.show();
    }

    @Override
    public final void showAddEditRowDialog(boolean editRow, String tableName, String[] columnNames, SparseArray rowColumnValues) {
        LayoutInflater layoutInflater = getLayoutInflater();
        // Fields are collected in column order, so the i-th field matches columnNames[i]; both
        // lists go to RowUpdateListener together.
        ArrayList<EditText> editTextList = new ArrayList<>(columnNames.length);
        View view = layoutInflater.inflate(R.layout.sqlite_manager_add_edit_dialog_container, null);
        LinearLayout layout = view.findViewById(R.id.sqlite_manager_add_edit_dialog_container);
        Button deleteButton = view.findViewById(R.id.sqlite_manager_add_edit_dialog_delete);
        Button cancelButton = view.findViewById(R.id.sqlite_manager_add_edit_dialog_cancel);
        Button updateButton = view.findViewById(R.id.sqlite_manager_add_edit_dialog_update);
        int counter = 0;
        for (String columnName : columnNames) {
            View addEditItemView = layoutInflater.inflate(R.layout.sqlite_manager_add_edit_dialog_item, null);
            TextInputLayout textInputLayout = addEditItemView.findViewById(R.id.sqlite_manager_add_edit_dialog_text_input_layout);
            textInputLayout.setHint(columnName);
            TextInputEditText editText = addEditItemView.findViewById(R.id.sqlite_manager_add_edit_dialog_edit_text);
            editTextList.add(editText);
            layout.addView(addEditItemView);
            // incase edit row option is called
            if (rowColumnValues != null && rowColumnValues.get(counter) != null) {
                Object v = rowColumnValues.get(counter);

                // Byte arrays are shown as their element list, for example [1, 2, 3], rather than
                // as an array reference.
                if (v instanceof byte[]){
                    byte[] ia = (byte[]) v;
                    editText.setText(Arrays.toString(ia));
                }else{
                    editText.setText( v.toString());
                }
            }
            counter++;
        }

        // Adding a row has nothing to delete, so the delete button is hidden and the update button
        // is relabeled.
        if (!editRow) {
            deleteButton.setVisibility(View.GONE);
            updateButton.setText(R.string.sqlite_manager_add);
        }

        // creating adding edit dialog
        DialogBuilder updateDialogBuilder = new DialogBuilder(this);
        updateDialogBuilder.setView(view);
        updateDialogBuilder.setTitle(editRow ? R.string.sqlite_manager_update_row_dialog_title : R.string.sqlite_manager_add_row_dialog_title);
        // The table name is passed as a format argument into the message string.
        updateDialogBuilder.setMessage(getString(editRow ? R.string.sqlite_manager_update_row_dialog_message : R.string.sqlite_manager_add_row_dialog_message, tableName));

        // The dialog is created but not shown so the same instance can be handed to every button
        // listener; it is shown only after all three are wired.
        AlertDialog dialog = updateDialogBuilder.create();
        updateButton.setOnClickListener(
                new RowUpdateListener(
                        this,
                        columnNames,
                        editTextList,
                        editRow, tableName,
                        rowColumnValues, dialog));

        cancelButton.setOnClickListener(new ActionClickListener(this, dialog, 12));
        // Delete gets the table name, column names and the current row values.
        deleteButton.setOnClickListener(new DialogClickListener(this, tableName, columnNames, rowColumnValues, dialog, 4));

        dialog.show();
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is the placeholder: an empty error hides the table, and the add button,
        // paging row and share and refresh items are hidden so nothing acts on a non-table.
        if(position == 0) {
            presenter.view.showError("");
            findViewById(R.id.sqlite_manager_add_fab).setVisibility(View.GONE);
            findViewById(R.id.linitlin).setVisibility(View.GONE);

            shareMenuItem.setVisible(false);
            refreshMenuItem.setVisible(false);

        } else {
            findViewById(R.id.sqlite_manager_add_fab).setVisibility(View.VISIBLE);
            findViewById(R.id.linitlin).setVisibility(View.VISIBLE);
            shareMenuItem.setVisible(true);
            refreshMenuItem.setVisible(true);


            // Only real table names reach loadTable; the name is read from the spinner rather than
            // derived from the position.
            String tableName = tableSpinner.getSelectedItem().toString();
            presenter.loadTable(tableName);

        }

    }

    @Override
    public final void onNothingSelected(AdapterView<?> adapterView) {

    }

    @Override
    public final void onDestroy() {
        // Clearing the view reference keeps the presenter from calling back into a destroyed
        // activity.
        presenter.view = null;
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // The custom query button and the edit icon both open the dialog with the presenter's
        // current base query.
        if (v.getId() == R.id.sqlite_manager_action_custom_query) {
            String baseQuery = presenter.baseQuery;
            presenter.view.showCustomQueryDialog(baseQuery);
        } else if (v.getId() == R.id.sqlite_manager_add_fab) {
            String tableName = tableSpinner.getSelectedItem().toString();
            String[] tableColumnNames = columnHeader.getTableColumnNames();
            // An empty table name gets a message instead of the dialog. Adding passes null row
            // values so every field starts blank; column names come from the header, so they are
            // the ones last passed to setColumnNames.
            if (tableName != null && !TextUtils.isEmpty(tableName)) {
                presenter.view.showAddEditRowDialog(false, tableName, tableColumnNames, null);
                return;
            }
            presenter.view.showMessageRes(R.string.sqlite_manager_please_select_a_table);
        } else if (v.getId() == R.id.sqlite_manager_custom_query_edit) {
            String baseQuery = presenter.baseQuery;
            presenter.view.showCustomQueryDialog(baseQuery);
        } else if (v.getId() == R.id.sqlite_manager_custom_query_clear) {
            // Clearing the custom query reloads the table picked in the spinner; if that throws,
            // the error is hidden and table selection shown without the paging row.
            String tableName = tableSpinner.getSelectedItem().toString();
            try {
                presenter.loadTable(tableName);
            }
            catch (Exception e) {
                e.printStackTrace();
                presenter.view.hideError();
                presenter.view.showTableSelection(false);
            }
        }
    }

    @Override
    public final void showCustomQuery(String customQuery) {
        // Custom query mode hides table selection and the paging row and shows the query text in
        // their place.
        tableSelectionContainer.setVisibility(View.GONE);
        findViewById(R.id.linitlin).setVisibility(View.GONE);
        customQueryContainer.setVisibility(View.VISIBLE);
        customQueryText.setText(customQuery);
    }

    @Override
    public final void showTableSelection(boolean baseQuery) {
        tableSelectionContainer.setVisibility(View.VISIBLE);
        // The paging row is shown only when the flag is true; when false it keeps its current
        // visibility.
        if(baseQuery) {
            findViewById(R.id.linitlin).setVisibility(View.VISIBLE);
        }
        customQueryContainer.setVisibility(View.GONE);
    }

    @Override
    public final void setAddButtonVisible(boolean visible) {
        // FloatingActionButton show and hide animate the button rather than switching visibility
        // at once.
        if (visible)
            addFab.show();
        else
            addFab.hide();
    }

    @Override
    public final void onRowSelected(final SparseArray row) {
        String tableName = tableSpinner.getSelectedItem().toString();
        String[] tableColumnNames = columnHeader.getTableColumnNames();
        if (tableName != null && !TextUtils.isEmpty(tableName)) {
            presenter.view.showAddEditRowDialog(true, tableName, tableColumnNames, row);
            return;
        }
        presenter.view.showMessageRes(R.string.sqlite_manager_please_select_a_table);
    }

    @Override
    public final void setScreenTitle(final String title) {
        getAppBar().setTitleText(title);
    }

    @Override
    public final void finishWithToast(final String toast) {
        // The toast uses the activity context and is shown before finish, so it stays on screen
        // after the activity closes.
        Toast.makeText(SqliteManagerActivity.this, toast, Toast.LENGTH_LONG).show();
        finish();
    }

    @Override
    public final void onTableColumnNames(final String[] tableColumnName) {

    }

    /**
     * Default number of rows per page, used as the first limit and whenever the end field reads 0
     * in reld and next.
     */
    public final int pageSize = 10;

    /**
     * Moves back one page: the end field holds the page size, so start drops by it and is clamped
     * at 0. For example start 25 with size 10 gives 15, and start 5 gives 0. The new values go to
     * the fields and the presenter before loadTable runs.
     */
    public void prev(View v) {
        int saved_start = InvoiceHelper.parseIntSafe(InvoiceHelper.getEditTextValue(startEdit));
        int end = InvoiceHelper.parseIntSafe(InvoiceHelper.getEditTextValue(endEdit));

        int start = saved_start - end;

        if (start < 0){
            start = 0;
        }

        InvoiceHelper.setTextSafe(startEdit, start+"");
        InvoiceHelper.setTextSafe(endEdit, end+"");

        presenter.start = start;
        presenter.limit = end;

        startEdit.clearFocus();
        endEdit.clearFocus();

        f_2.F(this, startEdit);
        f_2.F(this, endEdit);

        String tableName = tableSpinner.getSelectedItem().toString();
        presenter.loadTable(tableName);
    }

    /**
     * Paging inputs: startEdit holds the first row offset and endEdit the row count per page,
     * which becomes presenter.limit, not an end index.
     */
    public EditText startEdit;
    public EditText endEdit;
    /**
     * Reloads with whatever the fields hold, after clamping a negative start to 0 and replacing a
     * zero count with pageSize; for example start -3 and count 0 become 0 and 10.
     */
    public void reld(View v){

        int start = InvoiceHelper.parseIntSafe(InvoiceHelper.getEditTextValue(startEdit));
        int end = InvoiceHelper.parseIntSafe(InvoiceHelper.getEditTextValue(endEdit));

        if (start < 0){
            start = 0;
        }
        if (end == 0){
            end = pageSize;
        }

        InvoiceHelper.setTextSafe(startEdit, start+"");
        InvoiceHelper.setTextSafe(endEdit, end+"");

        presenter.start = start;
        presenter.limit = end;

        startEdit.clearFocus();
        endEdit.clearFocus();

        f_2.F(this, startEdit);
        f_2.F(this, endEdit);

        String tableName = tableSpinner.getSelectedItem().toString();
        presenter.loadTable(tableName);
    }


    /**
     * Advances one page by adding the count to start; for example start 10 with count 10 gives 20.
     * A zero count is first replaced by pageSize, so start 0 with count 0 gives 10.
     */
    public void next(View v) {
        int saved_start = InvoiceHelper.parseIntSafe(InvoiceHelper.getEditTextValue(startEdit));
        int end = InvoiceHelper.parseIntSafe(InvoiceHelper.getEditTextValue(endEdit));

        if (end == 0){
            end = pageSize;
        }

        int start = saved_start + end;

        InvoiceHelper.setTextSafe(startEdit, start+"");
        InvoiceHelper.setTextSafe(endEdit, end+"");

        presenter.start = start;
        presenter.limit = end;

        startEdit.clearFocus();
        endEdit.clearFocus();

        f_2.F(this, startEdit);
        f_2.F(this, endEdit);

        String tableName = tableSpinner.getSelectedItem().toString();
        presenter.loadTable(tableName);
    }

    /**
     * Lets the presenter reach this activity, as the JSON export does through
     * presenter.view.getActivity().
     */
    @Override
    public final BaseActivity2 getActivity() {
        return this;
    }

}
