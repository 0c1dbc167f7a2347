package app.pools;

import app.util.Pool;

/** The pool of reusable lists that the model loaders share. */
public interface RecyclingPool<T> extends Pool<T> {
}
