/*
 * Registry of running work keyed by start token. One private lock guards every access, so starts
 * and finishes from different threads see a consistent map.
 */
package app.work2;

import androidx.work.Logger;
import androidx.work.impl.WorkDatabase;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Keeps track of the work that is running: startWork registers a start token with its runtime
 * extras (once per token), onFinished drops the finished work again.
 */
public final class WorkProcessor {
    private static final String TAG = "Processor";

    public final WorkDatabase workDatabase;
    private final Object lock = new Object();
    /**
     * Maps each start token to the runtime extras it was started with, kept in insertion order.
     */
    private final Map<Object, Object> running = new LinkedHashMap<>();

    public WorkProcessor(WorkDatabase workDatabase) {
        this.workDatabase = workDatabase;
    }

    /** Registers the token; false when that token is already running. */
    public boolean startWork(Object token, Object runtimeExtras) {
        synchronized (this.lock) {
            // A duplicate start of the same token is refused and logged, so callers must check the
            // return value.
            if (this.running.containsKey(token)) {
                Logger.get().debug(TAG, "Work " + token + " is already enqueued for processing");
                return false;
            }
            this.running.put(token, runtimeExtras);
            return true;
        }
    }

    /** Forgets every running token of the finished work id. */
    public void onFinished(Object workId, boolean needsReschedule) {
        synchronized (this.lock) {
            // A token matches when it equals the work id itself, or when it is a WorkToken whose
            // id equals the work id. Every matching token is removed, and needsReschedule is only
            // logged.
            this.running.keySet().removeIf(token -> token.equals(workId)
                    || (token instanceof WorkToken && workId.equals(((WorkToken) token).id)));
            Logger.get().debug(TAG, "Processor " + workId + " executed; reschedule = " + needsReschedule);
        }
    }
}
