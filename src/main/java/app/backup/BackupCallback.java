/*
 * Receives progress and outcome events for a BackupTask and turns them into UI updates. Progress
 * values are posted to the UI thread as a BackupProgressRunnable. Mode 0 selects the zipping label
 * and any other mode selects the upload label. Failure and success both dismiss the task's dialog
 * when it exists. Failure shows an alert with the exception. Success logs the returned file holder
 * as JSON, sets the pending subtitle, shows a toast and records the backup date. The mode field
 * only affects onProgress.
 */
package app.backup;

import android.util.Log;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.gson.Gson;

import app.config.InvoiceHelper;

import app.drive.ProgressCallback;

import melnoria.gstbillingapp.R;

import objects.web.GoogleDriveFileHolder;

/**
 * Callback used by {@link BackupTask}:
 * <ul>
 *   <li>mode 0 – progress updater while zipping</li>
 *   <li>any other mode – progress updater while uploading</li>
 * </ul>
 * The same class also handles upload failure and upload success.
 */
public final class BackupCallback implements ProgressCallback,
        OnFailureListener, OnSuccessListener {

    /**
     * The owning task; its activity and progressDialog are read through this field.
     */
    public final BackupTask outer;
    public final int mode;

    public BackupCallback(BackupTask task, int mode) {
        this.outer = task;
        this.mode  = mode;
    }

    // -------- ProgressCallback ---------------------------------------------
    @Override public void onProgress(int progress) {
        switch (mode) {
            case 0 -> {                              // ===== createBackup progress ===================
                // Progress can come from the background zip step or from the upload executor, so
                // the label update is posted to the UI thread.
                outer.activity.runOnUiThread(
                        new BackupProgressRunnable(outer, progress, 0));
            }
            default -> {                             // ===== uploadBackup progress ===================
                outer.activity.runOnUiThread(
                        new BackupProgressRunnable(outer, progress, 1));
            }
        }
    }

    // -------- OnFailureListener --------------------------------------------
    @Override public void onFailure(Exception e) {
        Log.d("TAG", "onFailure: " + e.getMessage());
        InvoiceHelper.showAlert(InvoiceHelper.getStringRes(R.string.Backup_to_Drive_Failed) + " " + e);
        if (outer.progressDialog != null) outer.progressDialog.dismissDialog();
    }

    // -------- OnSuccessListener --------------------------------------------
    @Override public void onSuccess(Object result) {
        // The upload task's result is cast directly; a result of any other type throws
        // ClassCastException here.
        GoogleDriveFileHolder holder = (GoogleDriveFileHolder) result;

        if (outer.progressDialog != null) outer.progressDialog.dismissDialog();
        Log.d("TAG", "onSuccess: " + new Gson().toJson(holder));
        InvoiceHelper.pendingSubtitle        = InvoiceHelper.getStringRes(R.string.BACKUP);
        InvoiceHelper.showShortToast(InvoiceHelper.getStringRes(R.string.Backup_Sucessful));
        InvoiceHelper.saveBackupDate();
    }
}
