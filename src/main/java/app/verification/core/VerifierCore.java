/*
 * Thin subclass of the AndroidX synchronized pool that fixes its element type to Object.
 */
package app.verification.core;

import androidx.core.util.Pools;

/** A thread-safe pool that keeps at most {@code maxPoolSize} released instances. */
public final class VerifierCore extends Pools.SynchronizedPool<Object> {
    public VerifierCore(int maxPoolSize) {
        super(maxPoolSize);
    }
}
