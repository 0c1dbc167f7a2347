/*
 * Reads and writes product_list numbers for the item whose SNO is given.
 */
package db.ledger;

import android.database.Cursor;

import app.ledger.DatabaseHelper;

/**
 * Changes to a product's stored numbers (product_list): reading and writing one numeric column
 * of an item, and adding a quantity to its stock.
 */
public final class StockUpdater {
    private StockUpdater() {
    }

    /** Adds quantity (in the main unit) to the item's stock, e.g. goods coming back on a sales return. */
    public static void adjustStock(String sno, Double quantity) {
        // IFNULL treats an empty stock as 0, so an item with no stock plus a quantity of 3 ends at
        // 3. A null quantity adds 0, and an unknown SNO changes no row.
        DatabaseHelper.database.execSQL("UPDATE product_list SET STOCK=IFNULL(STOCK,0)+? WHERE SNO=?",
                new Object[]{quantity == null ? 0 : quantity, sno});
    }

    /** The value of column for the item, 0 when empty. column is one of product_list's own names. */
    public static double readValue(String column, String sno) {
        // The column name is built into the SQL text while SNO is bound as a parameter; the cursor
        // is closed when the block ends.
        try (Cursor cursor = DatabaseHelper.database.rawQuery("SELECT " + column + " FROM product_list WHERE SNO=?", new String[]{sno})) {
            return cursor.moveToFirst() ? cursor.getDouble(0) : 0;
        }
    }

    public static void writeValue(double value, String column, String sno) {
        // No row changes when SNO matches nothing.
        DatabaseHelper.database.execSQL("UPDATE product_list SET " + column + "=? WHERE SNO=?", new Object[]{value, sno});
    }
}
