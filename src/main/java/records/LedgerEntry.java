/*
 * A read-only report row: the constructor copies every value, and the getters hand them back
 * unchanged.
 */
package records;

/**
 * One stock movement of an item for the item ledger report: date, POSITION code, bill number and
 * the signed quantity (or value, for services).
 */
public class LedgerEntry {
    private final String date;
    private final int type;
    private final String refNo;
    /**
     * Nullable; a row without a quantity keeps null here.
     */
    private final Double quantity;
    private final String price;
    private final String remark;
    /** 1 when the movement was entered in the secondary unit (altUnit). */
    public final int unitMode;
    /** The quantity in the primary unit (unitName). */
    public final double baseQuantity;
    /**
     * Stored as given; nothing here converts between units.
     */
    public final double conversionRate;
    public final String unitName;
    public final String altUnit;

    public LedgerEntry(String date, int type, String refNo, Double quantity, String price, String remark, int unitMode,
            double conversionRate, String unitName, String altUnit) {
        this.date = date;
        this.type = type;
        this.refNo = refNo;
        this.quantity = quantity;
        this.price = price;
        this.remark = remark;
        this.unitMode = unitMode;
        // A null quantity becomes 0 here, while getQuantity still returns null.
        this.baseQuantity = quantity == null ? 0 : quantity;
        this.conversionRate = conversionRate;
        this.unitName = unitName;
        this.altUnit = altUnit;
    }

    public String getDate() {
        return date;
    }

    public int getType() {
        return type;
    }

    public String getRefNo() {
        return refNo;
    }

    public Double getQuantity() {
        return quantity;
    }

    public String getPrice() {
        return price;
    }

    public String getRemark() {
        return remark;
    }
}
