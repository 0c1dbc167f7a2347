/*
 * A fixed-capacity stack. release pushes onto the items array and acquire pops the object released
 * most recently, so reuse is last-in first-out. Every operation synchronizes on the pool, because
 * all of them share items and size. Slots below size hold the kept objects, and slots at or above
 * size are null.
 */
package app.pool;

/**
 * A pool of reusable objects holding at most maxSize of them. acquire hands out a kept object,
 * or one made by the factory when the pool is empty (null without a factory); release keeps an
 * object for reuse unless the pool is full. Thread-safe.
 */
public class ObjectPool {
    /** Makes a new object when the pool has none to hand out. */
    public interface Factory {
        Object create();
    }

    private final Object[] items;
    private int size;
    private final Factory factory;

    /** A pool of at most maxSize objects; the second argument is the number kept at start (made by no factory, so 0). */
    public ObjectPool(int maxSize, int initialCount) {
        // Delegates with no factory, so acquire returns null on an empty pool. A nonzero
        // initialCount is rejected only after the array is built.
        this(maxSize, (Factory) null);
        if (initialCount != 0) {
            throw new IllegalArgumentException("A pool without a factory starts empty");
        }
    }

    public ObjectPool(int maxSize, Factory factory) {
        if (maxSize <= 0) {
            throw new IllegalArgumentException("The max pool size must be > 0");
        }
        this.items = new Object[maxSize];
        this.factory = factory;
    }

    public synchronized Object acquire() {
        if (size > 0) {
            // Pops from the top: with size 3 it returns items[2] and leaves size at 2.
            int last = --size;
            Object item = items[last];
            // Clears the slot so the pool keeps no reference to an object it has handed out.
            items[last] = null;
            return item;
        }
        return factory != null ? factory.create() : null;
    }

    /** Keeps the object for reuse; false when the pool is full. An object already kept is an error. */
    public synchronized boolean release(Object item) {
        // An identity scan over the kept objects, linear in size. An object released twice throws
        // instead of later being handed out to two callers.
        for (int i = 0; i < size; i++) {
            if (items[i] == item) {
                throw new IllegalStateException("Already in the pool!");
            }
        }
        if (size < items.length) {
            items[size++] = item;
            return true;
        }
        // When the pool is full the object is not kept, and the caller learns this from the false
        // result.
        return false;
    }

    /** Releases the first count objects of the array. */
    public synchronized void releaseAll(Object[] all, int count) {
        // Clamps count to the array length: a count of 10 with a 4-element array processes 4.
        if (count > all.length) {
            count = all.length;
        }
        for (int i = 0; i < count; i++) {
            Object item = all[i];
            // Objects beyond the free room are skipped without error, and no identity check is
            // made here.
            if (size < items.length) {
                items[size++] = item;
            }
        }
    }
}
