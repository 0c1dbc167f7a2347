/*
 * Implements ActionCallback with an empty refresh, so choosing this button leaves every screen and
 * record as it was.
 */
package app.menu;

import app.dialog.ActionCallback;

/** Cancel button of a choice dialog: the dialog closes itself, and nothing else happens. */
public final class DismissAction implements ActionCallback {
    @Override
    public void refresh() {
        // Closing the dialog, which the dialog does after this call, is the whole action.
    }
}
