/*
 * toList always copies, so changing the result leaves the source alone. sizeOf counts only real
 * collections and returns 10 for other iterables without iterating them.
 */
package app.checks;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/** Small collection helpers. */
public final class CollectionUtils {
    private CollectionUtils() {
    }

    /** A new modifiable list with the elements in iteration order. */
    public static List toList(Collection values) {
        return new ArrayList(values);
    }

    /** The element count of a collection, or 10 (a starting capacity) for any other iterable. */
    public static int sizeOf(Iterable values) {
        if (values instanceof Collection) {
            return ((Collection) values).size();
        }
        return 10;
    }
}
