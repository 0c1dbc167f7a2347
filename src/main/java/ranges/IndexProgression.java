/*
 * Works out the last index once, at construction, so iteration can stop exactly on it.
 */
package ranges;

/**
 * The indices from first to last (both included) in steps of step, which may be negative. last
 * is the final index actually reached, so (0, 9, 2) runs 0, 2, 4, 6, 8 and has last 8; a
 * progression whose start lies past its end in the step's direction holds no index.
 */
public class IndexProgression {
    public final int first;
    public final int last;
    public final int step;

    public IndexProgression(int start, int endInclusive, int step) {
        // A zero step would never reach the end.
        if (step == 0) {
            throw new IllegalArgumentException("Step must be non-zero.");
        }
        this.first = start;
        this.last = lastElement(start, endInclusive, step);
        this.step = step;
    }

    private static int lastElement(int start, int end, int step) {
        if (step > 0) {
            return start >= end ? end : end - differenceModulo(end, start, step);
        }
        // Going down, (10, 0, -3) gives 0 + differenceModulo(10, 0, 3) = 1, so the indices are 10,
        // 7, 4, 1. When start is already at or past the end, last is end, and the progression
        // holds only start or nothing.
        return start <= end ? end : end + differenceModulo(start, end, -step);
    }

    private static int differenceModulo(int a, int b, int c) {
        return mod(mod(a, c) - mod(b, c), c);
    }

    private static int mod(int a, int b) {
        int m = a % b;
        // Moves a negative remainder into 0..b-1, so mod(-7, 3) is 2, not -1.
        return m >= 0 ? m : m + b;
    }
}
