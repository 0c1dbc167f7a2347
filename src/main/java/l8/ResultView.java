/*
 * Lets the table's row taps reach this screen: the inherited onRowSelected passes the row
 * unchanged to showSparseRows, so an implementer only writes showSparseRows.
 */
package l8;

import android.util.SparseArray;

/**
 * Told when a row of TableActivity's table is tapped. The rows' click listener calls the
 * sqlite.ResultView name, which this screen takes under its own.
 */
public interface ResultView extends sqlite.ResultView {
    void showSparseRows(SparseArray<String> row);

    @Override
    default void onRowSelected(SparseArray row) {
        showSparseRows(row);
    }
}
