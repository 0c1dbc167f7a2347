/*
 * Labels a fixed minimum and maximum; the constructor takes the two values before the label.
 */
package app.report;

public final class ValuePair {
    public final String label;
    public final Double minValue;
    public final Double maxValue;

    public ValuePair(Double minValue, Double maxValue, String label) {
        this.label = label;
        this.minValue = minValue;
        this.maxValue = maxValue;
    }
}
