/*
 * Receives the column name and direction whenever the sort changes.
 */
package sqlite;

/** Told when a column header of the SQLite manager's tables is tapped to sort by it. */
public interface ColumnSortListener {
    void onSortChanged(String columnName, boolean ascending);
}
