/*
 * Receives results of Google Drive operations for the GoogleDriveFiles screen. onItems takes a
 * status code and a file list. On 1 it builds a DriveFilesAdapter wired to the screen's Drive
 * service and loading helper, and installs it as both the screen's fileWriter and the RecyclerView
 * adapter. On 2 to 4 it closes the screen with an alert. refresh, for any index other than 1,
 * deletes every listed file through that same fileWriter, so onItems must have succeeded first.
 */
package app.invoice.pdf;

import com.google.android.gms.tasks.Tasks;

import java.util.List;

import app.dialog.ActionCallback;
import app.dispatch.LoadingDialog;
import app.drive.DeleteFileTask;
import app.drive.DriveService;
import app.drive.ListCallback;
import app.menu.DataHelper;
import app.ui.DriveFilesAdapter;
import app.ui.DriveTaskCallback;
import melnoria.gstbillingapp.R;
import melnoria.gstbillingapp.settings.GoogleDriveFiles;
import app.config.InvoiceHelper;
import objects.web.GoogleDriveFileHolder;

public final class DriveFilesCallback implements ListCallback, ActionCallback {
    public final int i;
    public final GoogleDriveFiles activity;

    public DriveFilesCallback(GoogleDriveFiles googleDriveFiles, int i) {
        this.i = i;
        this.activity = googleDriveFiles;
    }

    @Override // app.drive.ListCallback
    public final void onItems(int i, List list) {
        GoogleDriveFiles googleDriveFiles = this.activity;
        // The loading dialog is dismissed for every status, including codes other than 1 to 4,
        // which do nothing else.
        googleDriveFiles.loadingDialog.dismiss();
        if (i == 1) {
            googleDriveFiles.getApplicationContext();
            DriveService driveService = googleDriveFiles.driveService;
            DataHelper dataHelper = googleDriveFiles.loadingDialog;
            DriveFilesAdapter driveFilesAdapter = new DriveFilesAdapter();
            driveFilesAdapter.deletedCount = 0;
            driveFilesAdapter.failedCount = 0;
            driveFilesAdapter.files = list;
            driveFilesAdapter.activity = googleDriveFiles;
            driveFilesAdapter.driveApi = driveService;
            driveFilesAdapter.progressDialog = dataHelper;
            driveFilesAdapter.driveFiles = googleDriveFiles;
            // The counters start at zero, and a separate LoadingDialog is created for the progress
            // shown while deleting in refresh.
            driveFilesAdapter.dialog = new LoadingDialog(23, null);
            googleDriveFiles.fileWriter = driveFilesAdapter;
            googleDriveFiles.recyclerView.setAdapter(driveFilesAdapter);
            // The notext view is made visible (0) for an empty list and gone (8) otherwise.
            if (list.size() == 0) {
                googleDriveFiles.findViewById(R.id.notext).setVisibility(0);
                return;
            } else {
                googleDriveFiles.findViewById(R.id.notext).setVisibility(8);
                return;
            }
        }
        // Codes 2, 3 and 4 correspond to revoked Drive permission, no internet and Drive being
        // unreachable, going by the alert each shows. The screen is finished before the alert
        // appears.
        if (i == 2) {
            googleDriveFiles.finish();
            InvoiceHelper.showAlert(InvoiceHelper.getStringRes(R.string.Drive_Permissions_Revoked));
        } else if (i == 3) {
            googleDriveFiles.finish();
            InvoiceHelper.showAlert(InvoiceHelper.getStringRes(R.string.Internet_not_Available));
        } else if (i == 4) {
            googleDriveFiles.finish();
            InvoiceHelper.showAlert(InvoiceHelper.getStringRes(R.string.Google_Drive_not_Accessible));
        }
    }

    @Override // app.dialog.ActionCallback
    public final void refresh() {
        switch (this.i) {
            case 1:
                return;
            default:
                GoogleDriveFiles googleDriveFiles = this.activity;
                DriveFilesAdapter driveFilesAdapter = googleDriveFiles.fileWriter;
                // Zeroing the counters before the loop gives each delete-all run fresh totals.
                driveFilesAdapter.deletedCount = 0;
                driveFilesAdapter.failedCount = 0;
                String stringRes = InvoiceHelper.getStringRes(R.string.Deleting);
                driveFilesAdapter.dialog.showProgressDialog(driveFilesAdapter.activity, stringRes);
                for (int i = 0; i < googleDriveFiles.fileWriter.files.size(); i++) {
                    DriveFilesAdapter driveFilesAdapter2 = googleDriveFiles.fileWriter;
                    GoogleDriveFileHolder googleDriveFileHolder = (GoogleDriveFileHolder) driveFilesAdapter2.files.get(i);
                    DriveService driveService = driveFilesAdapter2.driveApi;
                    String id = googleDriveFileHolder.getId();
                    driveService.getClass();
                    DeleteFileTask deleteFileTask = new DeleteFileTask(driveService, id);
                    // Each delete runs on the Drive service's executor through Tasks.call, and the
                    // loop only submits them. Each result reports back to the adapter through
                    // DriveTaskCallback, with code 4 on success and 3 on failure.
                    Tasks.call(driveService.executor, deleteFileTask).addOnSuccessListener(new DriveTaskCallback(driveFilesAdapter2, 4)).addOnFailureListener(new DriveTaskCallback(driveFilesAdapter2, 3));
                }
                return;
        }
    }
}
