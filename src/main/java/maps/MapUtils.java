/*
 * Turns a list of PairValue items into an insertion-ordered map.
 */
package maps;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import result.PairValue;

/** Builds maps from lists of pairs. */
public final class MapUtils {
    private MapUtils() {
    }

    /**
     * A map from each pair's first to its second, in list order; a key that comes again keeps the
     * later value.
     */
    public static Map toMap(List pairs) {
        // The capacity is twice the pair count and at least 16, so the default load factor needs
        // no rehash while filling.
        LinkedHashMap map = new LinkedHashMap(Math.max(16, pairs.size() * 2));
        for (Object item : pairs) {
            // Every item must be a PairValue, or the cast throws ClassCastException.
            PairValue pair = (PairValue) item;
            map.put(pair.first, pair.second);
        }
        return map;
    }
}
