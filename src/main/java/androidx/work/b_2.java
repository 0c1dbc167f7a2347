/*
 * An empty ActionCallback for a cancel button. Its refresh does nothing, so cancelling leaves
 * every value as it was.
 */
package androidx.work;

import app.dialog.ActionCallback;

/**
 * Cancel action of the app's edit dialogs: cancelling only closes the dialog, so there is
 * nothing to do before it is dismissed.
 */
public final class b_2 implements ActionCallback {

    @Override
    public void refresh() {
        // Nothing to undo: the dialog changed nothing before it was cancelled.
    }
}
