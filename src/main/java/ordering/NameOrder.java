/*
 * Holds shared comparators as static fields; the private constructor keeps the class from being
 * instantiated.
 */
package ordering;

import app.fonts.SortComparator;

/** Shared comparators. */
public final class NameOrder {
    /** Orders strings by their natural (UTF-16 code unit) order. */
    public static final SortComparator byName = new SortComparator(5);

    private NameOrder() {
    }
}
