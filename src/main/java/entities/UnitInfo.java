/*
 * Describes an item's units; getLabel returns baseUnit, which the constructor sets to the primary
 * unit.
 */
package entities;

/**
 * The units of an item: the primary unit stock is counted in, the secondary unit, and how many
 * secondary units make one primary unit.
 */
public class UnitInfo {
    public String primaryUnit = "";
    public String secondaryUnit = "";
    /**
     * For example, a primary unit of box, a secondary unit of piece and a rate of 12 mean that 12
     * pieces make one box.
     */
    public double conversionRate = 1;
    /** The unit quantities are shown in: the primary unit. */
    public String baseUnit = "";

    public UnitInfo(String primaryUnit, String secondaryUnit, double conversionRate) {
        this.primaryUnit = primaryUnit;
        this.secondaryUnit = secondaryUnit;
        this.conversionRate = conversionRate;
        this.baseUnit = primaryUnit;
    }

    public String getLabel() {
        return baseUnit;
    }
}
