package app.billing;

/**
 * Fixed purchase row. Every field is set once in the constructor and exposed through a getter.
 */
public final class PurchaseRecord {
    public final String code;
    public final String title;
    public final Double amount;
    public final String subtitle;
    public final Double tax;
    public final Double discount;
    public final int rowType;
    public final String label;
    public final String notes;
    public final String footer;

    /**
     * subtitle comes before title in the parameter list, so swapping the second and third
     * arguments silently swaps those fields.
     */
    public PurchaseRecord(String code, String subtitle, String title, Double amount, Double tax, Double discount, int rowType, String label, String notes,
                        String footer) {
        this.code = code;
        this.title = title;
        this.amount = amount;
        this.subtitle = subtitle;
        this.tax = tax;
        this.discount = discount;
        this.rowType = rowType;
        this.label = label;
        this.notes = notes;
        this.footer = footer;
    }

    public final Double getAmount() {
        return this.amount;
    }

    public final String getCode() {
        return this.code;
    }

    public final String getNotes() {
        return this.notes;
    }

    public final String getTitle() {
        return this.title;
    }



    public final String getSubtitle() {
        return this.subtitle;
    }

    public final String getLabel() {
        return this.label;
    }

    public final String getFooter() {
        return this.footer;
    }

    public final int getRowType() {
        return this.rowType;
    }

    public final Double getTax() {
        return this.tax;
    }

    public final Double getDiscount() {
        return this.discount;
    }

    // A bill in the sales and purchase reports: code is its number, subtitle its date, title the
    // party, discount the bill total, rowType 1 for reverse charge, label the party's phone, notes
    // the remark and footer the income or expense category.

    public final String getRefNo() {
        return this.code;
    }

    public final String getDate() {
        return this.subtitle;
    }

    public final String getParty() {
        return this.title;
    }

    public final String getPartyName() {
        return this.title;
    }

    public final Double getTotal() {
        return this.discount;
    }

    /** 1 when tax is paid under reverse charge. */
    public final int getReverseCharge() {
        return this.rowType;
    }

    public final String getPhone() {
        return this.label;
    }

    public final String getRemark() {
        return this.notes;
    }

    public final String getCategory() {
        return this.footer;
    }
}
