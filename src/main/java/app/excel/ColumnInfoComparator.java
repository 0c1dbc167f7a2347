/*
 * Orders column info records by ascending first column index, and INSTANCE is a single shared
 * comparator that holds no state.
 */
package app.excel;

import java.util.Comparator;

import org.apache.poi.hssf.record.ColumnInfoRecord;

public final class ColumnInfoComparator implements Comparator {
    public static final ColumnInfoComparator INSTANCE = new ColumnInfoComparator();

    @Override
    public final int compare(Object first, Object second) {
        ColumnInfoRecord firstRecord = (ColumnInfoRecord)first;
        ColumnInfoRecord secondRecord = (ColumnInfoRecord)second;
        // The result is negative when the first record starts to the left of the second, and zero
        // when both start at the same column.
        return firstRecord.getFirstColumn() - secondRecord.getFirstColumn();
    }
}
