/*
 * Keeps the passed array as a fixed-size List; kind is accepted but not kept.
 */
package collection;

import java.util.Arrays;
import java.util.List;

/** A read-only list view of the values passed to a call, in their order. */
public final class ArrayWrapper {
    public final List<Object> values;

    /** kind tags how the caller built the array. */
    public ArrayWrapper(Object[] values, int kind) {
        // Arrays.asList wraps the array without copying, so later changes to the array show
        // through values.
        this.values = Arrays.asList(values);
    }
}
