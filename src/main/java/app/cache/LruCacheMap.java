/*
 * Keeps entries in access order and, after each insert, drops the least recently used one once the
 * size exceeds config.maxSize.
 */
package app.cache;

import java.util.LinkedHashMap;
import java.util.Map;

import app.fonts.ReportCallback;

public final class LruCacheMap extends LinkedHashMap{

    public final ReportCallback config;

    public LruCacheMap(ReportCallback mCacheConfig, int mapCapacity) {
        super(mapCapacity, 0.75f, true);
        config = mCacheConfig;
    }

    @Override
    public final boolean removeEldestEntry(Map.Entry entry) {

        return (this.size() > config.maxSize);
    }
}
