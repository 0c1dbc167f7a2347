/*
 * Single-method callback that receives a position rather than the picked entry itself.
 */
package app.dialog;

/** Hears which entry of an options list was picked (its index in the list). */
public interface OptionSelectedListener {
    void onOptionSelected(int option);
}
