/*
 * Builds a timestamped backup archive of the app's storage folder in the background, then saves,
 * shares or uploads it on the UI thread depending on action. onPreExecute opens the progress
 * dialog. doInBackground clears old temp folders, copies the storage root into a staging folder
 * with copyTree, zips that folder into a .qpbm file and deletes the staging copy. Success travels
 * in the backupPath field rather than the return value: onPostExecute treats a non-empty path as a
 * finished archive. BackupCallback instances report zip and upload progress, and the upload
 * outcome, back through progressDialog.
 */
package app.backup;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.tasks.Tasks;

import app.math.ReportMenuAdapter;

import app.config.InvoiceHelper;

import app.dispatch.LoadingDialog;

import app.drive.DriveService;
import app.drive.UploadTask;

import util.ErrorLogger;

import selection.SelectionState;

import com.bumptech.glide.e_2;

import com.google.android.gms.measurement.internal.a_2;

import melnoria.gstbillingapp.App;
import melnoria.gstbillingapp.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class BackupTask extends AsyncTask<String, Void, String> {
    public String backupPath = "";
    /**
     * Static because copyTree is static and recursive; any nested call sets it on error, and
     * doInBackground resets it right before the copy.
     */
    private static volatile boolean copyFailed;
    public final Context   context;
    public final Activity  activity;
    /**
     * Created in onPreExecute and dismissed on each finishing path; the callbacks check it for
     * null before use.
     */
    public LoadingDialog     progressDialog;
    /**
     * 1 saves the archive, 2 shares it through a chooser and 3 uploads it to Google Drive.
     */
    public final int       action;
    public String          backupName;

    // ════════════════════════════════════════════════════════════════════════
    // constructor
    // ════════════════════════════════════════════════════════════════════════
    public BackupTask(Activity context, Activity activity, int action) {
        // Both context and activity are Activity instances. context serves the Drive client and
        // the error dialog, while activity serves resources, UI-thread posts and intents.
        this.context        = context;
        this.activity       = activity;
        this.action         = action;
    }

    // ════════════════════════════════════════════════════════════════════════
    // file-copy helper  (recursive)
    // ════════════════════════════════════════════════════════════════════════
    public static void copyTree(File source, File target) {
        // The staging folder lives inside the folder being copied, so it is skipped by absolute
        // path, ignoring case, to keep the copy from recursing into itself.
        File skip = new File(e_2.q() +
                App.appContext.getResources().getString(R.string.backupdirec));

        try {
            if (source.isDirectory()) {
                if (!target.exists()) target.mkdir();
                String[] children = source.list();
                for (int i = 0; i < source.listFiles().length; i++) {
                    File child = new File(source, children[i]);
                    if (!child.getAbsolutePath().equalsIgnoreCase(skip.getAbsolutePath()))
                        copyTree(child, new File(target, children[i]));
                }
            } else {
                InputStream  in  = new FileInputStream(source);
                OutputStream out = new FileOutputStream(target);

                // Copies in 1 KB chunks. Any exception is logged and not rethrown; it sets
                // copyFailed so the caller can tell a partial copy from a complete one.
                byte[] buf = new byte[1024];
                int len;
                while ((len = in.read(buf)) > 0) out.write(buf, 0, len);
                in.close();
                out.close();
            }
        } catch (Exception e) { Log.e("Function.CopyDirec.err", e.toString()); copyFailed = true; }
    }

    // ════════════════════════════════════════════════════════════════════════
    // background work
    // ════════════════════════════════════════════════════════════════════════
    @Override protected String doInBackground(String... outputFormat) {

        /* 1️⃣  build backup file name -------------------------------------- */
        String ts   = new SimpleDateFormat("dd-MMM-yyyy-HH-mm-ss",
                Locale.ENGLISH).format(new Date());
        // base joins the prefix with a timestamp; the English month abbreviation and dashes give a
        // name without spaces or colons. base names both the staging folder and the archive file.
        String base = ErrorLogger.concat("Invoice_Maker_Backup_", ts, "");
        backupName  = a_2.h(base, ".qpbm");

        /* 2️⃣  clean up previous temp files -------------------------------- */
        File d1 = new File(e_2.q() +
                activity.getResources().getString(R.string.backupdirec));
        // These three folders sit under the storage root, so deleting them first keeps leftover
        // staging, share and temp PDF files out of the new backup before createAppFolders runs.
        if (d1.exists()) ReportMenuAdapter.deleteQuietly(d1);

        d1 = new File(e_2.q() +
                activity.getResources().getString(R.string.pathshare));
        if (d1.exists()) ReportMenuAdapter.deleteQuietly(d1);

        d1 = new File(e_2.q() +
                activity.getResources().getString(R.string.temppdf));
        if (d1.exists()) ReportMenuAdapter.deleteQuietly(d1);

        InvoiceHelper.createAppFolders(activity);

        /* 3️⃣  copy app files to backup staging ---------------------------- */
        File src  = new File(e_2.q());
        File dst  = new File(e_2.q() +
                activity.getResources().getString(R.string.backupdirec) + "/" + base);
        if (!dst.exists()) dst.mkdir();
        // Reset before the copy so that a failure left over from an earlier run does not abort
        // this one.
        copyFailed = false;
        copyTree(src, dst);

        // A non-empty backupPath is what onPostExecute treats as success. It is set here and
        // cleared below if the copy or the zip step fails.
        backupPath = e_2.q() +
                activity.getResources().getString(R.string.backupdirec) + "/" + base + ".qpbm";

        /* 4️⃣  zip the staging folder -------------------------------------- */
        try {
            // A partial copy is routed through the catch below, which clears backupPath so the UI
            // reports failure instead of handling an incomplete archive.
            if (copyFailed) throw new IOException("copy failed");
            File dir  = new File(e_2.q() +
                    activity.getResources().getString(R.string.backupdirec) + "/" + base);
            File dest = new File(backupPath);

            // Mode 0 makes the callback report zipping progress in the dialog.
            new SelectionState(2)
                    .zipFolder(dir, dest, new BackupCallback(this,0));


        } catch (Exception e) { e.printStackTrace(); backupPath = ""; }

        // The staging folder is removed on both success and failure; the archive is a sibling
        // file, base plus .qpbm, so it survives.
        ReportMenuAdapter.deleteQuietly(new File(e_2.q() +
                activity.getResources().getString(R.string.backupdirec) + "/" + base));
        return "";
    }

    // ════════════════════════════════════════════════════════════════════════
    // UI feed-back callbacks
    // ════════════════════════════════════════════════════════════════════════
    @Override protected void onPostExecute(String result) {

        // Runs on the UI thread after doInBackground; an empty backupPath means the copy or the
        // zip step failed.
        if (!backupPath.equalsIgnoreCase("")) {

            if (action == 1) {    // save backup
                e_2.b(activity, backupName, new File(backupPath));
                if (progressDialog != null) progressDialog.dismissDialog();
            }

            if (action == 2) {    // share backup via chooser
                if (progressDialog != null) progressDialog.dismissDialog();
                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                sendIntent.setType("*/*");
                InvoiceHelper.attachFileToIntent(new File(backupPath), sendIntent);
                sendIntent.setType("*/*");
                activity.startActivity(Intent.createChooser(sendIntent,
                        InvoiceHelper.getStringRes(R.string.Share_Backup)));
            }

            if (action == 3) {    // upload to Google Drive
                GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(activity);
                DriveService driveService   = new DriveService(
                        DriveService.createDrive(context, account));

                // UploadTask runs on the Drive service's executor. The mode 3 callback feeds
                // upload progress, because any non-zero mode shows the upload label. The success
                // and failure callbacks dismiss the dialog, which stays open until one of them
                // fires.
                Tasks.call(driveService.executor,
                                new UploadTask(driveService, new File(backupPath), new BackupCallback(this,3)))
                        .addOnSuccessListener(new BackupCallback(this,2))
                        .addOnFailureListener(new BackupCallback(this,1));
            }

        } else {   // failure path
            if (progressDialog != null) progressDialog.dismissDialog();
            InvoiceHelper.pendingSubtitle = InvoiceHelper.getStringRes(R.string.FAILED);
            InvoiceHelper.showMessageDialog(context, " Data Error");
        }

        int saved = InvoiceHelper.lastSelectedIndex;
    }

    @Override
    protected void onPreExecute() {
        // The dialog must exist before doInBackground starts, because zip progress updates write
        // to it without a null check.
        progressDialog = new LoadingDialog(23, null);
        String status = InvoiceHelper.getStringRes(R.string.Creating_Backup) + " 0%";
        progressDialog.showProgressDialog(activity, status);
    }

    @Override
    protected void onProgressUpdate(Void... values) { }
}
