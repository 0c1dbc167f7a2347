/*
 * A mutable line record whose setters copy one value into every alias field. Code reading any
 * alias sees the same value only when it was written through a setter; assigning a public field
 * directly changes that field alone. setGstPercent derives the numeric tax rates from the rate
 * text, and setTaxName routes through it, so the text and the numbers stay together. Sale price
 * and discount are kept apart from cost and cost discount. The unit position setter records which
 * unit the quantity is in without converting anything.
 */
package model;

/**
 * One line of a cart, bill, order or quotation: the item (serial, name, HSN, units), its prices
 * and discounts, tax rates and quantity, and the custom field values. Several screens read the
 * same value under different names (quantity and qty, price and rate...); the loaders in
 * DatabaseHelper fill every name.
 */
public class CartItem {
    // identity
    public String itemId = "";
    public String sno = "";
    public String serialNo = "";
    public String serialNumber = "";
    public String productId = "";
    public String code = "";
    public String id = "";
    /** Row of the item in its cart or bill list; -1 when the line is not an item of the list. */
    public int rowId = -1;
    public String name = "";
    public String itemName = "";
    public String productName = "";
    public String partyName = "";
    public String groupName = "";
    public String itemGroup = "";
    public int categoryId;
    /**
     * -1 means no category position has been chosen.
     */
    public int categoryPosition = -1;
    public int sortOrder;
    public int addMode;

    // prices
    public Double price = 0.0;
    public Double rate = 0.0;
    public Double salePrice = 0.0;
    public Double mainPrice = 0.0;
    public Double pricePrimary = 0.0;
    public Double priceSecondary = 0.0;
    public Double altPrice = 0.0;
    public Double basePrice = 0.0;
    public Double altBasePrice = 0.0;
    /**
     * primaryRate and secondaryRate are primitives that default to 0, and no setter here writes
     * them.
     */
    public double primaryRate;
    public double secondaryRate;
    public Double discountPrice = 0.0;
    public double purchasePrice;
    public Double cost = 0.0;
    public double mrp;
    public boolean useAltRates;

    // discounts
    public double discount;
    public Double discountPercent = 0.0;
    public Double altDiscount = 0.0;
    public Double discountPercentAlt = 0.0;
    public Double saleDiscount = 0.0;
    public Double purchaseDiscount = 0.0;
    public Double costDiscount = 0.0;

    // quantity and amounts
    public Double quantity = 0.0;
    public Double qty = 0.0;
    public double taxAmount;
    public int decimalPlaces = 2;

    // tax
    public double taxRate;
    public Double gst = 0.0;
    public Double gstRate = 0.0;
    /** GST rate as typed or shown ("18", "None"...); setGstPercent keeps the numbers with it. */
    public String gstPercent = "";
    public Double taxPercent = 0.0;
    public Double cess = 0.0;
    public Double cessRate = 0.0;
    public Double cessPercent = 0.0;
    public String taxLabel = "";
    public String taxName = "";
    public String gstType = "";
    public int taxType;
    public String hsn = "";
    public String hsnCode = "";
    public int itcApplicable;
    public int itcIndex;

    // units
    public String unit = "";
    public String primaryUnit = "";
    public String secondaryUnit = "";
    public String unitName = "";
    public String secondaryUnitName = "";
    public String unitName1 = "";
    public String unitName2 = "";
    public String unitOne = "";
    public String unitTwo = "";
    public String baseUnit = "";
    public String altUnit = "";
    /**
     * Conversion values default to 1, so a line with only one unit converts one to one.
     */
    public Double conversionRate = 1.0;
    public Double conversionFactor = 1.0;
    public double unitFactor = 1;
    /** 1 when the quantity is in the secondary unit. */
    public int unitPosition;
    public int unitIndex;
    public int unitType;
    public int unitMode;
    public int conversionType;

    // stock
    public int stockMode;
    public int stockType;
    public int stockFlag;

    // pictures and item details
    public String thumbnail = "";
    public String image = "";
    public String imagePath = "";
    public String barcode = "";
    public String batchNumber = "";
    public String brand = "";
    public String colour = "";
    public String description = "";
    public String expiryDate = "";
    public String manufactureDate = "";
    public String location = "";
    public String model = "";
    public String remarks = "";
    public String size = "";

