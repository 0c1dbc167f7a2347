/*
 * One mutable holder shared by three kinds of setting row; each screen reads the fields its kind
 * uses.
 */
package app.params;

/**
 * A named setting row: an item specification with its label and visibility, a custom field, or a
 * category with its shown/hidden status.
 */
public class ParamItem {
    public int id;
    public String key = "";
    public String name = "";
    public String label = "";
    public String hint = "";
    public int type;
    public int isVisible;
    public int status;
    public int checked;
    public int toggle;
    public int print;
    public int locked;

    public ParamItem() {
    }

    public ParamItem(String key, String label, int isVisible) {
        // Copies key to name, label to hint, and isVisible to status, checked and toggle. print
        // and locked stay 0.
        this.key = key;
        this.name = key;
        this.label = label;
        this.hint = label;
        this.isVisible = isVisible;
        this.status = isVisible;
        this.checked = isVisible;
        this.toggle = isVisible;
    }
}
