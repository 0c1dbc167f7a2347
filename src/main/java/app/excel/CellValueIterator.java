/*
 * Walks a two-dimensional array of cell value records, read through ValueRecordsBridge.records,
 * row by row and column by column, returning only non-null entries. The constructor and each
 * next() move the lookahead position (nextRow, nextColumn) to the following non-null record ahead
 * of time, so hasNext only checks that nextRow is still inside the array. next() copies the
 * lookahead into currentRow and currentColumn before advancing, and remove() clears the slot at
 * that current position.
 */
package app.excel;

import java.util.Iterator;

import org.apache.poi.hssf.record.CellValueRecordInterface;
import org.apache.poi.hssf.record.aggregates.ValueRecordsAggregate;
import org.apache.poi.hssf.record.aggregates.ValueRecordsBridge;

public final class CellValueIterator implements Iterator {
    public final ValueRecordsAggregate aggregate;
    public int nextColumn;
    public int nextRow;
    public int currentColumn;
    public int currentRow;

    public CellValueIterator(ValueRecordsAggregate aggregate) {
        this.aggregate = aggregate;
        this.currentRow = 0;
        // Columns start at -1 so that the first increment in advance() lands on column 0.
        this.currentColumn = -1;
        this.nextRow = 0;
        this.nextColumn = -1;
        this.advance();
    }

    // Moves to the next non-null cell record, or past the last row
    public final void advance() {
        if (this.nextRow < ValueRecordsBridge.records(this.aggregate).length) {
            while(this.nextRow < ValueRecordsBridge.records(this.aggregate).length) {
                ++this.nextColumn;
                // A null row, or a column past the row's end, moves on to the next row with the
                // column reset; for example, rows [null, A], null, [B] yield A and then B.
                if (ValueRecordsBridge.records(this.aggregate)[this.nextRow] == null || this.nextColumn >= ValueRecordsBridge.records(this.aggregate)[this.nextRow].length) {
                    ++this.nextRow;
                    this.nextColumn = -1;
                } else if (ValueRecordsBridge.records(this.aggregate)[this.nextRow][this.nextColumn] != null) {
                    return;
                }
            }
        }

    }

    @Override
    public final boolean hasNext() {
        return this.nextRow < ValueRecordsBridge.records(this.aggregate).length;
    }

    @Override
    public final Object next() {
        if (!this.hasNext()) {
            // Thrown once the lookahead has passed the last row.
            throw new IndexOutOfBoundsException("iterator has no next");
        } else {
            this.currentRow = this.nextRow;
            this.currentColumn = this.nextColumn;
            CellValueRecordInterface record = ValueRecordsBridge.records(this.aggregate)[this.currentRow][this.currentColumn];
            this.advance();
            return record;
        }
    }

    @Override
    public final void remove() {
        // Only the array slot is cleared; the lookahead is untouched, so iteration carries on from
        // where it was.
        ValueRecordsBridge.records(this.aggregate)[this.currentRow][this.currentColumn] = null;
    }
}
