/*
 * Callback contract for receiving a selected or unselected state change.
 */
package app.ui2;

public interface ToggleTarget {

    void onToggled(boolean selected);
}
