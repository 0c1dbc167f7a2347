/*
 * One-method callback that takes an int and a String and returns nothing.
 */
package app.dialog;

public interface SelectionCallback {
    void select(int i, String str);
}
