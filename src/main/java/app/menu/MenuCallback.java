/*
 * One interface carries both switches, so a single screen object can hear a check box and an async
 * result.
 */
package app.menu;

/**
 * Told of the two on/off switches of a screen: onItemEdited when a check box that edits an item
 * changes, onStateChanged when an asynchronous step reports success or failure.
 */
public interface MenuCallback {
    void onItemEdited(boolean checked);

    void onStateChanged(boolean success);
}
