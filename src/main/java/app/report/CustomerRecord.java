/*
 * Holds one customer's details for reports, built either with contact, balance and credit fields
 * or with just code, name, balance, state and city. code, name and balance are final and set by
 * both constructors. The other fields stay null unless the chosen constructor assigns them.
 */
package app.report;

public final class CustomerRecord {
    public Double openingBalance;
    public final String code;
    public final String name;
    public final Double balance;
    public String email;
    public String phone;
    public String city;
    public String address;
    public Double discountRate;
    public String state;
    public String gstin;
    public Double creditLimit;

    public final String getState() {
        return this.state;
    }

    public final Double getBalance() {
        return this.balance;
    }

    public final String getEmail() {
        return this.email;
    }

    public final Double getOpeningBalance() {
        return this.openingBalance;
    }

    public final String getGstin() {
        return this.gstin;
    }

    public final Double getDiscountRate() {
        return this.discountRate;
    }

    public final Double getCreditLimit() {
        return this.creditLimit;
    }

    public final String getCity() {
        return this.city;
    }

    public final String getCode() {
        return this.code;
    }

    public final String getName() {
        return this.name;
    }

    public final String getPhone() {
        return this.phone;
    }

    public final String getAddress() {
        return this.address;
    }

    /**
     * Sets code to "" and leaves state and city null. An empty gstin is stored as "-", so a report
     * cell shows a dash; gstin must not be null, since equalsIgnoreCase is called on it.
     */
    public CustomerRecord(String name, Double balance, Double creditLimit, String gstin, String address, String email, Double openingBalance, Double discountRate, String phone) {
        this.code = "";
        this.name = name;
        this.balance = balance;
        this.creditLimit = creditLimit;
        this.address = address;
        this.email = email;
        this.phone = phone;
        this.openingBalance = openingBalance;
        this.discountRate = discountRate;

        if (gstin.equalsIgnoreCase("")) {
            this.gstin = "-";
        } else {
            this.gstin = gstin;
        }
    }


    /**
     * Contact, GSTIN and money fields other than balance stay null with this constructor.
     */
    public CustomerRecord(String code, String name, Double balance, String state, String city) {
        this.code = code;
        this.name = name;
        this.balance = balance;
        this.state = state;
        this.city = city;
    }
}
