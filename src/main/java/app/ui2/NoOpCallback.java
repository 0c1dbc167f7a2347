/*
 * Implements ActionCallback with a refresh that does nothing.
 */
package app.ui2;

import app.dialog.ActionCallback;

public final class NoOpCallback implements ActionCallback {
    @Override
    public final void refresh() {
    }
}
