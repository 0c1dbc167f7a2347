/*
 * Holds an invoice line item: product name, HSN, unit, code, rate and amount, with the party's
 * phone and address and a display suffix picked by a type code. unitPrice and totalValue pass
 * amount and rate through ReportTask2.nullToZero before dividing or multiplying them. A second set
 * of mutable fields holds the report view of the same line and is filled after construction.
 */
package app.billing;

import app.config.InvoiceHelper;
import app.report.ReportTask2;

public final class ItemRecord {
    public final String hsn;
    public final String address;
    public final Double amount;
    public final String code;
    public final String unit;
    public final String name;
    public final String invoiceNo;
    public final String phone;
    public final Double rate;
    public final String suffix;

    public ItemRecord(String invoiceNo, String name, String hsn, String unit, String code, Double rate, Double amount, String phone,
               String address, String defaultSuffix, String alternateSuffix, int suffixType) {
        this.invoiceNo = invoiceNo;
        this.hsn = hsn;
        this.unit = unit;
        this.code = code;
        this.name = name;
        this.rate = rate;
        this.amount = amount;
        this.phone = phone;
        this.address = address;
        // Suffix type 2 gives an empty suffix; type 0 takes the default suffix and any other value
        // the alternate one, prefixed with a space, so type 1 with "kg" gives " kg".
        if (suffixType == 2) {
            this.suffix = "";
        } else {
            String chosenSuffix;
            if (suffixType == 0) {
                chosenSuffix = defaultSuffix;
            } else {
                chosenSuffix = alternateSuffix;
            }
            this.suffix = " " + chosenSuffix;
        }
    }

    /**
     * Divides amount by rate; with a zero rate the double division yields Infinity or NaN rather
     * than throwing.
     */
    public final Double unitPrice() {
        return ReportTask2.nullToZero(amount) / ReportTask2.nullToZero(rate);
    }


    public final Double totalValue() {
        return ReportTask2.nullToZero(amount) * ReportTask2.nullToZero(rate);
    }

    /**
     * Returns "-" when InvoiceHelper.isSameText matches the HSN against the empty string,
     * otherwise the HSN unchanged.
     */
    public final String getHsnOrDash() {
        String newHsn = hsn;
        return InvoiceHelper.isSameText(newHsn, "") ? "-" : newHsn;
    }

    // The line as the item-wise reports read it; DatabaseHelper fills these after construction.
    public String date = "";
    public String refNo = "";
    public String serialNo = "";
    public String itemName = "";
    public String category = "";
    public String partyName = "";
    public Double price = 0.0;
    public Double quantity = 0.0;
    public Double total = 0.0;

    public final String getSerialNo() {
        return serialNo;
    }

    public final Double getPrice() {
        return price;
    }

    public final Double getTotal() {
        return total;
    }
}
