/*
 * Holds the two things a decode job is built with, both fixed at construction: where its disk
 * cache comes from and the pool it returns to.
 */
package app.engine;

/** A decode job made by the job pool: it decodes through the disk cache of its provider. */
public final class DecodeTask {
    public final DiskCacheProvider diskCacheProvider;
    /** The pool the job goes back to when it is done. */
    public final Object pool;

    public DecodeTask(DiskCacheProvider diskCacheProvider, Object pool) {
        this.diskCacheProvider = diskCacheProvider;
        this.pool = pool;
    }
}
