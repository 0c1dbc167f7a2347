/*
 * Arithmetic on boxed Doubles: sumValues adds and scaleValue multiplies, each returning a boxed
 * result. A null Double argument throws NullPointerException when it is unboxed.
 */
package util;

/** Boxed-number helpers of the return calculations: sums and scaled values. */
public final class Formatter {
    private Formatter() {
    }

    public static Double sumValues(Double first, double second) {
        return first + second;
    }

    /** value times factor, e.g. a quantity times -1 for a returned line. */
    public static Double scaleValue(Double value, double factor) {
        return value * factor;
    }
}
