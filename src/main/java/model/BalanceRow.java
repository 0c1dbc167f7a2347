/*
 * A plain data holder filled through one of two constructors, depending on the list it serves. The
 * getters read the stock valuation fields under other names. For example, getBalance returns the
 * conversion rate and getRate returns a unit name, not a number. Both constructors write the key
 * into unit and serialNo, and the list constructor writes the title into title and name, so either
 * name gives the same value.
 */
package model;

/**
 * One row of the balance, low stock, expiry and money account lists, and of the stock valuation:
 * a title (party, item or account), its key, an amount and a picture.
 */
public class BalanceRow {
    public String title = "";
    public String name = "";
    /** Party key, item serial or account id. */
    public String unit = "";
    public String serialNo = "";
    public double amount;
    public String imageName = "";
    public String dateText = "";
    /**
     * Boxed with non-null defaults, so rows built by the list constructor still read 0 stock and 0
     * cost.
     */
    public Double stock = 0.0;
    public Double cost = 0.0;
    /**
     * Defaults to 1, so a row without a secondary unit converts one to one.
     */
    public Double conversionRate = 1.0;
    public String primaryUnit = "";
    public String secondaryUnit = "";

    public BalanceRow() {
    }

    /** A stock valuation row. */
    public BalanceRow(Double stock, Double cost, String serialNo) {
        this.stock = stock;
        this.cost = cost;
        this.serialNo = serialNo;
        this.unit = serialNo;
    }

    /** A list row: title, key, amount and picture. */
    public BalanceRow(String title, String key, Double amount, String imageName) {
        this.title = title;
        this.name = title;
        this.unit = key;
        this.serialNo = key;
        // A null amount becomes 0, because the field is a primitive double and unboxing null would
        // throw.
        this.amount = amount == null ? 0 : amount;
        this.imageName = imageName;
    }

    public String getKey() {
        return serialNo;
    }

    public String getName() {
        return name;
    }

    public Double getQuantity() {
        return stock;
    }

    public Double getTotalValue() {
        return cost;
    }

    /** The unit the average cost is given in (the primary unit). */
    public String getRate() {
        return primaryUnit;
    }

    /** Primary units in one secondary unit; the stock report reads and adjusts it under this name. */
    public Double getBalance() {
        return conversionRate;
    }

    public void setBalance(double conversionRate) {
        this.conversionRate = conversionRate;
    }

    /** The unit a converted rate is given in (the secondary unit). */
    public String getUnit() {
        return secondaryUnit;
    }
}
