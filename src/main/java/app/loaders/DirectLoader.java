/*
 * Data loader for a model that needs no fetching. It holds only the factory it was built with.
 */
package app.loaders;

import app.model2.DataLoader;

/** Loader whose model already is the data: it hands the model on unchanged. */
public final class DirectLoader implements DataLoader {
    public final Object factory;

    public DirectLoader(Object factory) {
        this.factory = factory;
    }
}
