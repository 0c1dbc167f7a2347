package app.util;

import androidx.core.util.Pools;

/** A pool of reusable instances: acquire one (null when empty), release it when done. */
public interface Pool<T> extends Pools.Pool<T> {
}
