package app.collections;

import androidx.collection.ArrayMap;

/** Small map kept in two arrays rather than hash buckets, for caches that hold few entries. */
public final class CompactMap extends ArrayMap<Object, Object> {
}
