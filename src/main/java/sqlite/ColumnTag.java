/*
 * A plain mutable holder; both fields start at zero, which means unsorted.
 */
package sqlite;

/** Tag of one column header (ColumnNameView): its column index and sort state. */
public final class ColumnTag {
    public int index;
    /** 0 not sorted, 1 ascending, 2 descending. */
    public byte state;
}
