/*
 * An immutable table row. The constructor accepts nullable boxed amounts and stores them as
 * primitives.
 */
package app.report;

/**
 * One row of the GST report's nil-rated and exempt supplies table: the place of supply (or HSN)
 * with the values and taxes to unregistered and to composition dealers.
 */
public final class ReportGroup {
    public final String placeOfSupply;
    public final double unregisteredValue;
    public final double unregisteredTax;
    public final double compositionValue;
    public final double compositionTax;

    public ReportGroup(String placeOfSupply, Double unregisteredValue, Double unregisteredTax, Double compositionValue,
                       Double compositionTax) {
        // Nulls become an empty name and zero amounts, so table and CSV code can read the fields
        // without null checks.
        this.placeOfSupply = placeOfSupply == null ? "" : placeOfSupply;
        // Unboxing happens only after the null test, so a null Double cannot throw here.
        this.unregisteredValue = unregisteredValue == null ? 0 : unregisteredValue;
        this.unregisteredTax = unregisteredTax == null ? 0 : unregisteredTax;
        this.compositionValue = compositionValue == null ? 0 : compositionValue;
        this.compositionTax = compositionTax == null ? 0 : compositionTax;
    }
}
