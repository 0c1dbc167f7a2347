/*
 * Any thread may acquire and release, since both methods lock the pool. A holder must only be
 * released once its hash is finished, because release wipes the digest.
 */
package app.cache;

import java.util.ArrayDeque;

import app.work2.FileTarget;

/**
 * Thread-safe pool of digest holders. acquire hands out a kept holder, or makes a new one through
 * the factory; release resets the digest and keeps the holder for reuse (at most 10).
 */
public final class DigestPool {
    private static final int MAX_SIZE = 10;

    public final FileTarget factory;
    private final ArrayDeque<DigestHolder> pool = new ArrayDeque<>();

    public DigestPool(FileTarget factory) {
        this.factory = factory;
    }

    public synchronized DigestHolder acquire() {
        DigestHolder holder = pool.poll();
        // The factory's result is cast to DigestHolder, so the factory has to build holders. While
        // the pool is empty, every call makes a new one.
        return holder != null ? holder : (DigestHolder) factory.create();
    }

    public synchronized void release(DigestHolder holder) {
        // The reset happens before the size check, so the digest is wiped even when ten holders
        // are already kept and this one is dropped.
        holder.messageDigest.reset();
        if (pool.size() < MAX_SIZE) {
            pool.push(holder);
        }
    }
}
