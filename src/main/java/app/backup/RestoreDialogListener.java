/*
 * Feeds a restore step's outcome back to RestoreTask: onComplete(true) marks the current item
 * done, while false reports failure, and both continue the chain.
 */
package app.backup;

import app.dialog.ActionCallback;

import app.menu.ContentReceiver;

public final class RestoreDialogListener implements ContentReceiver, ActionCallback {

    public final RestoreTask outer;
    public RestoreDialogListener(RestoreTask task) { this.outer = task; }

    @Override public void refresh() {
        outer.prefs.setSelectedDatabase("");
        // Clears the selected database name, then ends the whole process.
        System.exit(0);
    }
    @Override public void onComplete(boolean confirmed) {
        if (confirmed) outer.markCurrentDone();
        else           outer.reportFailure();
    }
}
