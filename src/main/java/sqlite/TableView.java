/*
 * Callbacks through which TablePresenter updates the SQLite manager screen: the table list, column
 * headers, rows, errors and messages, the query dialog and the row dialog.
 */
package sqlite;

import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

import melnoria.gstbillingapp.callbacks.BaseActivity2;

/** The SQLite manager's screen (SqliteManagerActivity) as TablePresenter drives it. */
public interface TableView {
    /** The screen itself, for dialogs, exports and strings. */
    BaseActivity2 getActivity();

    /** The tables of the database; the screen puts a "select" entry in front. */
    void displayTableNames(ArrayList tableNames);

    /**
     * Called instead of displayTableNames when the query for the table list fails.
     */
    void onTableNamesError();

    void displayColumnNames(String[] columnNames);

    void onTableColumnNames(String[] columnNames);

    /** The rows to show, each a SparseArray of column values by column position. */
    void displayRows(List rows);

    void onRowsFetched(List rows);

    void showError(String error);

    /**
     * stringId is a string resource id, as in showMessageRes.
     */
    void showErrorRes(int stringId);

    /** Shows the table again in place of the error. */
    void hideError();

    void showMessage(String message);

    void showMessageRes(int stringId);

    void showCustomQueryDialog(String baseQuery);

    /** Shows the custom query whose rows are shown, in place of the table picker. */
    void showCustomQuery(String customQuery);

    /** Shows the table picker (and, when baseQuery is set, the paging row). */
    void showTableSelection(boolean baseQuery);

    void setAddButtonVisible(boolean visible);

    /**
     * rowColumnValues holds a row's values by column position, the same shape as TableData rows.
     */
    void showAddEditRowDialog(boolean editRow, String tableName, String[] columnNames, SparseArray rowColumnValues);

    void setScreenTitle(String title);

    void finishWithToast(String toast);
}
