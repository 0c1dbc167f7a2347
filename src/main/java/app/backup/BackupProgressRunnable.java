/*
 * Runs on the UI thread and writes a label plus a percent into the task's progress dialog. For
 * example, progress 40 in mode 1 gives the uploading label followed by " 40%".
 */
package app.backup;

import app.config.InvoiceHelper;

import melnoria.gstbillingapp.R;

import libraries.resizetext.RobotoBold;

public final class BackupProgressRunnable implements Runnable {

    public final BackupTask outer;
    public final int       progress;
    public final int       mode;     // 0 = zipping , 1 = upload

    public BackupProgressRunnable(BackupTask task, int progress, int mode) {
        this.outer    = task;
        this.progress = progress;
        this.mode     = mode;
    }

    @Override public void run() {
        switch (mode) {
            // Uses progressDialog without a null check, so the dialog must already exist when this
            // runs; onPreExecute creates it before any background work starts.
            case 0 -> ((RobotoBold) outer.progressDialog.secondary)
                    .setText(InvoiceHelper.getStringRes(R.string.Creating_Backup) + " " + progress + "%");
            default -> ((RobotoBold) outer.progressDialog.secondary)
                    .setText(InvoiceHelper.getStringRes(R.string.Uploading) + " " + progress + "%");
        }
    }
}
