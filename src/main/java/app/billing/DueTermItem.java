/*
 * Mutable holder for one payment term. The constructor copies each value into a second field
 * (label from termName, days from termDays, mode from isDefault). The pairs start equal, but
 * because the fields are public they can later be changed separately.
 */
package app.billing;

/**
 * A payment term (due_terms row): name and days until due; isDefault 1 marks the term picked for
 * new bills. The "Custom" entry has autoId 0 and days -1.
 */
public final class DueTermItem {
    public int autoId;
    public int isDefault;
    public String termName;
    public String label;
    public int termDays;
    public int days;
    /** Same as isDefault: 1 for the term picked for new bills. */
    public int mode;
    public boolean editable;

    public DueTermItem(int autoId, int isDefault, String termName, int termDays, boolean editable) {
        this.autoId = autoId;
        this.isDefault = isDefault;
        this.termName = termName;
        this.label = termName;
        this.termDays = termDays;
        this.days = termDays;
        this.mode = isDefault;
        this.editable = editable;
    }
}
