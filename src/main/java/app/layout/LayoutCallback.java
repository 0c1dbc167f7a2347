/*
 * Callback through which a layout reports its current number of child views.
 */
package app.layout;

/** Gives the number of child views that a layout currently holds. */
public interface LayoutCallback {
    int getChildCount2();
}
