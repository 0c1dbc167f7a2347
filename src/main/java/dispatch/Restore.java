/*
 * On confirmation, starts a RestoreTask that reads the backup from the picked file's uri.
 */
package dispatch;

import android.app.Activity;
import android.content.Intent;

import app.backup.RestoreTask;
import app.dialog.ActionCallback;

/**
 * Yes button of the "restore backup?" question asked after a backup file was picked: restores
 * the database from the picked file's uri.
 */
public final class Restore implements ActionCallback {
    public final Activity activity;
    public final Intent data;
    public final int kind;

    public Restore(Activity activity, Intent data, int kind, int variant) {
        this.activity = activity;
        this.data = data;
        this.kind = kind;
    }

    @Override
    public void refresh() {
        // The activity is passed as both of the first two arguments, and data.getData() gives the
        // picked file's uri.
        new RestoreTask(this.activity, this.activity, this.data.getData()).execute();
    }
}
