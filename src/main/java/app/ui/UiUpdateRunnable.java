/*
 * Runs one small UI action on target with an int value, chosen by mode. Mode 0 shows the download
 * percentage in a DriveFilesAdapter's dialog, mode 1 cancels a SystemForegroundService
 * notification by id, mode 2 sets a Walkthrough window's status bar colour, and any other mode
 * shows the restore percentage for a RestoreTask.
 */
package app.ui;

import androidx.work.impl.foreground.SystemForegroundService;

import app.backup.RestoreTask;
import app.config.InvoiceHelper;

import melnoria.gstbillingapp.R;
import melnoria.gstbillingapp.account.Walkthrough;

import libraries.resizetext.RobotoBold;

public final class UiUpdateRunnable   implements Runnable {
    public final Object target;
    public final int value;
    public final int mode;

    public UiUpdateRunnable(Object target, int value, int mode) {
	        this.mode = mode;
        this.target = target;
        this.value = value;
    }

    @Override
    public void run() {
	                switch (this.mode) {
            case 0:
                // target must be the type this mode expects, or the cast throws.
                DriveFilesAdapter adapter = (DriveFilesAdapter) target;

                String downloadingStr = InvoiceHelper.getStringRes(R.string.Downloading);
                // value is appended as a percentage after the Downloading text, e.g. 42 gives "…
                // 42%".
                String msg = downloadingStr + " " + value + "%";

                // The dialog's secondary view must be a RobotoBold for this cast to work.
                RobotoBold msgView = (RobotoBold) adapter.dialog.secondary;
                msgView.setText(msg);
                break;
            case 1:
                ((SystemForegroundService)target).cancelNotification(value);
                break;
            case 2:
                ((Walkthrough)target).window.setStatusBarColor(value);
                break;
            default:
                // Every mode not listed above is treated as restore progress, so target must be a
                // RestoreTask.
                RestoreTask task = (RestoreTask) target;

                String restoringStr = InvoiceHelper.getStringRes(R.string.Restoring);
                String msg2 = restoringStr + " " + value + "%";

                RobotoBold msgTextView = (RobotoBold) task.progressDialog.secondary;
                msgTextView.setText(msg2);
        }
    }
}
