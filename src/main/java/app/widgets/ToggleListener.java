/*
 * Callback interface with one method that receives the new checked state.
 */
package app.widgets;

/** Told when a check box or switch is turned on or off. */
public interface ToggleListener {
    void onToggle(boolean checked);
}
