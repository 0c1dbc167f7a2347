/*
 * Computes a value once, on first demand, using double-checked locking. The value starts as the
 * UninitializedValue sentinel. The first getValue call runs the initializer under the lock,
 * publishes the result, and drops the initializer.
 */
package result;


import app.functional.Initializer;

import java.io.Serializable;

import app.util.ReflectUtils;

// شروع کردن با مقدار UNINITIALIZED_VALUE
public final class LazyHolder implements Serializable {
    public Initializer initializer;
    /**
     * volatile lets the unlocked fast path in getValue safely see a value published by another
     * thread.
     */
    public volatile Object value;
    public final Object lock;

    public LazyHolder(Initializer init) {
        this.initializer = init;
        this.value = UninitializedValue.INSTANCE;
        this.lock = this;
    }

    public Object getValue() {
        Object v = this.value;
        if (v != UninitializedValue.INSTANCE) {
            return v;
        }

        synchronized (lock) {
            // The second check inside the lock stops two racing threads from both running the
            // initializer.
            v = this.value;
            if (v != UninitializedValue.INSTANCE) {
                return v;
            }
            ReflectUtils.checkNotNull(initializer);
            v = initializer.initialize();
            this.value = v;
            // The initializer is released once used, so it is not kept alive along with the value.
            this.initializer = null;
            return v;
        }
    }

    @Override
    public String toString() {
        // toString never triggers initialization. It only prints a value that already exists.
        return value != UninitializedValue.INSTANCE ? String.valueOf(getValue()) : "Lazy value not initialized yet.";
    }
}
