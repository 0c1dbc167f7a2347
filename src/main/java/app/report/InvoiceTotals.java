/*
 * Keeps one set of invoice money totals, optionally under a name, and lets callers fold further
 * invoices into it with accumulate. Both constructors fill the five amounts; only the first one
 * sets name.
 */
package app.report;

import util.ErrorLogger;

public final class InvoiceTotals {
    public String name;
    public Double subtotal;
    public Double discount;
    public Double taxAmount;
    public Double roundOff;
    public Double grandTotal;


    /**
     * Each argument is combined with the current field through ErrorLogger.sum, with the new value
     * passed first and the running total second, and the result replaces the field.
     */
    public final void accumulate(Double subtotal, Double discount, Double taxAmount, Double roundOff, Double grandTotal) {
        this.subtotal = ErrorLogger.sum(subtotal, this.subtotal);
        this.discount = ErrorLogger.sum(discount, this.discount);
        this.taxAmount = ErrorLogger.sum(taxAmount, this.taxAmount);
        this.roundOff = ErrorLogger.sum(roundOff, this.roundOff);
        this.grandTotal = ErrorLogger.sum(grandTotal, this.grandTotal);
    }

    public InvoiceTotals(String name, Double subtotal, Double discount, Double taxAmount, Double roundOff, Double grandTotal) {
        this.name = name;
        this.subtotal = subtotal;
        this.discount = discount;
        this.taxAmount = taxAmount;
        this.roundOff = roundOff;
        this.grandTotal = grandTotal;
    }

    public final Double getGrandTotal() {
        return this.grandTotal;
    }

    public final Double getTaxAmount() {
        return this.taxAmount;
    }

    public final Double getDiscount() {
        return this.discount;
    }

    public final Double getRoundOff() {
        return this.roundOff;
    }

    public final Double getSubtotal() {
        return this.subtotal;
    }

    /**
     * name stays null with this constructor.
     */
    public InvoiceTotals(Double subtotal, Double discount, Double taxAmount, Double roundOff, Double grandTotal) {
        this.subtotal = subtotal;
        this.discount = discount;
        this.taxAmount = taxAmount;
        this.roundOff = roundOff;
        this.grandTotal = grandTotal;
    }
}
