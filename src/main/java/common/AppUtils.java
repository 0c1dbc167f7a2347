/*
 * Adds two shared static settings to InvoiceHelper; the protected constructor lets only subclasses
 * or this package create an instance.
 */
package common;

import app.config.InvoiceHelper;

/**
 * The shared helpers (InvoiceHelper) under the name the dashboard and balance-sheet loaders use,
 * with the two values only those loaders read.
 */
public class AppUtils extends InvoiceHelper {
    /** Extra condition of the stock ledger query; none unless a screen sets one. */
    public static String stockFilter = "";
    /** Decimal places mode of the balance sheet; 0 is the default two-decimal display. */
    public static int decimalMode;

    protected AppUtils() {
    }
}
