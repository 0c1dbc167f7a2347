/*
 * Holds one ledger row as plain public fields for list screens. There are two constructors: one
 * for money and party rows, and one for stock rows that adds price and unit conversion. Several
 * values are stored twice under different names, so each screen can read the name it uses.
 */
package app.model;

/**
 * One row of a ledger list (stock, party, money account, income/expense or bills). key is the
 * entry's TIMESTAMP; type its POSITION code; amount the formatted amount text.
 */
public class LedgerItem {
    public String remark = "";
    /** Date and time text shown on the row. */
    public String time = "";
    public int type;
    public String key = "";
    /**
     * The first constructor copies key into timestamp and transactionId, so all three hold the
     * same TIMESTAMP.
     */
    public String timestamp = "";
    public String transactionId = "";
    public String amount = "";
    public int accountId;
    public String paymentMode = "";
    public String partyName = "";
    public String partyPhone = "";
    public String price = "";
    public String unit = "";
    public String altUnit = "";
    public String primaryUnit = "";
    public String secondaryUnit = "";
    /** 1 when the quantity was entered in the secondary unit. */
    public int unitPosition;
    public int useAltUnit;
    /**
     * Defaults to 1, so a quantity multiplied by it is unchanged for rows built without a
     * conversion rate.
     */
    public double conversionRate = 1;
    public double conversion = 1;
    /**
     * No constructor sets kind, referenceNo or paymentReference. They stay 0 and empty until
     * assigned.
     */
    public int kind;
    public String referenceNo = "";
    public String paymentReference = "";

    public LedgerItem() {
    }

    /** A party, account, income/expense or bill row. */
    public LedgerItem(String remark, String time, int type, String key, String amount, int accountId,
            String paymentMode, String partyName, String partyPhone, String unit, String altUnit) {
        this.remark = remark;
        this.time = time;
        this.type = type;
        this.key = key;
        this.timestamp = key;
        this.transactionId = key;
        this.amount = amount;
        this.accountId = accountId;
        this.paymentMode = paymentMode;
        this.partyName = partyName;
        this.partyPhone = partyPhone;
        this.unit = unit;
        this.altUnit = altUnit;
    }

    /** A stock ledger row; amount is the quantity moved. */
    public LedgerItem(String remark, String time, int type, String key, String amount, String price,
            int accountId, String primaryUnit, String secondaryUnit, int unitPosition, double conversionRate) {
        // The units also go in as unit and altUnit. Payment mode and the party fields stay empty
        // for a stock row.
        this(remark, time, type, key, amount, accountId, "", "", "", primaryUnit, secondaryUnit);
        this.price = price;
        this.primaryUnit = primaryUnit;
        this.secondaryUnit = secondaryUnit;
        this.unitPosition = unitPosition;
        // useAltUnit and conversion mirror unitPosition and conversionRate, so either pair of
        // names reads the same values.
        this.useAltUnit = unitPosition;
        this.conversionRate = conversionRate;
        this.conversion = conversionRate;
    }

    public String getAmount() {
        return amount;
    }

    /**
     * getDate returns time, which holds both the date and the time.
     */
    public String getDate() {
        return time;
    }

    public int getType() {
        return type;
    }

    public int getKind() {
        return kind;
    }

    public String getRemark() {
        return remark;
    }

    public String getPaymentReference() {
        return paymentReference;
    }

    public String getReferenceNo() {
        return referenceNo;
    }

    public String getPartyName() {
        return partyName;
    }

    public String getPartyPhone() {
        return partyPhone;
    }

    public String getPaymentMode() {
        return paymentMode;
    }
}
