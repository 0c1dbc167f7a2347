package app.math;

import java.util.ArrayList;

/**
 * Groups the periods, groups and accounts lists under one titled section.
 */
public final class ControlSection {
    public String title;
    public ArrayList selected = new ArrayList<>();
    public final ArrayList periods = new ArrayList<>();
    public final ArrayList groups = new ArrayList<>();
    public final ArrayList accounts = new ArrayList<>();
}
