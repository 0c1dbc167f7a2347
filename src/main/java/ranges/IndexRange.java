/*
 * Passes its arguments straight to IndexProgression, which checks them and computes last.
 */
package ranges;

/** The indices from start to endInclusive going up by step (1 for a plain range). */
public final class IndexRange extends IndexProgression {
    public IndexRange(int start, int endInclusive, int step) {
        super(start, endInclusive, step);
    }
}
