/*
 * Builds a loader on demand, so the registry makes loaders only when asked.
 */
package app.model2;

/**
 * Makes the loader of one model type; the registry passes itself so that a loader built from
 * other loaders can look those up.
 */
public interface LoaderFactory {
    DataLoader createProvider(LoaderRegistry registry);
}
