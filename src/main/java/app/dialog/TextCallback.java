/*
 * One-method callback that takes a single String and returns nothing.
 */
package app.dialog;

public interface TextCallback {
    void apply(String str);
}
