/*
 * Static pass-throughs to RowBuilder. appendUnsigned calls value, and appendCell and appendSuffix
 * both call appendQuoteAndNext, so those two behave identically.
 */
package app.report;

import java.util.List;

/** The CSV row helpers of the GST reports under the name they call (see RowBuilder). */
public final class CsvFormatter {
    private CsvFormatter() {
    }

    /** Appends value without its sign (target "-" replaced by "") and the separator. */
    public static void appendUnsigned(Object value, String target, String replacement, StringBuilder row, String separator) {
        // Replaces whatever target the caller passes; a sign is removed only when the call uses
        // "-" and "".
        RowBuilder.value(value, target, replacement, row, separator);
    }

    /** Ends rows[index] with the row-end mark and returns the next index. */
    public static int appendCell(StringBuilder builder, String row, String rowEnd, List rows, int index, int i, int step) {
        // Sets rows[index] to builder, then row, then rowEnd, and returns i plus step. index and i
        // are separate, so the loop counter need not equal the row index.
        return RowBuilder.appendQuoteAndNext(builder, row, rowEnd, rows, index, i, step);
    }

    public static int appendSuffix(StringBuilder builder, String row, String rowEnd, List rows, int index, int i, int step) {
        return RowBuilder.appendQuoteAndNext(builder, row, rowEnd, rows, index, i, step);
    }
}
