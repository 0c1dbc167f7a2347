/*
 * Drives the SQLite manager screen on the database held by source. It builds the SQL for table
 * pages, sorts, custom queries and row edits, and passes results to the TableView. Table pages
 * come from loadSortedTable with LIMIT limit OFFSET start. A custom query goes through buildData
 * and is remembered in cachedState while firstPage is true, so a refresh or sort reruns it instead
 * of the table. Every row edit goes through change, which reports the outcome and reloads the
 * table. Results are posted to the main looper by showResult.
 */
package sqlite;

import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;
import android.view.View;
import android.widget.ProgressBar;

import com.bumptech.glide.f_2;

import app.callbacks.DelayedRunnable;
import app.dispatch.DialogActionListener;

import melnoria.gstbillingapp.R;

import java.util.ArrayList;

/**
 * Runs the SQLite manager (SqliteManagerActivity) on the company database: lists the tables,
 * reads a table a page at a time (start and limit), sorted by a column when asked, runs custom
 * queries, adds, updates and deletes rows, and exports the shown rows. Results reach the screen
 * on the main thread through DelayedRunnable (action 13).
 */
public final class TablePresenter {
    /** Holds the company database (DatabaseHelper.db) as its owner. */
    public final DialogActionListener source;
    /**
     * Set by attachView; the other methods use it without a null check, so attachView must run
     * first.
     */
    public TableView view;
    /** The rows shown last. */
    public TableData tableData;
    /** The first row of the page (OFFSET) and the rows per page (LIMIT) of a table. */
    public int start;
    /**
     * Both are bound as string arguments of LIMIT and OFFSET. limit starts at 0 until it is set,
     * and LIMIT 0 returns no rows.
     */
    public int limit;
    /**
     * May be null; it is shown while a table page loads and hidden in showResult, in both cases
     * only when set.
     */
    public ProgressBar progressBar;
    /** The query the custom-query dialog starts with: the shown table's, or the custom query. */
    public String baseQuery = "";
    /** The custom query typed last. */
    public String lastQuery = "";
    /** True while the rows come from a custom query, which is shown as one page. */
    public boolean firstPage;
    /** The custom query whose rows are shown. */
    public String cachedState = "";

    public TablePresenter(DialogActionListener source) {
        this.source = source;
    }

    /**
     * The cast requires source.owner to be an SQLiteDatabase; every query and edit here goes
     * through it.
     */
    public SQLiteDatabase database() {
        return (SQLiteDatabase) source.owner;
    }

    /** Takes the screen and gives it the names of the database's tables. */
    public void attachView(TableView view) {
        this.view = view;
        // Each row of this result has the name in key 0, the only column. If the query fails, the
        // screen gets onTableNamesError and no list.
        TableData names = TableData.fetch(database(), "SELECT name FROM sqlite_master WHERE type = 'table' ORDER BY name", null);
        if (!names.success) {
            view.onTableNamesError();
            return;
        }
        ArrayList<String> tableNames = new ArrayList<>();
        for (Object row : names.rows) {
            tableNames.add((String) ((SparseArray) row).get(0));
        }
        view.displayTableNames(tableNames);
    }

    public void loadTable(String tableName) {
        loadSortedTable(tableName, null, true);
    }

    /**
     * Shows a page of the table, ordered by sortColumn when it is given. While a custom query is
     * shown, a sort orders that query's rows instead.
     */
    public void loadSortedTable(String tableName, String sortColumn, boolean ascending) {
        // A sort while a custom query is shown reruns cachedState wrapped by buildData, and the
        // headers are kept.
        if (firstPage && sortColumn != null) {
            showResult(buildData(cachedState, sortColumn, ascending), true, false);
            return;
        }
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
        // Identifiers cannot be bound parameters, so the table name is quoted into the text and
        // only LIMIT and OFFSET are bound. baseQuery keeps no ORDER BY, so the query dialog starts
        // unsorted.
        baseQuery = "SELECT * FROM " + quote(tableName);
        // Example: table items sorted by price descending, with limit 50 and start 100, gives
        // SELECT * FROM "items" ORDER BY "price" DESC LIMIT ? OFFSET ? with args "50" and "100".
        String sql = baseQuery + (sortColumn == null ? "" : orderBy(sortColumn, ascending)) + " LIMIT ? OFFSET ?";
        TableData data = TableData.fetch(database(), sql, new String[]{String.valueOf(limit), String.valueOf(start)});
        view.setScreenTitle(tableName);
        // Only a new table brings new columns; a sort keeps the headers and their sort marks.
        showResult(data, false, sortColumn == null);
    }

    /** Runs the shown custom query again, or reloads the table. */
    public void refreshTable(String tableName) {
        if (firstPage) {
            // A custom query is rerun unsorted, and its column headers are set again.
            showResult(buildData(cachedState, null, true), true, true);
        } else {
            loadTable(tableName);
        }
    }

    /** Runs a custom query, ordered by sortColumn when it is given. */
    public TableData buildData(String query, String sortColumn, boolean ascending) {
        // Wrapping keeps the typed query intact: SELECT a FROM t sorted by a becomes SELECT * FROM
        // (SELECT a FROM t) ORDER BY "a" ASC. Nothing is bound, so query must be complete SQL.
        String sql = sortColumn == null ? query : "SELECT * FROM (" + query + ")" + orderBy(sortColumn, ascending);
        return TableData.fetch(database(), sql, null);
    }

