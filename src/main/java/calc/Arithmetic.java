/*
 * Adds or multiplies a boxed Double by a primitive and returns a new boxed result; a null first
 * argument throws NullPointerException on unboxing.
 */
package calc;

/** Boxed-number arithmetic of the bill calculations. */
public final class Arithmetic {
    private Arithmetic() {
    }

    public static Double add(Double first, double second) {
        return first + second;
    }

    public static Double multiply(Double first, double second) {
        return first * second;
    }
}
