/*
 * Shows Drive files in a RecyclerView and starts the download and delete work behind each row.
 * onBindViewHolder gives each row an icon by folder or file type, the name with a readable size,
 * and a DriveFileClickListener whose mode comes from the "fun" int in the activity's launch
 * intent. Downloads run a DownloadTask on the DriveService executor, show progress through the
 * shared LoadingDialog, and report back through DriveTaskCallback or ClickDebouncer. The download
 * and binding paths use activity, files, driveApi and dialog without null checks, so these must be
 * set before those paths run.
 */
package app.ui;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.AppUtils;
import com.google.android.gms.tasks.Tasks;

import util.ErrorLogger;

import app.config.InvoiceHelper;
import app.dialog.DialogFactory;
import app.dispatch.ClickDebouncer;
import app.dispatch.LoadingDialog;
import app.drive.DownloadTask;
import app.drive.DriveService;
import app.menu.DataHelper;

import melnoria.gstbillingapp.R;
import melnoria.gstbillingapp.settings.GoogleDriveFiles;

import java.io.File;
import java.io.FileOutputStream;
import java.text.StringCharacterIterator;
import java.util.List;
import java.util.concurrent.Executor;

import objects.web.GoogleDriveFileHolder;

public final class DriveFilesAdapter extends RecyclerView.Adapter {
    public Activity activity;
    /**
     * Bulk-delete tallies; DriveTaskCallback compares their sum with files.size() to know when
     * every delete has answered.
     */
    public int deletedCount;
    public int failedCount;
    public DriveService driveApi;
    public GoogleDriveFiles driveFiles;
    public List files;
    public LoadingDialog dialog;
    public DataHelper progressDialog;
  

    /**
     * Asks before deleting a file with a message such as "Delete name ?". The accept listener is a
     * LoadingDialog in mode 2 built for this file; the cancel listener is a DriveTaskCallback in
     * mode 5, whose refresh does nothing.
     */
    public static void showDeleteConfirm(DriveFilesAdapter adapter, final GoogleDriveFileHolder file) {

        DialogFactory dialogFactory = new DialogFactory(adapter.activity);
        String y = InvoiceHelper.getStringRes(R.string.Delete);
        String x = file.getName();
        String sb = "" + y +
                " " +
                x +
                " ?";
        dialogFactory.message = sb;
        String z = InvoiceHelper.getStringRes(R.string.Alert);
        dialogFactory.title = z;
        int rDrawable = R.drawable.delbig;
        dialogFactory.setIconResource(rDrawable);
        String yes = InvoiceHelper.getStringRes(R.string.YES);
        LoadingDialog listener = new LoadingDialog(adapter, file, 2);
        dialogFactory.positiveText = yes;
        dialogFactory.onAcceptListener = listener;
        String no = InvoiceHelper.getStringRes(R.string.NO);
        DriveTaskCallback callback = new DriveTaskCallback(adapter, 5);
        dialogFactory.negativeText = no;
        dialogFactory.onCancelListener = callback;
        dialogFactory.cancelable = true;
        dialogFactory.showAlertDialog();
    }

    /**
     * Does nothing while no LoadingDialog is attached.
     */
    public void dismissDialog() {
        LoadingDialog dialog = this.dialog;

        if (dialog != null) {
            dialog.dismissDialog();
        }

    }

    /**
     * Downloads the file whose index DriveFileActionListener left in AppUtils.maxItems into the
     * given stream. Progress goes to a mode-8 callback that posts UiUpdateRunnable updates;
     * success goes to mode 7, which toasts and dismisses the dialog, and failure goes to mode 6,
     * which shows an alert and dismisses it.
     */
    public void downloadSelected(FileOutputStream fileOutputStream) {
        String progressMsg = InvoiceHelper.getStringRes(R.string.Downloading);
        this.dialog.showProgressDialog(this.activity, progressMsg);
        List fileList = this.files;
        int selectedIndex = AppUtils.maxItems;
        GoogleDriveFileHolder selectedFile = (GoogleDriveFileHolder) fileList.get(selectedIndex);
        String fileId = selectedFile.getId();
        DriveTaskCallback callback = new DriveTaskCallback(this, 8);
        DriveService driveService = this.driveApi;
        Executor executor = driveService.executor;

       DownloadTask task = new DownloadTask(driveService, fileId, callback, fileOutputStream);
        // Tasks.call runs the task on the executor; listeners added without an executor run on the
        // main thread.
        Tasks.call(executor, task).addOnSuccessListener(new DriveTaskCallback(this, 7)).addOnFailureListener(new DriveTaskCallback(this, 6));
    }

