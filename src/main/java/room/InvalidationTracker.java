/*
 * Holds the registered observers, a flag asking for a refresh and a lazily compiled statement that
 * clears the change log. ensureInitialization must return true before the statement is used.
 * Changes to observers and reads of observerMap synchronize on observerMap.
 */
package room;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import app.database.WorkDatabase2;

/**
 * Watches the tables of the work database for changes: observers register with the tables they
 * care about, a refresh is requested by setting pendingRefresh, and the refresh task reads the
 * change log, resets it with cleanupStatement and tells the observers.
 */
public final class InvalidationTracker {
    public final WorkDatabase2 database;
    /**
     * Atomic, so a request from one thread and the refresh task on another see the same value.
     */
    public final AtomicBoolean pendingRefresh = new AtomicBoolean(false);
    /** Marks the logged changes as seen: UPDATE room_table_modification_log SET invalidated = 0. */
    public SupportSQLiteStatement cleanupStatement;
    /**
     * Keeps insertion order, and re-adding an observer replaces its wrapper but keeps its place.
     * observerMap is a live view of this map, so iterating it must hold the same lock that add and
     * remove use.
     */
    private final Map<Object, ObserverWrapper> observers = new LinkedHashMap<>();
    /** The registered observers, as entries of observer to its ObserverWrapper. */
    public final Set<Map.Entry<Object, ObserverWrapper>> observerMap = observers.entrySet();

    public InvalidationTracker(WorkDatabase2 database) {
        this.database = database;
    }

    public void addObserver(Object observer, ObserverWrapper wrapper) {
        synchronized (observerMap) {
            observers.put(observer, wrapper);
        }
    }

    public void removeObserver(Object observer) {
        synchronized (observerMap) {
            observers.remove(observer);
        }
    }

    /** Whether the database is open and the change log can be read. */
    public boolean ensureInitialization() {
        if (!database.isOpen()) {
            return false;
        }
        // Compiled once, on the first call with an open database, and reused after that.
        if (cleanupStatement == null) {
            cleanupStatement = database.getOpenHelper().getWritableDatabase()
                    .compileStatement("UPDATE room_table_modification_log SET invalidated = 0 WHERE invalidated = 1");
        }
        return true;
    }
}
