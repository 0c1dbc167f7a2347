/*
 * A plain HashMap from model class to loader list, sized up front by the caller.
 */
package androidx.lifecycle;

import java.util.HashMap;
import java.util.List;

/** Cache of the loaders found for each model class of a loader registry. */
public final class c0_2 extends HashMap<Class<?>, List<?>> {

    public c0_2(int initialCapacity) {
        super(initialCapacity);
    }
}
