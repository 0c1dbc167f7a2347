/*
 * Immutable pair of a name and a boxed, possibly null price.
 */
package app.billing;

public final class AmountEntry {
    public final String name;
    public final Double price;

    public AmountEntry(String name, Double price) {
        this.name = name;
        this.price = price;
    }
}
