/*
 * Holds one bill, item or party row for reports. The long constructor stores every field and then
 * rewrites the three date strings into report patterns, while the eleven-argument constructor
 * keeps its values as passed. The second block of public fields, starting at date, carries GST
 * report values with non-null defaults. Java runs those initializers before any constructor body,
 * so they hold for every instance, including one made by the no-argument constructor. Getters and
 * setters read and write the same-named fields directly, and nothing links the two blocks of
 * fields.
 */
package app.report;

import app.config.InvoiceHelper;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class BillRecord {

    public String gstin;

    public String phone;
    public String pincode;
    public String state;
    public String address;
    public String name;
    public String description;
    /**
     * After the long constructor this holds the creation date in the dd/MMM/yyyy pattern, or ""
     * when the input was null, empty or not in yyyy-MM-dd form.
     */
    public String createdDate;

    /**
     * Under the long constructor this ends in dd-MM-yyyy form, or "" on input it cannot read; the
     * eleven-argument constructor stores it unconverted, so its pattern then depends on the
     * caller.
     */
    public String invoiceDate;
    public String dueDate;
    /**
     * Pattern dd/MMM/yyyy with English month abbreviations: the expected input for invoiceDate and
     * dueDate, but the output pattern for createdDate. Both formatters stay null after the
     * no-argument constructor.
     */
    public SimpleDateFormat inputFormat;
    /**
     * Pattern dd-MM-yyyy, the form invoiceDate and dueDate take after conversion in the long
     * constructor.
     */
    public SimpleDateFormat outputFormat;
    public String itemCode;
    public String notes;
    public String category;
    public String unit;
    public String email;
    public String brand;
    public String hsnCode;
    public String taxType;
    /**
     * The amounts are boxed and the constructors store nulls as given, so any caller that unboxes
     * them must handle null.
     */
    public Double price;
    public Double discount;
    public Double quantity;
    public Double total;
    public Double paidAmount;
    public Double cost;
    public Double openingBalance;
    /**
     * serial and position stay 0 under the eleven-argument and no-argument constructors, which
     * never assign them.
     */
    public int serial;
    public int position;

    /**
     * Reads hsnCode, which is separate from the hsn field in the GST block; no constructor copies
     * one into the other.
     */
    public final String getHsnCode() {
        return this.hsnCode;
    }

    public final void setPrice(Double price) {
        this.price = price;
    }

    public final void setPaidAmount(Double paidAmount) {
        this.paidAmount = paidAmount;
    }

    public final void setDiscount(Double discount) {
        this.discount = discount;
    }

    public final void setTotal(Double total) {
        this.total = total;
    }

    public final void setCost(Double cost) {
        this.cost = cost;
    }

    public final void setQuantity(Double quantity) {
        this.quantity = quantity;
    }

    public final Double getPrice() {
        return this.price;
    }

    public final Double getPaidAmount() {
        return this.paidAmount;
    }

    public final String getItemCode() {
        return this.itemCode;
    }

    public final Double getDiscount() {
        return this.discount;
    }

    public final String getInvoiceDate() {
        return this.invoiceDate;
    }

    public final String getNotes() {
        return this.notes;
    }

    public final String getName() {
        return this.name;
    }

    public final String getAddress() {
        return this.address;
    }

    public final String getCategory() {
        return this.category;
    }

    public final Double getTotal() {
        return this.total;
    }

    public final String getGstin() {
        return this.gstin;
    }

    public final String getUnit() {
        return this.unit;
    }

    public final String getEmail() {
        return this.email;
    }

    public final String getPhone() {
        return this.phone;
    }

    public final String getPincode() {
        return this.pincode;
    }

    public final String getCreatedDate() {
        return this.createdDate;
    }

    public final String getTaxType() {
        return this.taxType;
    }

    public final int getPosition() {
        return this.position;
    }

    public final String getBrand() {
        return this.brand;
    }

    public final String getDueDate() {
        return this.dueDate;
    }

    public final String getState() {
        return this.state;
    }

    public final Double getOpeningBalance() {
        return this.openingBalance;
    }

    public final int getSerial() {
        return this.serial;
    }

    public final Double getCost() {
        return this.cost;
    }

    public final String getDescription() {
        return this.description;
    }

    public final Double getQuantity() {
        return this.quantity;
    }

    /**
     * Copies every argument into its field, then replaces createdDate, invoiceDate and dueDate
     * with converted forms. The plain copies of invoiceDate and dueDate made first are overwritten
     * on both the success and the failure path. A date that cannot be read falls back to ""
     * instead of aborting construction.
     */
    public BillRecord(Double price, Double discount, Double cost, Double total, Double paidAmount, Double quantity, String invoiceDate, String phone, String email, String gstin, String name, String address, String itemCode, String pincode, int serial, String dueDate, String state, String taxType, String hsnCode, String category, String unit, String description, String brand, Double openingBalance, int position, String notes, String createdDate) {
        // Each instance gets its own formatter objects, since SimpleDateFormat keeps mutable state
        // while parsing and formatting.
        inputFormat = new SimpleDateFormat("dd/MMM/yyyy", Locale.ENGLISH);
        // Local only: it reads createdDate in yyyy-MM-dd form and is not kept on the instance.
        DateFormat sqlFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        outputFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
        this.price = price;
        this.discount = discount;
        this.quantity = quantity;
        this.total = total;
        this.paidAmount = paidAmount;
        this.cost = cost;
        this.itemCode = itemCode;
        this.notes = notes;
        this.category = category;
        this.unit = unit;
        this.email = email;
        this.brand = brand;
        this.openingBalance = openingBalance;
        this.dueDate = dueDate;
        this.state = state;
        this.hsnCode = hsnCode;
        this.taxType = taxType;
        this.serial = serial;
        this.invoiceDate = invoiceDate;
        this.gstin = gstin;
        this.phone = phone;
        this.pincode = pincode;
        this.name = name;
        this.address = address;
        this.description = description;
        this.position = position;
        // A null createdDate, or one InvoiceHelper.isSameText matches to "", skips parsing and
        // becomes "". Anything else is read as yyyy-MM-dd and written back as dd/MMM/yyyy with an
        // English month abbreviation.
        if (!(createdDate == null || InvoiceHelper.isSameText(createdDate, ""))) {
            try {
                this.createdDate = inputFormat.format(sqlFormat.parse(createdDate));
            } catch (Exception e) {
                // A value that does not parse as yyyy-MM-dd ends as "" instead of letting the
                // exception escape.
                this.createdDate = "";
            }
        } else {
            this.createdDate = "";
        }
        try {
            // Expects dd/MMM/yyyy with an English month abbreviation; a null argument also reaches
            // the catch, because DateFormat.parse throws on null.
            Date date = inputFormat.parse(invoiceDate);
            // Writes the same day back as dd-MM-yyyy, so the month changes from letters to two
            // digits.
            this.invoiceDate = outputFormat.format(date);
        } catch (Exception e) {
            this.invoiceDate = "";
        }
        try {
            // Same conversion and the same "" fallback, applied to the due date.
            Date date = inputFormat.parse(dueDate);
            this.dueDate = outputFormat.format(date);
        } catch (Exception e) {
            this.dueDate = "";
        }
    }


    /**
     * Leaves every field of the first block null or zero, both formatters included; only the GST
     * block gets its defaults.
     */
    public BillRecord() {
    }

    /**
     * Stores eleven values with no date conversion. Price, total, dueDate, createdDate and the
     * other unlisted objects stay null, and serial and position stay 0.
     */
    public BillRecord(Double quantity, String invoiceDate, String phone, String gstin, String name, String hsnCode, String taxType, String notes, String pincode, String category, String address) {
        inputFormat = new SimpleDateFormat("dd/MMM/yyyy", Locale.ENGLISH);
        new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        outputFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
        this.quantity = quantity;
        this.invoiceDate = invoiceDate;
        this.phone = phone;
        this.gstin = gstin;
        this.name = name;
        this.hsnCode = hsnCode;
        this.taxType = taxType;
        this.notes = notes;
        this.pincode = pincode;
        this.category = category;
        this.address = address;
    }

    // A line or bill of the GST reports; DatabaseHelper fills these fields.
    public String date = "";
    public String time = "";
    public String invoiceNo = "";
    public String number = "";
    public String partyName = "";
    public String placeOfSupply = "";
    /** 1 when tax is paid under reverse charge. */
    public int reverseCharge;
    public String fullyPaidOn = "";
    public String expenseCategory = "";
    public String itemName = "";
    public String serialNo = "";
    /**
     * Separate from hsnCode; the constructors never fill one from the other.
     */
    public String hsn = "";
    public String itcApplicable = "";
    /** Bill a return was made against; not recorded, so empty. */
    public String originalInvoiceNo = "";
    public String originalInvoiceDate = "";
    /**
     * Money fields start at 0.0 and the two rate strings at "0", so a field the filling code
     * leaves untouched reads as zero rather than null.
     */
    public Double rate = 0.0;
    public String gstRate = "0";
    public String cessRate = "0";
    public Double amount = 0.0;
    public Double cgst = 0.0;
    public Double sgst = 0.0;
    public Double igst = 0.0;
    public Double cess = 0.0;

    public final String getDate() {
        return date;
    }

    public final String getTime() {
        return time;
    }

    public final String getInvoiceNo() {
        return invoiceNo;
    }

    public final String getNumber() {
        return number;
    }

    public final String getPartyName() {
        return partyName;
    }

    public final String getPlaceOfSupply() {
        return placeOfSupply;
    }

    public final int getReverseCharge() {
        return reverseCharge;
    }

    public final String getFullyPaidOn() {
        return fullyPaidOn;
    }

    public final String getExpenseCategory() {
        return expenseCategory;
    }

    public final String getItemName() {
        return itemName;
    }

    public final String getSerialNo() {
        return serialNo;
    }

    public final String getHsn() {
        return hsn;
    }

    public final String getItcApplicable() {
        return itcApplicable;
    }

    public final Double getRate() {
        return rate;
    }

    public final String getGstRate() {
        return gstRate;
    }

    public final String getCessRate() {
        return cessRate;
    }

    public final Double getAmount() {
        return amount;
    }

    public final Double getCgst() {
        return cgst;
    }

    public final Double getSgst() {
        return sgst;
    }

    public final Double getIgst() {
        return igst;
    }

    public final Double getCess() {
        return cess;
    }

    /**
     * These setters replace the value outright; the defaults above hold until one of them is
     * called.
     */
    public final void setAmount(Double amount) {
        this.amount = amount;
    }

    public final void setCgst(Double cgst) {
        this.cgst = cgst;
    }

    public final void setSgst(Double sgst) {
        this.sgst = sgst;
    }

    public final void setIgst(Double igst) {
        this.igst = igst;
    }

    public final void setCess(Double cess) {
        this.cess = cess;
    }
}
