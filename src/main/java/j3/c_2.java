/*
 * Holds up to MAX_SIZE handed-back b_2 keys in a queue. f always builds a new key tied to this
 * pool, and that key's offer puts it back here.
 */
package j3;

import java.util.ArrayDeque;
import java.util.Queue;

/** Pool of the bitmap size keys (b_2), so lookups do not allocate a new key each time. */
public final class c_2 {
    private static final int MAX_SIZE = 20;

    /** Keys handed back and ready for reuse. */
    public final Queue<k_2> b = new ArrayDeque<>();

    /** A new key belonging to this pool. */
    public k_2 f() {
        return new b_2(this);
    }

    /** Keeps {@code key} for reuse unless the pool is full. */
    void offer(k_2 key) {
        // Once 20 keys are waiting, further keys are dropped and left to the garbage collector.
        if (b.size() < MAX_SIZE) {
            b.offer(key);
        }
    }
}
