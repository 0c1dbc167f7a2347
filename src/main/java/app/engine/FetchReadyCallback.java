/*
 * Gives a source fetch three ways to report back: the data is ready along with its keys and
 * origin, the fetch failed with an error, or the load must run again.
 */
package app.engine;

import com.bumptech.glide.load.data.e_2;

import app.load.CacheKey;
import app.load.DataOrigin;

/** Told by a source fetch whether its data arrived, or that the load must be run again. */
public interface FetchReadyCallback {
    void onFetchReady(CacheKey sourceKey, Object data, e_2 fetcher, DataOrigin origin, DataCacheEntryKey originalKey);

    void onFetchFailed(DataCacheEntryKey key, Exception error, e_2 fetcher, DataOrigin origin);

    /** The data was kept for the disk cache; the load continues on the cache thread. */
    void reschedule();
}
