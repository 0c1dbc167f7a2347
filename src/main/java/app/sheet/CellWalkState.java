/*
 * Mutable holder of the current row, column and ordinal that satisfies Apache POI's
 * CellWalkContext; its public fields let the position be updated between cells.
 */
package app.sheet;

import org.apache.poi.ss.util.cellwalk.CellWalkContext;

public final class CellWalkState implements CellWalkContext {
    public long ordinalNumber;
    public int rowNumber;
    public int columnNumber;

    @Override
    public final int getColumnNumber() {
        return columnNumber;
    }

    @Override
    public final long getOrdinalNumber() {
        return ordinalNumber;
    }

    @Override
    public final int getRowNumber() {
        return rowNumber;
    }
}
