/*
 * Adds an item's opening stock to product_list through the shared ledger database.
 */
package app.stock;

import app.ledger.DatabaseHelper;

/** Stock of an item (product_list.STOCK): the opening stock entered on the item form is added. */
public final class StockUpdater {
    private StockUpdater() {
    }

    public static void updateStock(String sno, Double openingStock) {
        // IFNULL treats a missing STOCK as 0, and a null openingStock adds 0; for example, STOCK 5
        // plus an opening stock of 2.5 gives 7.5.
        DatabaseHelper.database.execSQL("UPDATE product_list SET STOCK=IFNULL(STOCK,0)+? WHERE SNO=?",
                new Object[]{openingStock == null ? 0 : openingStock, sno});
    }
}
