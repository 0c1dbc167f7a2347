/*
 * Final pair of a cache key and a fetcher: the key names the source data, and the fetcher reads
 * it.
 */
package app.model2;

import app.load.CacheKey;

/** The load a source fetch job runs: the key of the source data and the fetcher that loads it. */
public class LoadEntry {
    public final CacheKey sourceKey;
    public final com.bumptech.glide.load.data.e_2 fetcher;

    public LoadEntry(CacheKey sourceKey, com.bumptech.glide.load.data.e_2 fetcher) {
        this.sourceKey = sourceKey;
        this.fetcher = fetcher;
    }
}
