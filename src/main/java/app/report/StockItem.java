/*
 * One low-stock row, every column kept as a display string.
 */
package app.report;

public final class StockItem {
    public String stock;
    public String stockAlertAt;
    public String sno;
    public String cost;
    public String itemName;
}
