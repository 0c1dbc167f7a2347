/*
 * Handles a tap on one row of the Drive file list and reads the file at its position from the
 * owning adapter. Mode 0, set when the activity's "fun" extra is 1, opens a task menu: folders get
 * only Delete, files get Download and Delete, and the chosen index goes to a
 * DriveFileActionListener with the matching mode. Any other mode is the restore flow: folders and
 * files whose names lack ".qpbm" get an alert, and a valid backup gets a yes/no confirmation whose
 * listeners are DriveFileActionListeners in modes 1 and 0.
 */
package app.ui;

import android.app.Activity;
import android.view.View;

import app.config.InvoiceHelper;
import app.dialog.DialogFactory;

import melnoria.gstbillingapp.R;

import java.util.ArrayList;
import java.util.List;

import objects.web.GoogleDriveFileHolder;

public final class DriveFileClickListener   implements View.OnClickListener {
    public final DriveFilesAdapter owner;
    public final int mode;
    /**
     * Index into owner.files taken at bind time; the list must still hold an item at this index
     * when the click arrives.
     */
    public final int position;

    public DriveFileClickListener(DriveFilesAdapter argOwner, int pos, int selectionType) {
        this.mode = selectionType;
        this.owner = argOwner;
        this.position = pos;
    }

    @Override
    public void onClick(View widget) {
        final int mode = this.mode;
        final int position = this.position;
        final DriveFilesAdapter owner = this.owner;
        // The default branch is written first but runs only for modes other than 0.
        switch (mode) {
            default: {
                List fileList = owner.files;
                GoogleDriveFileHolder targetFile = (GoogleDriveFileHolder) fileList.get(position);
                String mimeType = targetFile.getMimeType();
                String driveFolderMime = "application/vnd.google-apps.folder";
                // A Drive folder is recognised only by this MIME type, compared without regard to
                // case; folders cannot be restored.
                boolean isFolder = mimeType.equalsIgnoreCase(driveFolderMime);
                if (isFolder) {
                    String invalidText = InvoiceHelper.getStringRes(R.string.Select_a_Valid_Backup_File);
                    InvoiceHelper.showAlert(invalidText);
                } else {
                    List fileList2 = owner.files;
                    GoogleDriveFileHolder targetFile2 = (GoogleDriveFileHolder) fileList2.get(position);
                    String fileName2 = targetFile2.getName();
                    String backupExtension = ".qpbm";
                    // This is a substring test, so a name that contains ".qpbm" anywhere, such as
                    // "a.qpbm.bak", passes.
                    boolean isValidBackup = fileName2.contains(backupExtension);
                    if (isValidBackup) {
                        DialogFactory dialogCallback = new DialogFactory(owner.activity);

                        String restoreBackup = InvoiceHelper.getStringRes(R.string.Restore_Backup);
                        List fileList3 = owner.files;
                        GoogleDriveFileHolder targetFile3 = (GoogleDriveFileHolder) fileList3.get(position);
                        String name = targetFile3.getName();
                        // The message reads the Restore_Backup text, a space, the file name and "
                        // ?".
                        String message = restoreBackup + " " + name + " ?";
                        dialogCallback.message = message;

                        String alertText = InvoiceHelper.getStringRes(R.string.Alert);
                        dialogCallback.title = alertText;

                        int iconResource = R.drawable.setting;
                        dialogCallback.setIconResource(iconResource);

                        String yesText = InvoiceHelper.getStringRes(R.string.YES);
                        // The accept listener's mode 1 makes its refresh copy the backup into the
                        // cache; the cancel listener's mode 0 makes refresh do nothing.
                        DriveFileActionListener acceptListener = new DriveFileActionListener(this, 1);
                        dialogCallback.positiveText = yesText;
                        dialogCallback.onAcceptListener = acceptListener;

                        String noText = InvoiceHelper.getStringRes(R.string.NO);
                        DriveFileActionListener cancelListener = new DriveFileActionListener(this, 0);
                        dialogCallback.negativeText = noText;
                        dialogCallback.onCancelListener = cancelListener;

                        dialogCallback.cancelable = true;
                        dialogCallback.showAlertDialog();
                    } else {
                        String invalidText2 = InvoiceHelper.getStringRes(R.string.Select_a_Valid_Backup_File);
                        InvoiceHelper.showAlert(invalidText2);
                    }
                }

                return;
            }
            // Task menu: the order of the items added here fixes the indexes that
            // DriveFileActionListener.remove2 expects.
            case 0: {
                List<GoogleDriveFileHolder> fileList = owner.files;
                GoogleDriveFileHolder targetFile = fileList.get(position);
                String mimeType = targetFile.getMimeType();
                boolean isFolder = mimeType.equalsIgnoreCase("application/vnd.google-apps.folder");
                Activity context = owner.activity;
                ArrayList folderArrayList;
                if (isFolder) {
                    folderArrayList = new ArrayList();
                    String str;
                    str = InvoiceHelper.getStringRes(R.string.Delete);
                    folderArrayList.add(str);

                    DialogFactory dialogFactory = new DialogFactory(context);
                    String x = InvoiceHelper.getStringRes(R.string.Tasks);
                    dialogFactory.title = x;
                    boolean cancelable = true;
                    dialogFactory.cancelable = cancelable;
                    // Mode 0 tells the listener that index 0 means Delete.
                    DriveFileActionListener listener = new DriveFileActionListener(this, 0);
                    dialogFactory.items = folderArrayList;
                    dialogFactory.onDateListener = listener;
                    dialogFactory.showListDialog();
                } else {
                    folderArrayList = new ArrayList();
                    String x = InvoiceHelper.getStringRes(R.string.Download);
                    // Download must stay at index 0 and Delete at index 1 to match what remove2
                    // does in mode 1.
                    folderArrayList.add(x);

                    String str = InvoiceHelper.getStringRes(R.string.Delete);
                    folderArrayList.add(str);

                    DialogFactory dialogFactory2 = new DialogFactory(context);
                    String x2 = InvoiceHelper.getStringRes(R.string.Tasks);
                    dialogFactory2.title = x2;
                    boolean cancelable = true;
                    dialogFactory2.cancelable = cancelable;
                    DriveFileActionListener listener = new DriveFileActionListener(this, 1);
                    dialogFactory2.items = folderArrayList;
                    dialogFactory2.onDateListener = listener;
                    dialogFactory2.showListDialog();
                }
            }
        }
    }
}
