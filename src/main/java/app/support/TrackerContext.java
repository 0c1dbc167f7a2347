/*
 * Shared mutable state for tracking work specs. The map gives lookup by key and the list keeps the
 * order in which specs were found, so both must change together while lock is held. Store wraps
 * the DAO that fetches specs by id.
 */
package app.support;

import androidx.lifecycle.Observer;

import app.dispatch.WorkSpecRecord;
import dispatch.WorkKey;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * State of a tracker of eligible work specs: the specs found so far, by key and in order, and the
 * listener told of the list whenever it grows. Changes happen under {@code lock}.
 */
public final class TrackerContext<T> {
    public final Object lock = new Object();
    public final Store store;
    /**
     * Neither collection is thread-safe, so readers must hold lock as well.
     */
    public final Map<WorkKey, WorkSpecRecord> workSpecMap = new HashMap<>();
    public final List<WorkSpecRecord> workSpecList = new ArrayList<>();
    public final Observer<List<WorkSpecRecord>> listener;

    public TrackerContext(Store store, Observer<List<WorkSpecRecord>> listener) {
        this.store = store;
        this.listener = listener;
    }

    /** Where work specs are looked up by id. */
    public static final class Store {
        /**
         * getWorkSpec can return null, so lookups through this DAO must handle a missing id.
         */
        public final SpecDao dao;

        public Store(SpecDao dao) {
            this.dao = dao;
        }
    }

    /** Looks up one work spec; null when there is none with that id. */
    public interface SpecDao {
        WorkSpecRecord getWorkSpec(String id);
    }
}
