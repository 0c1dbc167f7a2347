/*
 * A name and amount pair; the amount is a boxed Double and may be null.
 */
package sheet;

/** The balance of one money account (cash or a bank) on the balance sheet. */
public class PaymentBalance {
    public final String name;
    public final Double amount;

    public PaymentBalance(String name, Double amount) {
        this.name = name;
        this.amount = amount;
    }
}
