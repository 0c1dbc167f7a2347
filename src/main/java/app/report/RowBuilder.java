/*
 * Static row helpers that write into builders and lists owned by the caller.
 */
package app.report;

import java.util.List;

/** Helpers that build the "~"-separated rows of the CSV reports. */
public final class RowBuilder {

    private RowBuilder() {
    }

    /**
     * Appends {@code value} with every {@code target} replaced by {@code replacement}, then the
     * field separator. A null value writes an empty field.
     */
    public static void value(Object value, String target, String replacement, StringBuilder row,
            String separator) {
        // String.valueOf writes numbers as Java prints them, so a Double 5.0 becomes "5.0".
        String text = value == null ? "" : String.valueOf(value);
        // Every occurrence is replaced: with target "-" and replacement "", the text "-1-2"
        // becomes "12".
        row.append(text.replace(target, replacement)).append(separator);
    }

    /**
     * Rewrites {@code rows[index]} as {@code builder + row + quote} and returns {@code i + step},
     * the next index of the caller's loop.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static int appendQuoteAndNext(StringBuilder builder, String row, String quote, List rows,
            int index, int i, int step) {
        builder.append(row).append(quote);
        // rows must already have an element at index, because List.set replaces and never grows
        // the list.
        rows.set(index, builder.toString());
        return i + step;
    }
}
