/*
 * Bounded least-recently-used map: an access-ordered LinkedHashMap whose eviction hook trims it
 * after each insertion.
 */
package app.util;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Keeps at most maxSize entries in memory; once full, storing a new key drops the entry that was
 * used least recently. Not synchronized: callers lock on the cache.
 */
public final class MemoryCache {
    private final long maxSize;
    /**
     * The true third argument orders entries by access: each get moves its entry to the end, so
     * the eldest entry is the least recently used.
     */
    private final LinkedHashMap<Object, Object> entries = new LinkedHashMap<Object, Object>(16, 0.75f, true) {
        @Override
        protected boolean removeEldestEntry(Map.Entry<Object, Object> eldest) {
            // Checked after every put. With maxSize 2, a third key makes the size 3 and the eldest
            // entry is evicted. With maxSize 0, nothing is kept.
            return size() > maxSize;
        }
    };

    public MemoryCache(long maxSize) {
        this.maxSize = maxSize;
    }

    /** The value stored for key, or null; a hit makes the entry the most recently used. */
    public Object get(Object key) {
        return entries.get(key);
    }

    public Object put(Object key, Object value) {
        return entries.put(key, value);
    }
}
