package app.model3;

import java.io.Serializable;

/**
 * Plain serializable holder for one row's display and selection state. Every field is public and
 * mutable.
 */
public final class BusinessInfoRecord implements Serializable {
    public String title;
    public String subtitle;
    public boolean checked;
    public boolean enabled;
    public String value;
    public int position;
    public int type;
    public boolean visible;
    public boolean selected;
    public boolean editable;
    public String tag;
}
