/*
 * Pairs one shared formula record with the cell where it was first found. It also reserves one
 * slot for a formula aggregate in each cell of the shared range, and holds an index field that
 * starts at 0. The constructor checks that the first cell lies inside that range before anything
 * is stored.
 */
package app.excel;

import org.apache.poi.hssf.record.SharedFormulaRecord;
import org.apache.poi.hssf.record.aggregates.FormulaRecordAggregate;
import org.apache.poi.ss.util.CellReference;

public final class SharedFormulaGroup {
    public final SharedFormulaRecord sharedRecord;
    public final FormulaRecordAggregate[] cells;
    public final CellReference firstCell;
    public int index;

    public SharedFormulaGroup(SharedFormulaRecord sharedRecord, CellReference firstCell) {
        if (!sharedRecord.isInRange(firstCell.getRow(), firstCell.getCol())) {
            // The message names both the cell and the range.
            throw new IllegalArgumentException("First formula cell " + firstCell.formatAsString() + " is not shared formula range " + sharedRecord.getRange().toString() + ".");
        } else {
            this.sharedRecord = sharedRecord;
            this.firstCell = firstCell;
            // The bounds are inclusive, hence the +1 on each span: columns 2 to 4 and rows 10 to
            // 11 give 3 * 2 = 6 slots.
            int columnSpan = sharedRecord.getLastColumn() - sharedRecord.getFirstColumn();
            int rowSpan = sharedRecord.getLastRow() - sharedRecord.getFirstRow();
            this.cells = new FormulaRecordAggregate[(columnSpan + 1) * (rowSpan + 1)];
            this.index = 0;
        }
    }

    @Override
    public final String toString() {
        // The text is the class name followed by the shared range in brackets.
        StringBuffer buffer = new StringBuffer(64);
        buffer.append(SharedFormulaGroup.class.getName());
        buffer.append(" [");
        buffer.append(this.sharedRecord.getRange().toString());
        buffer.append("]");
        return buffer.toString();
    }
}
