/*
 * Wraps System.arraycopy with an end-exclusive source range.
 */
package app.text;

/** Array helpers. */
public final class ArrayUtils {
    private ArrayUtils() {
    }

    /**
     * Copies source[startIndex, endIndex) into destination from destinationOffset on, and returns
     * destination.
     */
    public static Object[] copyInto(Object[] source, int destinationOffset, Object[] destination, int startIndex, int endIndex) {
        // Copying [2,5) to offset 0 moves three elements; an endIndex below startIndex gives a
        // negative length, and arraycopy throws.
        System.arraycopy(source, startIndex, destination, destinationOffset, endIndex - startIndex);
        return destination;
    }
}
