/*
 * One-method callback that takes a single int and returns nothing.
 */
package app.dialog;

public interface DriveCallback {
    void remove2(int i);
}
