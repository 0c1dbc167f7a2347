/*
 * Exposes one static BoundedCache, created once when the class loads, with the argument 26.
 */
package app.util;

import cache.BoundedCache;

public final class CacheHolder {
    public static final BoundedCache CACHE = new BoundedCache(26);
}