    /**
     * Hands a result to the screen on the main thread. customQuery marks the rows of the custom
     * query typed last; newColumns sets the column headers again.
     */
    public void showResult(TableData data, boolean customQuery, boolean newColumns) {
        if (customQuery) {
            // Only custom results update these, so the next sort or refresh reruns lastQuery, and
            // the query dialog starts from it.
            cachedState = lastQuery;
            baseQuery = lastQuery;
        }
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
        // Posting to the main looper makes the screen update run on the main thread, whatever
        // thread calls this.
        new Handler(Looper.getMainLooper()).post(new DelayedRunnable(new FetchResultTask(this, data, customQuery, newColumns), 13));
    }

    /** Adds a row with the values in column order; a null value leaves the column's default. */
    public void addRow(String tableName, String[] columnNames, Object[] values) {
        StringBuilder names = new StringBuilder();
        StringBuilder marks = new StringBuilder();
        ArrayList<Object> args = new ArrayList<>();
        for (int i = 0; i < columnNames.length; i++) {
            // A null value leaves its column out so the column takes its default. Example: columns
            // a, b, c with values 1, null, "x" give INSERT INTO "t" ("a", "c") VALUES (?, ?). If
            // every value is null, DEFAULT VALUES is used, because an empty column list is not
            // valid SQL.
            if (values[i] != null) {
                names.append(names.length() == 0 ? "" : ", ").append(quote(columnNames[i]));
                marks.append(marks.length() == 0 ? "?" : ", ?");
                args.add(values[i]);
            }
        }
        String sql = names.length() == 0
                ? "INSERT INTO " + quote(tableName) + " DEFAULT VALUES"
                : "INSERT INTO " + quote(tableName) + " (" + names + ") VALUES (" + marks + ")";
        change(tableName, sql, args.toArray(), R.string.scrutil_row_added);
    }

    /** Sets the values, in column order, on the row that holds the old values. */
    public void updateRow(String tableName, String[] columnNames, Object[] values, SparseArray oldRow) {
        StringBuilder sets = new StringBuilder();
        ArrayList<Object> args = new ArrayList<>();
        // Every column is set, so a null value writes NULL rather than keeping the old value.
        // values needs at least as many entries as columnNames.
        for (int i = 0; i < columnNames.length; i++) {
            sets.append(i == 0 ? "" : ", ").append(quote(columnNames[i])).append(" = ?");
            args.add(values[i]);
        }
        // rowMatch appends its values after the SET values, which matches the order of the ? marks
        // in the finished statement.
        String sql = "UPDATE " + quote(tableName) + " SET " + sets + " WHERE " + rowMatch(tableName, columnNames, oldRow, args);
        change(tableName, sql, args.toArray(), R.string.scrutil_row_updated);
    }

    /** Deletes the row that holds the values. */
    public void deleteRow(String tableName, String[] columnNames, SparseArray row) {
        ArrayList<Object> args = new ArrayList<>();
        String sql = "DELETE FROM " + quote(tableName) + " WHERE " + rowMatch(tableName, columnNames, row, args);
        change(tableName, sql, args.toArray(), R.string.scrutil_row_deleted);
    }

    /**
     * A condition that picks one row, the first whose columns hold the row's values (IS also
     * matches NULL); the values are added to args.
     */
    private static String rowMatch(String tableName, String[] columnNames, SparseArray row, ArrayList<Object> args) {
        StringBuilder match = new StringBuilder();
        for (int i = 0; i < columnNames.length; i++) {
            // IS instead of = lets a NULL cell match a null value. LIMIT 1 on rowid makes an edit
            // or delete touch only one of several identical rows. For columns a and b: rowid =
            // (SELECT rowid FROM "t" WHERE "a" IS ? AND "b" IS ? LIMIT 1).
            match.append(i == 0 ? "" : " AND ").append(quote(columnNames[i])).append(" IS ?");
            args.add(row.get(i));
        }
        return "rowid = (SELECT rowid FROM " + quote(tableName) + " WHERE " + match + " LIMIT 1)";
    }

    private void change(String tableName, String sql, Object[] args, int doneMessage) {
        try {
            // On SQLException the database's message is shown and nothing is reloaded. On success,
            // doneMessage is shown and the table is reloaded unsorted, with start and limit
            // unchanged.
            database().execSQL(sql, args);
        } catch (SQLException e) {
            view.showMessage(e.getMessage());
            return;
        }
        view.showMessageRes(doneMessage);
        loadTable(tableName);
    }

    /** Saves the shown rows as a CSV file, or shares the file when share is set. */
    public void exportTable(String tableName, boolean share) {
        // A null tableData means no rows have been shown yet, so the screen asks the user to pick
        // a table.
        if (tableData == null) {
            view.showMessageRes(R.string.sqlite_manager_please_select_a_table);
            return;
        }
        // The file name carries the table name when one is given, such as Csv_Export_items.csv,
        // and is Csv_Export.csv otherwise.
        f_2.p(view.getActivity(), tableData.toCsv(),
                "Csv_Export" + (tableName != null ? "_" + tableName : "") + ".csv", "text/csv", share);
    }

    /** A table or column name as an SQL identifier. */
    public static String quote(String name) {
        // Doubling inner quotes keeps any name valid as an identifier: my"tab becomes "my""tab".
        return '"' + name.replace("\"", "\"\"") + '"';
    }

    public static String orderBy(String column, boolean ascending) {
        // The leading space lets the clause be appended straight after a query.
        return " ORDER BY " + quote(column) + (ascending ? " ASC" : " DESC");
    }
}
