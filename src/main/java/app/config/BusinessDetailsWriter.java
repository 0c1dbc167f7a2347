/*
 * Every method forwards to an InvoiceHelper method, so the output matches what the other screens
 * show; for example, formatDouble(0.125) gives "0.125" and formatDouble(12.5) gives "12.5". The
 * subclass only adds names and the eightDecimalFormat field.
 */
package app.config;

import java.text.DecimalFormat;

/**
 * The shared helpers (InvoiceHelper) under the name the bulk import and the update and
 * notification code use, with the number formats of an imported sheet.
 */
public class BusinessDetailsWriter extends InvoiceHelper {
    /** Up to eight decimals, no trailing zeros; made on first use. */
    public static DecimalFormat eightDecimalFormat;

    protected BusinessDetailsWriter() {
    }

    /** A number read from a sheet cell as text with two decimals: "12.5" gives "12.50". */
    public static String formatNumber(String text) {
        // The text goes through the same cleaning as every InvoiceHelper amount: commas and the
        // rupee sign are removed before it is read.
        return formatTwoDecimals(text);
    }

    /** A decimal with up to eight places and no trailing zeros: 12.0 gives "12". */
    public static String formatDouble(Object value) {
        return formatEightDecimals(value);
    }

    public static boolean equalsText(String first, String second) {
        // Ignores case and treats null as "", so equalsText(null, "") is true.
        return isSameText(first, second);
    }
}
