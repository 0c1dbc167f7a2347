/*
 * Callback with a single no-argument refresh method that returns nothing.
 */
package app.dialog;

public interface ActionCallback {
    void refresh();
}
