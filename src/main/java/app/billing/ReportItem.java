/*
 * Immutable report line holding a label, an amount and two display flags.
 */
package app.billing;

public final class ReportItem {
    public final boolean enabled;
    public final String key;
    public final boolean visible;
    public final Double value;

    /**
     * Each argument is stored twice: name mirrors key, amount mirrors value, bold mirrors enabled
     * and showAmount mirrors visible.
     */
    public ReportItem(String key, Double value, boolean enabled, boolean visible) {
        this.key = key;
        this.value = value;
        this.enabled = enabled;
        this.visible = visible;
        this.name = key;
        this.amount = value;
        this.bold = enabled;
        this.showAmount = visible;
    }

    // The same values under the names the report code reads.
    public final String name;
    public final Double amount;
    public final boolean bold;
    public final boolean showAmount;
}
