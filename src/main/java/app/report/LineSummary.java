/*
 * Holds one item line's price, quantity, stock and money amounts. The four money accessor pairs do
 * not use their same-named fields: the TotalAmount pair shares taxAmount, the DiscountAmount pair
 * shares netAmount, the NetAmount pair shares totalAmount, and the TaxAmount pair shares
 * discountAmount. Each pair round-trips, so code that goes through the accessors stays consistent,
 * but code that reads the public fields directly must follow this mapping.
 */
package app.report;

public final class LineSummary {
    public Double price;
    public Double netAmount;
    public Double taxAmount;
    public Double totalAmount;
    /**
     * quantity is a whole number here, unlike the Double quantity in BillRecord.
     */
    public int quantity;

    public String description;
    public int alertLevel;
    public String code;
    public int id;
    public int sortOrder;
    public int stockLevel;
    public int unitId;
    public Double discountAmount;

    public final Double getPrice() {
        return this.price;
    }

    public final int getAlertLevel() {
        return this.alertLevel;
    }

    public final Double getTotalAmount() {
        return this.taxAmount;
    }

    public final Double getDiscountAmount() {
        return this.netAmount;
    }

    public final Double getNetAmount() {
        return this.totalAmount;
    }

    public final int getQuantity() {
        return this.quantity;
    }

    public final String getDescription() {
        return this.description;
    }

    public final int getStockLevel() {
        return this.stockLevel;
    }

    public final int getUnitId() {
        return this.unitId;
    }

    public final int getId() {
        return this.id;
    }

    public final Double getTaxAmount() {
        return this.discountAmount;
    }

    public final void setPrice(Double price) {
        this.price = price;
    }

    public final void setTotalAmount(Double totalAmount) {
        this.taxAmount = totalAmount;
    }

    public final void setDiscountAmount(Double discountAmount) {
        this.netAmount = discountAmount;
    }

    public final void setNetAmount(Double netAmount) {
        this.totalAmount = netAmount;
    }

    public final void setTaxAmount(Double taxAmount) {
        this.discountAmount = taxAmount;
    }
}
