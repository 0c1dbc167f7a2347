/*
 * An LruCache with Object keys and values whose size is its entry count, because sizeOf isn't
 * overridden.
 */
package cache;

import android.util.LruCache;

/**
 * A thread-safe cache of at most maxSize entries; putting one more drops the entry used least
 * recently.
 */
public class BoundedCache extends LruCache<Object, Object> {
    public BoundedCache(int maxSize) {
        super(maxSize);
    }
}
