/*
 * Starts a backup when a backup option in a dialog is clicked. The index given at construction
 * selects the BackupTask mode, and the dialog is cancelled right after the task is started.
 */
package app.invoice.pdf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import app.backup.BackupTask;
import app.ledger.DatabaseHelper;

public final class BackupOptionListener implements View.OnClickListener {
    public final int i;
    public final Activity activity;
    public final Dialog dialog;

    public BackupOptionListener(Activity activity, DatabaseHelper databaseHelper, Dialog dialog, int i) {
        this.i = i;
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.i;
        Dialog dialog = this.dialog;
        Activity activity = this.activity;
        // Index 0 runs BackupTask with mode 1; any other index, including a negative one, uses
        // mode 2.
        switch (i) {
            case 0:
                BackupTask backupTask = new BackupTask(activity, activity, 1);
                backupTask.execute(new String[0]);
                dialog.cancel();
                return;
            default:
                BackupTask backupTask2 = new BackupTask(activity, activity, 2);
                backupTask2.execute(new String[0]);
                dialog.cancel();
                return;
        }
    }
}
