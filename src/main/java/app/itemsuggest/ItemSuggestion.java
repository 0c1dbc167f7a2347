/*
 * Immutable values for one suggestion row. The price is already adjusted to the shown unit, the
 * stock is empty when no stock line should appear, and showPrice picks the Price label.
 */
package app.itemsuggest;

public final class ItemSuggestion {
    public final String name;
    public final String sno;
    public final Double price;
    public final String stock;
    public final String unit;
    public final boolean showPrice;
    
    public ItemSuggestion(final String name, final String sno, final Double price, final String stock, final String unit, final boolean showPrice) {
        this.name = name;
        this.sno = sno;
        this.price = price;
        this.stock = stock;
        this.unit = unit;
        this.showPrice = showPrice;
    }
}
