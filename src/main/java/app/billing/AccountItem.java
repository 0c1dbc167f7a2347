package app.billing;

/**
 * Mutable name with a count. Both fields can be reassigned after construction.
 */
public final class AccountItem {
    public String name;
    public int count;

    public AccountItem(String name, int count) {
        this.name = name;
        this.count = count;
    }
}
