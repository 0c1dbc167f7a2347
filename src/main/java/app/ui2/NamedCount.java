/*
 * A label paired with a count, both fixed at construction.
 */
package app.ui2;

public final class NamedCount {
    public final String label;
    public final int count;

    public NamedCount(String label, int count) {
        this.label = label;
        this.count = count;
    }
}
