/*
 * Keeps the parser's style state in plain arrays. Each push or pop builds a new array that is one
 * entry longer or shorter, and the field is reassigned to it. Each stack starts with one default
 * entry from q7.b_2.
 */
package w7;

/**
 * State of the receipt markup parser: the printer size and the stacks of open text styles
 * (size, weight, underline). Each stack's last entry is the style in force; opening a tag pushes,
 * closing it pops.
 */
public final class b_2 {

    /** The style tags: bold, underline and font (size). */
    public static final String[] f = {"b", "u", "font"};

    /** The printer size. */
    public final q7.c_2 a;
    /** Text size stack. */
    public byte[][] b = {q7.b_2.i};
    /** Weight stack. */
    public byte[][] c = {q7.b_2.f};
    /** Underline stack. */
    public byte[][] d = {q7.b_2.m};

    public b_2(q7.c_2 printerSize) {
        this.a = printerSize;
    }

    /** Opens a text size. */
    public void a(byte[] size) {
        b = c(b, size);
    }

    /** The stack without its last entry. */
    public static byte[][] b(byte[][] stack) {
        // Popping a one-entry stack gives an empty array, and popping an empty one throws
        // NegativeArraySizeException.
        byte[][] result = new byte[stack.length - 1][];
        System.arraycopy(stack, 0, result, 0, result.length);
        return result;
    }

    /** The stack with {@code entry} added at the end. */
    public static byte[][] c(byte[][] stack, byte[] entry) {
        byte[][] result = new byte[stack.length + 1][];
        System.arraycopy(stack, 0, result, 0, stack.length);
        // For example, a 1-entry stack becomes 2 entries, with entry at index 1 as the style now
        // in force.
        result[stack.length] = entry;
        return result;
    }
}
