/*
 * Value key pairing a source key with a signature; equals and hashCode cover both, so it can index
 * the disk cache.
 */
package app.engine;

import java.util.Objects;

import app.load.CacheKey;

/** Disk-cache key of original source data: the source key together with the load's signature. */
public final class DataCacheEntryKey {
    public final CacheKey sourceKey;
    public final CacheKey signature;

    public DataCacheEntryKey(CacheKey sourceKey, CacheKey signature) {
        this.sourceKey = sourceKey;
        this.signature = signature;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof DataCacheEntryKey)) {
            return false;
        }
        DataCacheEntryKey key = (DataCacheEntryKey) other;
        // sourceKey must not be null; signature may be null, and two null signatures match.
        return sourceKey.equals(key.sourceKey) && Objects.equals(signature, key.signature);
    }

    @Override
    public int hashCode() {
        // A null signature hashes to 0, which makes the hash sourceKey.hashCode() * 31.
        return sourceKey.hashCode() * 31 + Objects.hashCode(signature);
    }

    @Override
    public String toString() {
        return "DataCacheKey{sourceKey=" + sourceKey + ", signature=" + signature + '}';
    }
}
