/*
 * Callbacks that the report table presenter drives. On failure runQuery calls showError or
 * showErrorRes. On success it calls hideLoading, setHeaderColumns and showTableRows in that order.
 * The snackbar methods carry the please-select message.
 */
package l8;

import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

import l.p_2;

/**
 * The SQLite manager's report table screen (TableActivity) as l8.TablePresenter drives it; the
 * same duties as sqlite.TableView under this screen's names.
 */
public interface TableView {
    /**
     * Supplies the activity that exportAsCsv passes to f_2.p.
     */
    p_2 getHostActivity();

    void showEmptyList(ArrayList<SparseArray<String>> list);

    void showTableNamesError();

    void setHeaderColumns(String[] columnNames);

    void setDetailHeaderColumns(String[] columnNames);

    void showTableRows(List<SparseArray<String>> rows);

    void showDetailRows(List<SparseArray<String>> rows);

    void showError(String error);

    void showErrorRes(int stringId);

    /** Shows the table again in place of the error. */
    void hideLoading();

    void showSnackbar(String message);

    void showSnackbarRes(int stringId);

    void showNoResults(String baseQuery);

    void showFilter(String customQuery);

    void setLoading(boolean baseQuery);

    void setFabVisible(boolean visible);

    void showSummary(boolean editRow, String tableName, String[] columnNames, SparseArray<String> row);

    void showTitle(String title);

    void showToastAndFinish(String message);
}
