package app.billing;

/**
 * Mutable name with a count. Both fields can be reassigned after construction. The count is the
 * row's id (account, group or category), which callers also read as id, position and groupId.
 */
public final class AccountItem {
    public String name;
    public int count;
    public int id;
    public int position;
    public int groupId;
    public int accountId;
    public int keyId;
    /** Extra text shown at the end of the row. */
    public String label = "";

    public AccountItem(String name, int count) {
        this.name = name;
        this.count = count;
        this.id = count;
        this.position = count;
        this.groupId = count;
        this.accountId = count;
        this.keyId = count;
    }

    /** Spinners show the name. */
    @Override
    public String toString() {
        return name;
    }
}