    /**
     * Same flow as downloadSelected, but for a given Drive file and local target. On success a
     * ClickDebouncer in mode 2 receives the local file; a failure goes to a mode-9 callback, which
     * falls into the default download-failed alert.
     */
    public void downloadToFile(FileOutputStream fileOutputStream, File file, GoogleDriveFileHolder fileHolder)  {

        String progressMsg = InvoiceHelper.getStringRes(R.string.Downloading);
        this.dialog.showProgressDialog(this.activity, progressMsg);
        DriveService driveService;

        String fileId = fileHolder.getId();
        DriveTaskCallback callback = new DriveTaskCallback(this, 0);
        driveService = this.driveApi;
        Executor executor = driveService.executor;

        DownloadTask downloadTask = new DownloadTask(driveService, fileId, callback, fileOutputStream);
        Tasks.call(executor, downloadTask)
                .addOnSuccessListener(new ClickDebouncer(this, file, 2))
                .addOnFailureListener(new DriveTaskCallback(this, 9));

    }

    @Override
    public int getItemCount() {


        // files must be non-null whenever the RecyclerView asks for the count.
        return files.size();

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        DriveFileViewHolder fileHolder = (DriveFileViewHolder) holder;
        List fileList = this.files;
        GoogleDriveFileHolder driveFile = (GoogleDriveFileHolder) fileList.get(position);
        String mimeType = driveFile.getMimeType();
        String driveFolderMime = "application/vnd.google-apps.folder";
        boolean isFolder = mimeType.equalsIgnoreCase(driveFolderMime);
        int folderIcon;
        if (isFolder) {
            folderIcon = R.drawable.foldericon;
            fileHolder.icon.setImageResource(folderIcon);
        } else {
            folderIcon = R.drawable.planad;
            fileHolder.icon.setImageResource(folderIcon);
        }
        TextView textView = fileHolder.title;
        List fileList3 = this.files;
        GoogleDriveFileHolder targetFile3 = (GoogleDriveFileHolder) fileList3.get(position);
        String name = targetFile3.getName();
        StringBuilder stringBuilder = new StringBuilder();

        StringBuilder stringBuilder2 = stringBuilder.append(name);
        String x = " (";
        StringBuilder stringBuilder3 = stringBuilder2.append(x);

        List fileList4 = this.files;

        GoogleDriveFileHolder targetFile4 = (GoogleDriveFileHolder) fileList4.get(position);
        long size = targetFile4.getSize();
        StringBuilder stringBuilder4 = stringBuilder3;
        // Sizes strictly between -1000 and 1000 print as plain bytes, e.g. 512 gives "512 B".
        long unit1 = 1000;
        long unit2 = -1000;


        // human-readable size with SI prefixes (kB, MB, GB, ...)
        String z;
        if (unit2 < size && size < unit1) {
            String sufix = " B";
            z = size + sufix;
        } else {
            long size2 = size;
            StringCharacterIterator iterator = new StringCharacterIterator("kMGTPE");

            // Each pass divides by 1000 and moves to the next prefix, and the loop stops once the
            // magnitude is below 999950, so the final division by 1000.0 stays under 999.95 and
            // cannot round up to "1000.0". Example: 1234567 divides once to 1234, the iterator
            // moves from k to M, and 1234/1000.0 prints as "1.2MB"; 1500 skips the loop and prints
            // "1.5kB".
            while (size2 <= -999950L || size2 >= 999950L) {
                size2 /= unit1;
                iterator.next();
            }

            // String.format uses the default locale, so the decimal separator follows the device's
            // locale.
            String sizeFormat = "%.1f%cB";
            Double scaledSize = Double.valueOf(size2 / 1000.0);

            Character unitChar = Character.valueOf(iterator.current());
            z = String
                    .format(sizeFormat, scaledSize, unitChar);

        }

        String rightBracket = ")";
        // The final text is "name (size)", e.g. "backup.qpbm (1.5kB)".
        String displayText = stringBuilder4.append(z).append(rightBracket).toString();
        textView.setText(displayText);
        Activity fileActivity = this.activity;
        // The launch intent's "fun" extra picks the row action: 1 gives the task menu (listener
        // mode 0) and 2 gives the restore flow (listener mode 1); any other value attaches no
        // listener here. getExtras() is used without a check, so the intent must carry extras.
        int intent = fileActivity.getIntent().getExtras().getInt("fun");
        LinearLayout container;
        if (intent == 1) {
            container = fileHolder.container;
            DriveFileClickListener clickListener = new DriveFileClickListener(this, position, 0);
            container.setOnClickListener(clickListener);
        }

        if (fileActivity.getIntent().getExtras().getInt("fun") == 2) {
            container = fileHolder.container;
            DriveFileClickListener clickListener = new DriveFileClickListener(this, position, 1);
            container.setOnClickListener(clickListener);
        }

        return;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same layout, and viewType is ignored.
        int rowLayout = R.layout.driverow;

        View itemView = ErrorLogger.inflate(parent, rowLayout, parent, false);
        DriveFileViewHolder fileHolder = new DriveFileViewHolder(itemView);
        fileHolder.title = itemView.findViewById(R.id.rowtext);
        fileHolder.icon = itemView.findViewById(R.id.img);
        fileHolder.container = itemView.findViewById(R.id.lin);
        return fileHolder;
    }
}
