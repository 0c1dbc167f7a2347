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
}
