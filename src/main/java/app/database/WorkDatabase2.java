/*
 * Abstract database type that the work daos hold; it adds one read-write lock to what RoomDatabase
 * provides.
 */
package app.database;

import androidx.room.RoomDatabase;

import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * The background-work database (a Room database): its transactions, open helper and queries come
 * from RoomDatabase; closeLock is held while the invalidation tracker reads the change log.
 */
public abstract class WorkDatabase2 extends RoomDatabase {
    /**
     * The lock is final and created with the instance, so every holder of this database shares the
     * same lock pair.
     */
    public final ReentrantReadWriteLock closeLock = new ReentrantReadWriteLock();
}
