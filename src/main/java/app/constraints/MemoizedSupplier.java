/*
 * Computes a value lazily, at most once, under the object's lock, then drops the source so it is
 * never called again.
 */
package app.constraints;

import java.util.function.Supplier;

/**
 * Hands out one value, made by the source on the first get and kept for every later one (the
 * network monitor's ConnectivityManager).
 */
public final class MemoizedSupplier {
    private Supplier<?> source;
    private Object value;

    public MemoizedSupplier(Supplier<?> source) {
        this.source = source;
    }

    public synchronized Object get() {
        // A null source marks the value as already made, so a null result from the source is still
        // cached and never retried.
        if (source != null) {
            value = source.get();
            source = null;
        }
        return value;
    }
}
