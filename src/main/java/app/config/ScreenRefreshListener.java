/*
 * Declares one no-argument callback with no result.
 */
package app.config;

/** Asked by a list's scroll listener to load the next page of the screen's list. */
public interface ScreenRefreshListener {
    void refreshScreen();
}
