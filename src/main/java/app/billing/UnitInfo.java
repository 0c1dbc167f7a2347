/*
 * Describes one invoice item line with its purchase and sale prices, quantity, unit, discount, tax
 * settings, balance and a total derived once in the constructor. The total depends on the item
 * type and price mode, and is the only derived value apart from the GST rate parsed from the HSN
 * argument.
 */
package app.billing;

import app.config.InvoiceHelper;
import app.math.NumberParser;

public final class UnitInfo {
    public final String code;
    public final Double discount;
    public final String hsnCode;
    public final int itemType;
    public final int lineNumber;
    public final int priceMode;
    public final String name;
    public final String description;
    public final Double gstRate;
    public final Double purchasePrice;
    public final Double quantity;
    public final String unit;
    public Double total;
    public final String remark;
    public final Double salePrice;
    public final int serialNo;
    public final int taxType;
    public Double taxRate = 0d;

    public UnitInfo(String code, String name, Double purchasePrice, Double salePrice, String hsnCode, Double quantity, String unit, String description, Double discount, int taxType, int priceMode, int itemType, int lineNumber, String remark, int serialNo, Double taxRate, Double balance) {
        // taxRate and balance are zeroed first and then replaced by the arguments, so a null
        // argument leaves them null.
        Double zero = 0d;
        this.taxRate = zero;
        this.balance = zero;
        this.code = code;
        this.name = name;
        this.purchasePrice = purchasePrice;
        this.salePrice = salePrice;
        this.hsnCode = hsnCode;
        // gstRate is not passed in separately; it is parsed from the hsnCode argument with
        // NumberParser.parseDoubleSafe.
        this.gstRate = NumberParser.parseDoubleSafe(hsnCode);
        this.quantity = quantity;
        this.unit = unit;
        this.description = description;
        this.discount = discount;
        this.taxType = taxType;
        this.priceMode = priceMode;
        this.itemType = itemType;
        this.lineNumber = lineNumber;
        this.remark = remark;
        this.serialNo = serialNo;
        this.taxRate = taxRate;
        this.balance = balance;
        // Starting from zero means a line with an item type other than 2 or 3 and a price mode
        // other than 0 keeps a total of 0. For example, item type 1 in price mode 1 totals 0,
        // while item type 2 takes its sale price in any mode.
        this.total = zero;
        // item types 2 and 3 take the sale price as the total; others only in price mode 0, with tax removed
        if (itemType != 2 && itemType != 3) {
            if (priceMode == 0) {
                this.total = InvoiceHelper.removeTaxFromPrice(salePrice, this.gstRate, quantity);
            }
        } else {
            this.total = salePrice;
        }
    }

    public final String getUnit() {
        return this.unit;
    }

    /**
     * This initializer runs before the constructor body even though it is declared after it, and
     * the constructor then replaces its zero.
     */
    public Double balance = 0d;
}
