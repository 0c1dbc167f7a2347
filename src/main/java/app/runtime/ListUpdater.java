/*
 * Static helper with a private constructor; toList makes a shallow copy, so the list and the
 * source share the same element objects.
 */
package app.runtime;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/** Copies collections into lists. */
public final class ListUpdater {
    private ListUpdater() {
    }

    /** A new list with the elements in iteration order; later changes to the source don't show. */
    public static List toList(Collection source) {
        // A null source throws NullPointerException from the ArrayList constructor.
        return new ArrayList(source);
    }
}
