/*
 * Thin pass-throughs to AbstractFuture, except that setFuture first records the followed future in
 * the volatile delegate field so other threads can see it.
 */
package app.futures;

import androidx.work.impl.utils.futures.AbstractFuture;

import com.google.common.util.concurrent.ListenableFuture;

/**
 * A future completed from outside: by a value, an error, or by following another future.
 * {@code delegate} is the future it was last told to follow, or null.
 */
public class SettableFuture<V> extends AbstractFuture<V> {
    public volatile Object delegate;

    @Override
    public boolean set(V value) {
        return super.set(value);
    }

    @Override
    public boolean setException(Throwable throwable) {
        return super.setException(throwable);
    }

    @Override
    public boolean setFuture(ListenableFuture<? extends V> future) {
        // Recorded before the super call, so it is kept even when that call returns false.
        this.delegate = future;
        return super.setFuture(future);
    }
}
