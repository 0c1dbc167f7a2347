/*
 * String joining helpers. concat writes a null part as the text null, while builderOf throws
 * NullPointerException when a is null, because the StringBuilder constructor needs a string.
 */
package app.text;

/** Joins short message parts. */
public final class Strings {

    private Strings() {
    }

    public static String concat(String a, String b, String c) {
        return a + b + c;
    }

    /** A builder holding the three parts, ready for more to be appended. */
    public static StringBuilder builderOf(String a, String b, String c) {
        return new StringBuilder(a).append(b).append(c);
    }
}
