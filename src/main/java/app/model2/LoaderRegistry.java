/*
 * Stores factories against model classes and turns them into loaders on request, guarded by the
 * instance lock.
 */
package app.model2;

import app.pools.RecyclingPool;

import java.util.ArrayList;

/**
 * The loader factories registered per model class. buildFor makes, in registration order, one
 * loader from every factory registered for a class that the given class is, or extends.
 */
public final class LoaderRegistry {
    public final RecyclingPool pool;
    /**
     * modelClasses and factories are parallel lists. Each registration adds to both, so index i in
     * one matches index i in the other.
     */
    private final ArrayList<Class> modelClasses = new ArrayList<>();
    private final ArrayList<LoaderFactory> factories = new ArrayList<>();

    public LoaderRegistry(RecyclingPool pool) {
        this.pool = pool;
    }

    public synchronized void register(Class modelClass, LoaderFactory factory) {
        modelClasses.add(modelClass);
        factories.add(factory);
    }

    public synchronized ArrayList buildFor(Class modelClass) {
        ArrayList loaders = new ArrayList();
        for (int i = 0; i < modelClasses.size(); i++) {
            // Matches the registered class or any subclass of it. A factory for Number serves
            // Integer; one for Integer does not serve Number.
            if (modelClasses.get(i).isAssignableFrom(modelClass)) {
                loaders.add(factories.get(i).createProvider(this));
            }
        }
        return loaders;
    }
}
