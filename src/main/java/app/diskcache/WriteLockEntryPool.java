/*
 * Recycles WriteLockEntry objects so repeated writes need not allocate new ones; obtain and
 * release share one small queue.
 */
package app.diskcache;

import java.util.ArrayDeque;

/** Keeps up to 10 released write-lock entries for reuse by later writes. */
public final class WriteLockEntryPool {
    private static final int MAX_POOL_SIZE = 10;

    public final int kind;
    private final ArrayDeque<WriteLockEntry> pool = new ArrayDeque<>();

    public WriteLockEntryPool(int kind) {
        this.kind = kind;
    }

    /** A kept entry, or a new one when none is left. */
    public WriteLockEntry obtain() {
        // ArrayDeque is not thread-safe, so obtain and release both lock on it. When the pool is
        // empty, poll returns null and a fresh entry is built.
        synchronized (this.pool) {
            WriteLockEntry entry = this.pool.poll();
            return entry != null ? entry : new WriteLockEntry();
        }
    }

    /** Takes back an entry no thread holds any more. */
    public void release(WriteLockEntry entry) {
        synchronized (this.pool) {
            // Entries returned beyond ten are dropped and left to the garbage collector.
            if (this.pool.size() < MAX_POOL_SIZE) {
                this.pool.offer(entry);
            }
        }
    }
}
