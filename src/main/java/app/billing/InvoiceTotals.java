/*
 * Holds a customer's contact details together with cash, bank, credit and debit totals, a grand
 * total, a count and a note, all settable except the final grand total.
 */
package app.billing;

public final class InvoiceTotals {
    public Double cashTotal;
    public Double bankTotal;
    public Double creditTotal;
    public Double debitTotal;
    public final Double grandTotal;
    public String customerName;
    public String phone;
    public String email;
    public String address;
    public int count;
    public String note;

    /**
     * One boxed zero is chained through every total, and because grandTotal is final it stays zero
     * for objects built this way.
     */
    public InvoiceTotals() {
        cashTotal = 0d;
        bankTotal = cashTotal;
        creditTotal = bankTotal;
        debitTotal = creditTotal;
        grandTotal = debitTotal;
    }

    /**
     * The zero assignments are overwritten by the arguments below, so a null argument leaves that
     * total null rather than zero.
     */
    public InvoiceTotals(String customerName, String phone, String email, String address, Double cashTotal, Double bankTotal, Double creditTotal, Double debitTotal, int count, Double grandTotal, String note) {
        this.cashTotal = 0d;
        this.bankTotal = 0d;
        this.creditTotal = 0d;
        this.debitTotal = 0d;
        this.customerName = customerName;
        this.phone = phone;
        this.email = email;
        this.address = address;
        this.cashTotal = cashTotal;
        this.bankTotal = bankTotal;
        this.creditTotal = creditTotal;
        this.debitTotal = debitTotal;
        this.count = count;
        this.grandTotal = grandTotal;
        this.note = note;
    }
}
