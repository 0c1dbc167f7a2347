/*
 * Changes product_list.STOCK for one SNO by adding a signed quantity in a single UPDATE. The
 * public methods differ only in the sign, and a null quantity adds zero.
 */
package stock;

import app.ledger.DatabaseHelper;

/**
 * Stock of an item (product_list.STOCK, in its main unit) as the ledger and sale screens change
 * it: stock added and removed by hand, and the quantity a sale takes out.
 */
public final class StockUpdater {
    private StockUpdater() {
    }

    private static void change(String sno, double quantity) {
        // IFNULL turns a NULL stock into 0 first, so adding 5 to NULL gives 5, not NULL. If no row
        // has that SNO, nothing changes.
        DatabaseHelper.database.execSQL("UPDATE product_list SET STOCK=IFNULL(STOCK,0)+? WHERE SNO=?", new Object[]{quantity, sno});
    }

    public static void addStock(String sno, Double quantity) {
        change(sno, quantity == null ? 0 : quantity);
    }

    public static void removeStock(String sno, Double quantity) {
        change(sno, quantity == null ? 0 : -quantity);
    }

    /** A sold quantity leaves the stock. */
    public static void updateStock(String sno, Double soldQuantity) {
        change(sno, soldQuantity == null ? 0 : -soldQuantity);
    }
}
