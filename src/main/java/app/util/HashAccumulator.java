/*
 * Order-sensitive hash builder for doubles: it starts at 17 and folds each value in with
 * multiplier 31.
 */
package app.util;

/**
 * Builds a hash code from a run of double values, in the order they are added, the way the
 * geometry classes combine their coordinates: each value's bits are folded into the running hash
 * multiplied by 31.
 */
public final class HashAccumulator {
    private int hash = 17;

    public void add(double value) {
        // The int arithmetic wraps on overflow. For example, one add of 0.0 gives 31*17+0 = 527.
        hash = 31 * hash + Double.hashCode(value);
    }

    @Override
    public int hashCode() {
        return hash;
    }
}
