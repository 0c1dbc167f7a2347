/*
 * Arrays are pooled by a key of class name and length, such as "[B:4096" for a 4096-byte buffer,
 * so only an exact type and size match is reused. Both methods lock the pool, so any thread may
 * call them.
 */
package app.buffers;

import java.lang.reflect.Array;
import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Map;

/**
 * Pool of primitive arrays (such as byte buffers) so large temporary arrays are reused instead of
 * allocated per use. get hands out a kept array of the exact size or a new one.
 */
public final class ArrayPool {
    /**
     * Once four arrays of one key are held, a fifth returned array is not kept and is left to the
     * garbage collector.
     */
    private static final int MAX_PER_SIZE = 4;

    private final Map<String, ArrayDeque<Object>> pools = new HashMap<>();

    public synchronized Object get(Class<?> arrayType, int size) {
        ArrayDeque<Object> pool = pools.get(key(arrayType, size));
        // A pooled array comes back with whatever contents it last held; only a newly made one is
        // zero-filled.
        Object array = pool == null ? null : pool.poll();
        return array != null ? array : Array.newInstance(arrayType.getComponentType(), size);
    }

    public synchronized void put(Object array) {
        String key = key(array.getClass(), Array.getLength(array));
        ArrayDeque<Object> pool = pools.get(key);
        if (pool == null) {
            pool = new ArrayDeque<>();
            pools.put(key, pool);
        }
        if (pool.size() < MAX_PER_SIZE) {
            pool.push(array);
        }
    }

    private static String key(Class<?> arrayType, int size) {
        return arrayType.getName() + ':' + size;
    }
}
