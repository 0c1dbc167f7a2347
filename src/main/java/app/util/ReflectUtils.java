/*
 * Static helpers: null checks that throw NullPointerException with messages naming the parameter
 * or expression, a null-tolerant equality test, and a converter from report rows to
 * comma-separated lines.
 */
package app.util;

import java.util.ArrayList;
import java.util.List;

/**
 * Null and equality checks of compiled Kotlin code (the kotlin.jvm.internal.Intrinsics checks
 * under the name the app uses), the conversion of report rows to CSV lines, and the type of a
 * request body handed to the request builder.
 */
public class ReflectUtils {

    public static void checkNotNull(Object value) {
        if (value == null) {
            throw new NullPointerException();
        }
    }

    public static void checkNotNull(Object value, String message) {
        if (value == null) {
            throw new NullPointerException(message);
        }
    }

    /**
     * For example, name "party" gives the message "Parameter specified as non-null is null:
     * party".
     */
    public static void checkNotNullParameter(Object value, String name) {
        if (value == null) {
            throw new NullPointerException("Parameter specified as non-null is null: " + name);
        }
    }

    public static void checkNotNullExpressionValue(Object value, String expression) {
        if (value == null) {
            throw new NullPointerException(expression + " must not be null");
        }
    }

    /**
     * Two nulls are equal, and null never equals a non-null value; otherwise the first value's
     * equals method decides.
     */
    public static boolean areEqual(Object first, Object second) {
        return first == null ? second == null : first.equals(second);
    }

    /**
     * Report rows to CSV lines: each row's fields are split at separator, commas inside a field
     * become spaces (the sheets are split at commas again), the row's end mark is dropped and the
     * fields are joined with commas and ended with a line break.
     */
    public static ArrayList<String> toCsvRows(String separator, String rowEnd, List rows) {
        ArrayList<String> lines = new ArrayList<>();
        for (Object row : rows) {
            // A null row becomes an empty text, which yields a line holding only a line break.
            String text = row == null ? "" : row.toString();
            // The end mark is removed before splitting, so it never lands inside the last field. A
            // null or empty mark means nothing is removed.
            if (rowEnd != null && !rowEnd.isEmpty()) {
                text = text.replace(rowEnd, "");
            }
            StringBuilder line = new StringBuilder();
            // Pattern.quote makes the separator literal, and limit -1 keeps trailing empty fields.
            // For example, "a|b|" split at "|" gives a, b and an empty field.
            String[] fields = separator == null || separator.isEmpty() ? new String[]{text}
                    : text.split(java.util.regex.Pattern.quote(separator), -1);
            for (int i = 0; i < fields.length; i++) {
                if (i > 0) {
                    line.append(',');
                }
                // Commas and line breaks inside a field become spaces, so each field stays one CSV
                // cell and each row one line. For example, "1,200" becomes "1 200".
                line.append(fields[i].replace(",", " ").replace("\n", " "));
            }
            lines.add(line.append('\n').toString());
        }
        return lines;
    }
}
