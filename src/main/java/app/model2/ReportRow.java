/*
 * Final pair of a source key and a fetcher, like LoadEntry but keyed by Key instead of CacheKey.
 */
package app.model2;

import app.load.Key;

/** What a model loader returns for one model: the key of the source data and the fetcher that loads it. */
public class ReportRow {
    public final Key sourceKey;
    public final com.bumptech.glide.load.data.e_2 fetcher;

    public ReportRow(Key sourceKey, com.bumptech.glide.load.data.e_2 fetcher) {
        this.sourceKey = sourceKey;
        this.fetcher = fetcher;
    }
}
