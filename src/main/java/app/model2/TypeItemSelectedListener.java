/*
 * Wraps a list of fetchers as a single one, so several loaders' results sit behind one interface.
 */
package app.model2;

import app.load.DataOrigin;
import app.util.Pool;

import java.util.List;

/**
 * Fetches a model's data through several fetchers, one after another, until one succeeds. The
 * data origin is that of the first fetcher; the pool lends the list that failures are kept in.
 */
public final class TypeItemSelectedListener implements com.bumptech.glide.load.data.e_2 {
    public final List fetchers;
    public final Pool pool;

    public TypeItemSelectedListener(List fetchers, Pool pool) {
        this.fetchers = fetchers;
        this.pool = pool;
    }

    @Override
    public DataOrigin d() {
        // Reads entry 0 only, so fetchers must be non-empty or get throws
        // IndexOutOfBoundsException.
        return ((com.bumptech.glide.load.data.e_2) this.fetchers.get(0)).d();
    }
}
