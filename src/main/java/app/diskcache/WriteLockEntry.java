/*
 * Pairs a reentrant lock, fixed for the entry's life, with a plain mutable counter.
 */
package app.diskcache;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/** The write lock of one disk-cache key and how many threads are waiting for or holding it. */
public class WriteLockEntry {
    public final Lock lock = new ReentrantLock();
    public int interestedThreads;
}
