/*
 * One callback that receives the tapped row's values, keyed by column position.
 */
package sqlite;

import android.util.SparseArray;

/** Told when a row of the SQLite manager's table is tapped: its column values by position. */
public interface ResultView {
    void onRowSelected(SparseArray row);
}
