/*
 * Keeps product_list.STOCK in step with purchase bills. Both public methods feed one private
 * UPDATE that adds a signed quantity to a single item's row. addStock subtracts the returned
 * quantity, so it lowers the stock, and reduceStock adds the bought quantity, so it raises it.
 */
package inventory;

import app.ledger.DatabaseHelper;

/**
 * Stock of an item (product_list.STOCK, main unit) as the purchase screen books it: the
 * purchase-return branch hands the returned quantity to addStock, which books it as goods going
 * back to the supplier (out of stock); the purchase branch hands the bought quantity to
 * reduceStock, which books it as goods received (into stock). The stock ledger rows of the same
 * bills (POSITION 4 out, 9 in) carry the same signs.
 */
public final class StockUpdater {
    private StockUpdater() {
    }

    private static void change(String sno, double quantity) {
        // IFNULL treats an empty STOCK as 0 before adding, so a null stock plus 5 gives 5. An SNO
        // that matches no row changes nothing and raises no error.
        DatabaseHelper.database.execSQL("UPDATE product_list SET STOCK=IFNULL(STOCK,0)+? WHERE SNO=?", new Object[]{quantity, sno});
    }

    /** Purchase return: the quantity goes back to the supplier. */
    public static void addStock(String sno, Double returnedQuantity) {
        // A null quantity becomes 0, which leaves the stock as it was.
        change(sno, returnedQuantity == null ? 0 : -returnedQuantity);
    }

    /** Purchase: the quantity comes in from the supplier. */
    public static void reduceStock(String sno, Double boughtQuantity) {
        change(sno, boughtQuantity == null ? 0 : boughtQuantity);
    }
}
