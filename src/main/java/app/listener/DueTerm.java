package app.listener;

public final class DueTerm {
    public final String title;
    public final String subtitle;
    public final int count;
    public final String unit;
    public final String group;
    public final String reference;
    public String remark;
    public String value;
    public boolean enabled;
    public boolean selected;
    /** Rows of the payment link list: the bill's POSITION code and TIMESTAMP. */
    public int position;
    public String timestamp;
    /**
     * What the bill still owes, what is received against it now, and what stays owed after it;
     * keepPaid marks a row that came with an amount already received (editing a payment).
     */
    public String total;
    public String paid;
    public String balance;
    public boolean keepPaid;

    /**
     * The arguments map in order to title, subtitle, count, value, unit, group, reference,
     * enabled, selected; remark starts null.
     */
    public DueTerm(String str, String str2, int i, String str3, String str4, String str5, String str6, boolean z, boolean z2) {
        this.title = str;
        this.subtitle = str2;
        this.count = i;
        this.enabled = z;
        this.value = str3;
        this.unit = str4;
        this.group = str5;
        this.reference = str6;
        this.selected = z2;
        this.position = i;
        this.timestamp = str6;
        this.total = str2;
        this.paid = str3;
        this.balance = str2;
        this.keepPaid = str3 != null && !str3.isEmpty();
    }

    /**
     * Returns value, not title, and getGroup returns title; callers get these fields despite the
     * names.
     */
    public final String getTitle() {
        return this.value;
    }

    public final String getGroup() {
        return this.title;
    }

    public final boolean isEnabled() {
        return this.enabled;
    }

    /** Amount received against the bill. */
    public final String a() {
        return this.paid;
    }

    public final String b() {
        return this.title;
    }

    public final boolean c() {
        return this.selected;
    }
}
