/*
 * Holds one shared empty map that refuses changes, for use wherever an empty Map is needed.
 */
package stdlib;

import java.util.Collections;
import java.util.Map;

/** The shared empty, unmodifiable map. */
public final class EmptyMaps {
    public static final Map EMPTY_MAP = Collections.emptyMap();

    private EmptyMaps() {
    }
}
