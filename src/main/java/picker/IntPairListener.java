/*
 * Receives the old and new list positions whenever a picker's selected entry changes.
 */
package picker;

/**
 * Told by a picker dialog that the selection moved from one entry to another (both positions in
 * the picker's list).
 */
public interface IntPairListener {
    void onValueChanged(int prevPos, int newPos);
}
