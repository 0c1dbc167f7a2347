/*
 * Keeps the per-load state of one fetch: helper and callback are fixed, while loadData,
 * originalKey and dataToCache change as the load proceeds.
 */
package app.engine;

import app.model2.LoadEntry;

/**
 * Fetches an image's source data. When the data arrives for the load still current, it is either
 * kept in dataToCache (and the job rescheduled to write it to the disk cache, as the helper's
 * disk cache policy asks) or handed straight to the callback.
 */
public final class SourceFetchJob {
    public final Helper helper;
    public final FetchReadyCallback callback;
    /**
     * Volatile because it is written and read on different threads, so a reader always sees the
     * latest load it must match arriving data against.
     */
    public volatile LoadEntry loadData;
    public DataCacheEntryKey originalKey;
    public Object dataToCache;

    public SourceFetchJob(Helper helper, FetchReadyCallback callback) {
        this.helper = helper;
        this.callback = callback;
    }

    /** What the job needs to know about the load it serves. */
    public static final class Helper {
        public final CachingPolicy diskCachePolicy;

        public Helper(CachingPolicy diskCachePolicy) {
            this.diskCachePolicy = diskCachePolicy;
        }
    }
}
