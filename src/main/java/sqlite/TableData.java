/*
 * Runs one SQL query through a cursor and keeps the result as column names plus a list of rows,
 * each row a SparseArray keyed by column position, or keeps the error when the query throws. fetch
 * walks the cursor once, and value picks each cell's Java type. toCsv turns a result back into
 * text through escape. A failed result has no columns and an empty row list, so its toCsv is an
 * empty string.
 */
package sqlite;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * One query result of the SQLite manager: the column names and the rows, each row a SparseArray
 * of its column values by column position (null, Long, Double, String or byte[]); or, when the
 * query failed, the error.
 */
public final class TableData {
    public final boolean success;
    public final Throwable error;
    public final String[] columnNames;
    /**
     * A raw list: fetch fills it with SparseArray<Object> rows, and toCsv casts every element
     * back, so any other element type fails there with ClassCastException.
     */
    public final List rows;

    public TableData(String[] columnNames, List rows) {
        this.success = true;
        this.error = null;
        this.columnNames = columnNames;
        this.rows = rows;
    }

    /**
     * Empty columns and rows let callers read a failed result the same way as an empty one.
     */
    public TableData(Throwable error) {
        this.success = false;
        this.error = error;
        this.columnNames = new String[0];
        this.rows = new ArrayList();
    }

    /** Runs sql with its arguments on the database and reads every row it returns. */
    public static TableData fetch(SQLiteDatabase database, String sql, String[] args) {
        // try-with-resources closes the cursor on every path. A RuntimeException from rawQuery
        // (such as SQLiteException for bad SQL) or from reading becomes a failed TableData instead
        // of propagating.
        try (Cursor cursor = database.rawQuery(sql, args)) {
            String[] columns = cursor.getColumnNames();
            ArrayList<SparseArray<Object>> rows = new ArrayList<>();
            while (cursor.moveToNext()) {
                // Keys run 0 to n-1, so a row's key i lines up with columnNames[i].
                SparseArray<Object> row = new SparseArray<>(columns.length);
                for (int i = 0; i < columns.length; i++) {
                    row.put(i, value(cursor, i));
                }
                rows.add(row);
            }
            return new TableData(columns, rows);
        } catch (RuntimeException e) {
            return new TableData(e);
        }
    }

    private static Object value(Cursor cursor, int column) {
        // The storage class of this cell decides, not the column's declared type: an INTEGER cell
        // gives a Long even in a TEXT column. Any other type code falls through to getString.
        switch (cursor.getType(column)) {
            case Cursor.FIELD_TYPE_NULL:
                return null;
            case Cursor.FIELD_TYPE_INTEGER:
                return cursor.getLong(column);
            case Cursor.FIELD_TYPE_FLOAT:
                return cursor.getDouble(column);
            case Cursor.FIELD_TYPE_BLOB:
                return cursor.getBlob(column);
            default:
                return cursor.getString(column);
        }
    }

    /**
     * The result as CSV text: a line of column names when there are any, then one line per row.
     * Null cells are empty, blobs show as their byte list, and a cell holding a comma, quote or
     * line break is quoted.
     */
    public String toCsv() {
        StringBuilder csv = new StringBuilder();
        if (columnNames.length > 0) {
            for (int i = 0; i < columnNames.length; i++) {
                csv.append(i == 0 ? "" : ",").append(escape(columnNames[i]));
            }
            csv.append('\n');
        }
        for (Object item : rows) {
            SparseArray<?> row = (SparseArray<?>) item;
            for (int i = 0; i < row.size(); i++) {
                Object cell = row.valueAt(i);
                // A blob {1, 2} becomes "[1, 2]", which contains a comma and so gets quoted. Cells
                // go out in key order, which is column order for rows built by fetch.
                String text = cell == null ? "" : cell instanceof byte[] ? Arrays.toString((byte[]) cell) : cell.toString();
                csv.append(i == 0 ? "" : ",").append(escape(text));
            }
            csv.append('\n');
        }
        return csv.toString();
    }

    private static String escape(String text) {
        // Text holding none of the four characters is returned unchanged. Otherwise inner quotes
        // are doubled and the cell is wrapped, so a"b becomes "a""b".
        if (text.indexOf(',') < 0 && text.indexOf('"') < 0 && text.indexOf('\n') < 0 && text.indexOf('\r') < 0) {
            return text;
        }
        return '"' + text.replace("\"", "\"\"") + '"';
    }
}
