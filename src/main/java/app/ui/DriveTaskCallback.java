/*
 * One callback class serves Drive download and delete tasks, and its mode chooses the reaction. As
 * a progress sink it posts percentage updates to the UI thread, on success it toasts and dismisses
 * the adapter's dialog, and on failure it shows an alert with the error. Modes 1 and 2 report the
 * failure or success of a single delete, and a success also reloads the list. Modes 3 and 4 count
 * the results of a bulk delete and report once every file in owner.files has answered; remaining
 * modes are treated as downloads.
 */
package app.ui;

import android.util.Log;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

import app.config.InvoiceHelper;
import app.dialog.ActionCallback;
import app.drive.ProgressCallback;

import melnoria.gstbillingapp.R;

public final class DriveTaskCallback implements ProgressCallback, OnFailureListener, OnSuccessListener, ActionCallback {
    public final int mode;
    public final DriveFilesAdapter owner;

    public DriveTaskCallback(DriveFilesAdapter adapter, int selectionType) {
        this.mode = selectionType;
        this.owner = adapter;
    }

    @Override
    public void onProgress(int progress) {
	       // runOnUiThread lets this be called from a worker thread while the text is set on the
	       // main thread; both branches post the same mode-0 update, so every mode shows the
	       // Downloading percentage.
	       final int mode = this.mode;
        final DriveFilesAdapter owner = this.owner;
        switch (mode) {
            case 0:
                owner.activity.runOnUiThread(new UiUpdateRunnable(owner, progress, 0));
                break;
            default:
                owner.activity.runOnUiThread(new UiUpdateRunnable(owner, progress, 0));
        }
    }

    @Override
    public void onSuccess(Object task) {
	      // The result is cast to Void, so the task must finish with null; every branch then
	      // passes to onOperationDone for the mode-specific work.
	      switch (this.mode) {	
	                default:
                Void voidTask = (Void)task;
                onOperationDone();
                break;
            case 2:
                Void deleteTask = (Void)task;
                onOperationDone();
                break;
            case 4:
                Void operationTask = (Void)task;
                onOperationDone();

        }
    }

    public void onOperationDone() {
	         switch (this.mode) {
            default:
                String logTag8 = "TAG";
                Log.d(logTag8, "onSuccess: Download");
                String cachedString = InvoiceHelper.getStringRes(R.string.Download_Success);
                InvoiceHelper.showShortToast(cachedString);
                owner.dismissDialog();
                break;
            case 2:
                String deleteSuccess = InvoiceHelper.getStringRes(R.string.Delete_Success);
                InvoiceHelper.showShortToast(deleteSuccess);
                owner.dismissDialog();
                // Reloading after a single delete refreshes the list on screen.
                owner.driveFiles.loadDriveFiles();
                break;
            case 4:
                // Counts first, then compares with files.size(), so the summary and reload happen
                // only on the answer that brings deletes plus failures up to the list size, e.g.
                // with 5 files, 4 deleted and 1 failed, on the fifth answer.
                ++owner.deletedCount;
                int count = owner.deletedCount + owner.failedCount;
                if (count == owner.files.size()) {
                    // The wording with "Failed" is used only when at least one delete failed.
                    if (owner.failedCount > 0) {
                        String detailedMsg = owner.deletedCount + " File(s) deleted," + owner.failedCount + " Failed";
                        InvoiceHelper.showAlert(detailedMsg);
                    } else {
                        String successMsg = owner.deletedCount + " File(s)  deleted";
                        InvoiceHelper.showAlert(successMsg);
                    }

                    owner.dismissDialog();
                    owner.driveFiles.loadDriveFiles();
                }
        }
    }

    @Override
    public void refresh() {
	        // Does nothing, which lets this class act as a dialog's cancel action.
	        return;
    }

    @Override
    public void onFailure(Exception error) {
	        switch (this.mode) {
            // Mode 1 is a failed single delete.
            case 1: {
                DriveFilesAdapter adapter = owner;
                String errorPrefix = InvoiceHelper.getStringRes(R.string.Delete_Failed);
                String errorDetail = errorPrefix + ". " + error;
                InvoiceHelper.showAlert(errorDetail);
                adapter.dismissDialog();
                return;
            }
            case 3: {
                // Mirrors the success counter in onOperationDone, so whichever answer arrives last
                // shows the summary.
                ++owner.failedCount;
                int count = owner.deletedCount + owner.failedCount;
                if (count == owner.files.size()) {
                    if (owner.failedCount > 0) {
                        String detailedMsg = owner.deletedCount + " File(s) deleted," + owner.failedCount + " Failed";
                        InvoiceHelper.showAlert(detailedMsg);
                    } else {
                        String successMsg = owner.deletedCount + " File(s)  deleted";
                        InvoiceHelper.showAlert(successMsg);
                    }

                    owner.dismissDialog();
                    owner.driveFiles.loadDriveFiles();
                }

                return;
            }
            case 6: {
                DriveFilesAdapter adapter = owner;
                String downloadMsg = "onFailure: Download" + error;
                Log.d("TAG", downloadMsg);
                String errorPrefix = InvoiceHelper.getStringRes(R.string.Download_Failed);
                String errorDetail = errorPrefix + ". " + error;
                InvoiceHelper.showAlert(errorDetail);
                adapter.dismissDialog();
                return;
            }
            default: {
                DriveFilesAdapter adapter = owner;
                String downloadMsg = "onFailure: Download" + error;
                Log.d("TAG", downloadMsg);
                String errorPrefix = InvoiceHelper.getStringRes(R.string.Download_Failed);
                String errorDetail = errorPrefix + ". " + error;
                InvoiceHelper.showAlert(errorDetail);
                adapter.dismissDialog();
            }
        }
    }
}
