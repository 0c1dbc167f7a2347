package app.math;

import java.util.ArrayList;

/**
 * One titled section of the sectioned menus that ReportMenuAdapter draws (the control panel and
 * the reports menu): parallel lists of entry labels, descriptions and icons, and the checked
 * (highlighted) state of each entry.
 */
public final class ControlSection {
    public String title;
    public ArrayList checked = new ArrayList<>();
    public final ArrayList labels = new ArrayList<>();
    /** The control panel fills the labels under this name; it is the same list. */
    public final ArrayList titles = labels;
    public final ArrayList descriptions = new ArrayList<>();
    public final ArrayList icons = new ArrayList<>();
}
