/*
 * Acts on the choices made in the Drive file dialogs that DriveFileClickListener opens, always
 * working on the file at the click listener's position in the adapter's list. In remove2 the mode
 * says which list dialog was shown: mode 0 is the folder menu, where index 0 is Delete, and other
 * modes are the file menu, where index 0 is Download and index 1 is Delete. refresh does nothing
 * in mode 0; in other modes it copies the file into the external cache directory through
 * downloadToFile. Both delete paths go through DriveFilesAdapter.showDeleteConfirm.
 */
package app.ui;

import android.content.Intent;
import android.os.Build;
import android.os.Environment;

import com.bumptech.glide.AppUtils;

import app.dialog.ActionCallback;
import app.dialog.DriveCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import objects.web.GoogleDriveFileHolder;

public final class DriveFileActionListener implements DriveCallback, ActionCallback {
    public final DriveFileClickListener holder;
    public final int mode;

    public DriveFileActionListener(DriveFileClickListener holder, int attr) {
        this.mode = attr;
        this.holder = holder;
    }

    /**
     * Builds the file for name under base and rejects it unless its canonical path lies strictly
     * below base's canonical path, so names such as "../x" cannot leave the directory. A name that
     * resolves to base itself also fails, because the check needs a separator after the base path.
     * A null base is compared against the canonical path of the working directory.
     */
    private static File resolveInside(File base, String name) throws IOException {
        File target = new File(base, name);
        String basePath = (base != null ? base : new File("")).getCanonicalPath();
        String targetPath = target.getCanonicalPath();
        if (!targetPath.startsWith(basePath + File.separator)) {
            throw new IOException("Invalid file name: " + name);
        }
        return target;
    }

    @Override
    public void remove2(int index) {
	 // index is the position of the chosen item in the list dialog; index values that no branch
	 // handles do nothing.
	 final int mode = this.mode;
        final DriveFileClickListener holder = this.holder;
        switch(mode) {
            case 0:
                // The folder menu has only one item, Delete.
                if (index == 0) {
                    DriveFilesAdapter adapter = holder.owner;
                    GoogleDriveFileHolder targetFile = (GoogleDriveFileHolder) adapter.files.get(holder.position);
                    DriveFilesAdapter.showDeleteConfirm(adapter, targetFile);
                }
                break;
            default:
                if (index == 0) {
                    DriveFilesAdapter adapter = holder.owner;
                    List fileList = adapter.files;
                    GoogleDriveFileHolder targetFile = (GoogleDriveFileHolder)fileList.get(holder.position);
                    String fileName = targetFile.getName();
                    // The chosen position goes into the shared AppUtils.maxItems and is also used
                    // as the request code; DriveFilesAdapter.downloadSelected later reads the same
                    // field to find which file to download.
                    AppUtils.maxItems = holder.position;
                    Intent intent = new Intent("android.intent.action.CREATE_DOCUMENT");
                    intent.addCategory("android.intent.category.OPENABLE");
                    intent.setType("*/*");
                    // Spaces become underscores in the suggested title, e.g. "my backup.qpbm"
                    // becomes "my_backup.qpbm".
                    String sanitized = fileName.replaceAll(" ", "_");
                    intent.putExtra("android.intent.extra.TITLE", sanitized);
                    int sdkVersion = Build.VERSION.SDK_INT;
                    // The initial-location extra is only added on API 26 and above.
                    if (sdkVersion >= 26) {
                        intent.putExtra("android.provider.extra.INITIAL_URI", Environment.DIRECTORY_DOWNLOADS);
                    }

                    int requestCode = AppUtils.maxItems;
                    adapter.activity.startActivityForResult(intent, requestCode);
                }

                // Index 1 exists only in the file menu, where Delete comes after Download.
                if (index == 1) {
                    DriveFilesAdapter adapter = holder.owner;
                    GoogleDriveFileHolder targetFile = (GoogleDriveFileHolder) adapter.files.get(holder.position);
                    DriveFilesAdapter.showDeleteConfirm(adapter, targetFile);
                }
        }
    }

    @Override
    public void refresh() {
	         // Mode 0 ignores the call; other modes copy the selected Drive file into the app's
	         // external cache directory under its own name.
	         switch (this.mode) {
            case 0:
                break;
	 
            default:
                final DriveFileClickListener holder = this.holder;

                try {
                    DriveFilesAdapter adapter = holder.owner;
                    int position = holder.position;
                    File cacheDir = adapter.activity.getExternalCacheDir();
                    GoogleDriveFileHolder driveFile = (GoogleDriveFileHolder)adapter.files.get(position);
                    String fileName = driveFile.getName();
                    // resolveInside throws for a name that would leave the cache directory; that
                    // exception, like a failure to open the stream, is caught below and only
                    // printed, so no download starts.
                    File targetFile = resolveInside(cacheDir, fileName);
                    // The open stream is handed to downloadToFile, which passes it to the download
                    // task; it is not closed in this method.
                    FileOutputStream outputStream = new FileOutputStream(targetFile);
                    GoogleDriveFileHolder fileHolder = (GoogleDriveFileHolder)adapter.files.get(position);
                    adapter.downloadToFile(outputStream, targetFile,
                    fileHolder);
                } catch (Exception error) {
                    error.printStackTrace();
                }
                break;

        }
    }
}
