/*
 * Each check returns normally for a non-null value and otherwise throws NullPointerException, with
 * a message built from the name the caller passes, so that name should match the parameter or
 * expression as written.
 */
package app.checks;

/**
 * Null and equality checks used where the code was written against Kotlin's runtime checks: a
 * null that must not be there fails at once with a message naming the parameter or the value.
 */
public final class NullChecks {
    private NullChecks() {
    }

    /** Fails with NullPointerException when a non-null parameter got null. */
    public static void requireParam(Object value, String paramName) {
        if (value == null) {
            // Example: requireParam(null, "code") fails with a message ending "parameter code".
            throw new NullPointerException("Parameter specified as non-null is null: parameter " + paramName);
        }
    }

    /** Fails with NullPointerException when a value that must not be null (named by expression) is null. */
    public static void requireValue(Object value, String expression) {
        if (value == null) {
            throw new NullPointerException(expression + " must not be null");
        }
    }

    /** Same as {@link #requireValue}: the value returned by the named expression must not be null. */
    public static void checkNotNullValue(Object value, String expression) {
        requireValue(value, expression);
    }

    /** Null-safe equality: two nulls are equal, a null and a value are not. */
    public static boolean areEqual(Object first, Object second) {
        // The first argument's equals decides the result, so areEqual(a, b) follows a's idea of
        // equality even when b's class defines it differently.
        return first == null ? second == null : first.equals(second);
    }
}
