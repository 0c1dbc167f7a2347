/*
 * A mutable holder of the profile and payment fields, filled field by field and read through
 * getters. Several getters share one field: getName, getFirmName, getTitle, getDisplayName and d()
 * all return name. Bank details are held in several groups: bankName, bankAccount and bankBranch;
 * accountName, accountNumber and ifsc; the bankAccount* fields; and the UPI fields. Only the first
 * group has getters. All string fields start empty rather than null.
 */
package model;

/**
 * The business profile of the open company (business_data row SN=1), with its bank and UPI
 * details. The short getters b() to f() return the email, address, name, GSTIN and phone.
 */
public class BusinessInfo {
    public String name = "";
    public String businessName = "";
    public String address = "";
    public String phone = "";
    public String email = "";
    public String gstin = "";
    public String state = "";
    public String city = "";
    public String pincode = "";
    public String pinCode = "";
    public String userName = "";
    public String tagline = "";
    public String website = "";
    public String businessType = "";
    public int businessTypePosition;
    public String businessCategory = "";
    public int businessCategoryPosition;
    public int compositionPosition;
    /**
     * Boxed with a default of 0.0, so getTaxRate returns null only if null is assigned.
     */
    public Double taxRate = 0.0;
    public int billType;
    public String bankName = "";
    public String bankAccount = "";
    public String bankBranch = "";
    public String accountName = "";
    public String accountNumber = "";
    public String ifsc = "";
    public String merchantNameUpi = "";
    public String vpaUpi = "";
    public String accountNumberUpi = "";
    public String bankIfscUpi = "";
    public String bankAccountHolder = "";
    public String bankAccountNumber = "";
    public String bankAccountIfsc = "";

    public String getName() {
        return name;
    }

    public String getFirmName() {
        return name;
    }

    public String getTitle() {
        return name;
    }

    public String getDisplayName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public String getPhone() {
        return phone;
    }

    public String getEmail() {
        return email;
    }

    public String getGstin() {
        return gstin;
    }

    /** Composition tax rate in percent. */
    public Double getTaxRate() {
        return taxRate;
    }

    public String getBankName() {
        return bankName;
    }

    public String getBankAccount() {
        return bankAccount;
    }

    public String getBankBranch() {
        return bankBranch;
    }

    public String b() {
        return email;
    }

    public String c() {
        return address;
    }

    public String d() {
        return name;
    }

    public String e() {
        return gstin;
    }

    public String f() {
        return phone;
    }
}
