/*
 * Fixed-size string joins. A clause starts with begin, grows with append and ends with finish,
 * which returns the text; builderOf, buildClause, appendAll and appendAndBuild are aliases of
 * these three. Parts go through StringBuilder.append, so a null part adds the text "null".
 */
package app.report;

/**
 * Small string-joining helpers used to build the LIKE clauses of the search screens, and to
 * rebuild a URL from a new prefix. Each call joins its parts in the order given.
 */
public final class QueryBuilder {

    private QueryBuilder() {
    }

    /** Starts a clause with the five parts joined in order. */
    public static StringBuilder begin(String a, String b, String c, String d, String e) {
        // begin("a", "b", "c", "d", "e") gives a builder holding "abcde".
        return new StringBuilder().append(a).append(b).append(c).append(d).append(e);
    }

    /** Same as {@link #begin}: a new builder holding the five parts. */
    public static StringBuilder builderOf(String a, String b, String c, String d, String e) {
        return begin(a, b, c, d, e);
    }

    /** Same as {@link #begin}: a new builder holding the five parts. */
    public static StringBuilder buildClause(String a, String b, String c, String d, String e) {
        return begin(a, b, c, d, e);
    }

    /** Appends four more parts to a clause. */
    public static void append(StringBuilder sb, String a, String b, String c, String d) {
        sb.append(a).append(b).append(c).append(d);
    }

    /** Same as {@link #append}. */
    public static void appendAll(StringBuilder sb, String a, String b, String c, String d) {
        append(sb, a, b, c, d);
    }

    /** Appends the last four parts and returns the finished clause. */
    public static String finish(StringBuilder sb, String a, String b, String c, String d) {
        append(sb, a, b, c, d);
        // The builder still holds its text after finish, so a second call on the same builder
        // extends the same text.
        return sb.toString();
    }

    /** Same as {@link #finish}. */
    public static String appendAndBuild(StringBuilder sb, String a, String b, String c, String d) {
        return finish(sb, a, b, c, d);
    }

    /** Appends {@code text} from index {@code start} on to {@code prefix} and returns the result. */
    public static String appendFrom(String text, int start, StringBuilder prefix) {
        // start must lie within text or substring throws. appendFrom("abcdef", 3, builder holding
        // "xy") returns "xydef", and the prefix builder now holds that text too.
        return prefix.append(text.substring(start)).toString();
    }
}