    public String custom1 = "";
    public String custom2 = "";
    public String custom3 = "";
    public String custom4 = "";
    public String custom5 = "";
    public String custom6 = "";
    public String custom7 = "";
    public String custom8 = "";
    public String custom9 = "";
    public String custom10 = "";

    public String getName() {
        return name;
    }

    public String getHsnCode() {
        return hsnCode;
    }

    public Double getQuantity() {
        return quantity;
    }

    /** The GST rate text; the numeric rate fields and the tax label follow it (0 when it is not a number). */
    public void setGstPercent(String gstPercent) {
        // Null becomes empty text, so the label fields below never hold null.
        this.gstPercent = gstPercent == null ? "" : gstPercent;
        double rate;
        try {
            // Thousands separators and outer spaces are removed before parsing. "18" gives 18 and
            // " 1,000 " gives 1000. "None" or "Exmp." fail to parse and give 0, while the label
            // fields still keep the text.
            rate = Double.parseDouble(this.gstPercent.replace(",", "").trim());
        } catch (NumberFormatException e) {
            rate = 0;
        }
        this.taxPercent = rate;
        this.gst = rate;
        this.gstRate = rate;
        this.taxRate = rate;
        // The label fields get the text, not the number, so a non-numeric rate such as "Exmp."
        // still displays as typed.
        this.taxName = this.gstPercent;
        this.taxLabel = this.gstPercent;
        this.gstType = this.gstPercent;
    }

    /** The tax name ("None", "Exmp." or a rate) is the GST rate text. */
    public void setTaxName(String taxName) {
        // Setting a tax name therefore also rewrites every numeric rate field.
        setGstPercent(taxName);
    }

    // Each setter below writes one value under all the names the screens read it by.

    public void setItemId(String itemId) {
        this.itemId = itemId;
        this.sno = itemId;
        this.serialNo = itemId;
        this.serialNumber = itemId;
        this.productId = itemId;
        this.code = itemId;
        this.id = itemId;
    }

    /** The name also keys the line's tax row (groupName, itemGroup, partyName in Sale.groupCartItems). */
    public void setName(String name) {
        this.name = name;
        this.itemName = name;
        this.productName = name;
        this.groupName = name;
        this.itemGroup = name;
        this.partyName = name;
    }

    /** The selling price of one unit. */
    public void setPrice(Double price) {
        // rate is not written here; it follows the cost in setCost.
        this.price = price;
        this.salePrice = price;
        this.mainPrice = price;
    }

    /** The purchase price (cost) of one unit. */
    public void setCost(Double cost) {
        this.cost = cost;
        this.altPrice = cost;
        this.purchasePrice = cost;
        // Here rate, altPrice and purchasePrice follow the cost. purchasePrice is a primitive, so
        // a null cost throws after cost and altPrice have already been set.
        this.rate = cost;
    }

    /** The discount percent on the selling price. */
    public void setDiscount(Double discount) {
        // discount is a primitive, so a null argument throws here before any alias is written.
        this.discount = discount;
        this.discountPercent = discount;
        this.saleDiscount = discount;
    }

    /** The discount percent on the cost. */
    public void setCostDiscount(Double discount) {
        // Kept apart from setDiscount, so the sale and cost discounts never overwrite each other.
        this.altDiscount = discount;
        this.costDiscount = discount;
        this.purchaseDiscount = discount;
    }

    public void setQuantity(Double quantity) {
        // Both fields are boxed, so a null quantity is stored as given.
        this.quantity = quantity;
        this.qty = quantity;
    }

    public void setCess(Double cess) {
        this.cess = cess;
        this.cessRate = cess;
        this.cessPercent = cess;
    }

    public void setHsn(String hsn) {
        this.hsn = hsn;
        this.hsnCode = hsn;
    }

    /** 0 primary unit, 1 secondary unit, 2 the item has no unit choice. */
    public void setUnitPosition(int position) {
        // All five unit fields get the same code, and no quantity or price is converted here.
        this.unitIndex = position;
        this.unitPosition = position;
        this.unitType = position;
        this.unitMode = position;
        this.conversionType = position;
    }

    public void setItc(int itc) {
        this.itcIndex = itc;
        this.itcApplicable = itc;
    }
}
