/*
 * Only INSTANCE can exist, so code tests for it by identity; toString gives a readable label in
 * debugging output.
 */
package result;

/** Marks a lazy value that has not been computed yet, so that null can be a computed value. */
public final class UninitializedValue {
    public static final UninitializedValue INSTANCE = new UninitializedValue();

    private UninitializedValue() {
    }

    @Override
    public String toString() {
        return "UNINITIALIZED_VALUE";
    }
}
