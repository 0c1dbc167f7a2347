/*
 * Builds SELECT text, runs it through TableData.fetch on the database held by source, and pushes
 * headers and rows to the attached TableView. tableData and isCustomQuery change only after a
 * query succeeds, so a failure keeps the last good rows available for export. attachView must come
 * before any query, since every path reports through view.
 */
package l8;

import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.bumptech.glide.f_2;

import app.dispatch.DialogActionListener;

import melnoria.gstbillingapp.R;

import sqlite.TableData;

/**
 * Runs the report table screen (TableActivity) of the SQLite manager: queries a table or a custom
 * query on the company database, sorted by a column when asked, shows the rows, and exports the
 * shown rows as CSV. The screen may also set the rows itself (the profit and loss summary).
 */
public final class TablePresenter {
    /** Holds the company database (DatabaseHelper.db) as its owner. */
    public final DialogActionListener source;
    /**
     * Null until attachView is called; runQuery, sortTable and exportAsCsv use it without a check.
     */
    public TableView view;
    /** The rows shown last. */
    public TableData tableData;
    /** True while the rows come from a custom query. */
    public boolean isCustomQuery;
    /** The custom query run last. */
    public String customQuery = "";

    public TablePresenter(DialogActionListener source) {
        this.source = source;
    }

    public SQLiteDatabase database() {
        // The cast fails if source.owner holds anything other than a SQLiteDatabase.
        return (SQLiteDatabase) source.owner;
    }

    public void attachView(TableView view) {
        this.view = view;
    }

    /** The query of a whole table, ordered by sortColumn when it is given. */
    public String buildTableQuery(String tableName, String sortColumn, boolean ascending) {
        // The table name goes through quote. Without a sort column the query ends right after the
        // quoted name.
        return "SELECT * FROM " + sqlite.TablePresenter.quote(tableName) + orderBy(sortColumn, ascending);
    }

    /** A custom query (null: the one run last), ordered by sortColumn when it is given. */
    public String buildCustomQuery(String query, String sortColumn, boolean ascending) {
        // A null query keeps the stored one, so a re-sort can rebuild from the last custom query
        // without passing it again.
        if (query != null) {
            customQuery = query;
        }
        // A sort wraps the query as a subquery, so SELECT a FROM t sorted on a becomes SELECT *
        // FROM (SELECT a FROM t) followed by the ORDER BY text. Without a sort column the query
        // runs as given.
        return sortColumn == null ? customQuery : "SELECT * FROM (" + customQuery + ")" + orderBy(sortColumn, ascending);
    }

    private static String orderBy(String sortColumn, boolean ascending) {
        return sortColumn == null ? "" : sqlite.TablePresenter.orderBy(sortColumn, ascending);
    }

    /**
     * Runs the query and shows its rows; newColumns sets the column headers again. A failed query
     * shows its error in place of the table.
     */
    public void runQuery(String sql, boolean customQuery, boolean newColumns) {
        TableData data = TableData.fetch(database(), sql, null);
        if (!data.success) {
            // The exception's own message is preferred; a failure without one shows the generic
            // resource string.
            if (data.error != null && data.error.getMessage() != null) {
                view.showError(data.error.getMessage());
            } else {
                view.showErrorRes(R.string.sqlite_manager_error_while_fetching_data);
            }
            return;
        }
        tableData = data;
        isCustomQuery = customQuery;
        view.hideLoading();
        // Only a new table or a plain refresh resets the headers; a sort keeps them, since its
        // columns are the same.
        if (newColumns) {
            view.setHeaderColumns(data.columnNames);
        }
        view.showTableRows(data.rows);
    }

    public void refreshTable(String tableName) {
        sortTable(tableName, null, true);
    }

    public void sortTable(String tableName, String sortColumn, boolean ascending) {
        if (TextUtils.isEmpty(tableName)) {
            view.showSnackbarRes(R.string.sqlite_manager_please_select_a_table);
            return;
        }
        // A null sortColumn means a refresh, which also asks for new headers.
        runQuery(buildTableQuery(tableName, sortColumn, ascending), false, sortColumn == null);
    }

    /** Saves the shown rows as a CSV file (download), or shares the file. */
    public void exportAsCsv(String tableName, boolean download) {
        // There is nothing to export until some query has succeeded.
        if (tableData == null) {
            view.showSnackbarRes(R.string.sqlite_manager_please_select_a_table);
            return;
        }
        // The file name adds the table name when one is given, e.g. Csv_Export_bills.csv, and
        // otherwise is Csv_Export.csv. The last argument is true when download is false.
        f_2.p(view.getHostActivity(), tableData.toCsv(),
                "Csv_Export" + (TextUtils.isEmpty(tableName) ? "" : "_" + tableName) + ".csv", "text/csv", !download);
    }
}
