package androidx.recyclerview.widget;

/** Base of the holders that a list hands to its rows' option menus. */
public class x_2 {
}
