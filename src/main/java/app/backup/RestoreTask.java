/*
 * Restores app data from a backup file picked by Uri, then reopens each restored company database
 * one at a time. doInBackground copies the Uri's content to a local file and checks it with
 * validateBackup, which reports to a CsvExporter; any exception sets corrupted. onPostExecute
 * queues every .qpb file in the database folder into restoreItems and starts restoreNext.
 * restoreNext handles one item per call and advances through markCurrentDone or reportFailure,
 * which RestoreDialogListener calls when a step finishes. After the last item it closes the dialog
 * and either finishes the activity or refreshes ManageCompany.
 */
package app.backup;

import android.app.Activity;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;

import dalvik.system.ZipPathValidator;

import app.config.InvoiceHelper;

import app.config.AppSettings;

import melnoria.gstbillingapp.App;
import melnoria.gstbillingapp.R;
import melnoria.gstbillingapp.settings.GoogleDriveFiles;
import melnoria.gstbillingapp.settings.ManageCompany;

import app.ledger.BalanceCalculator;
import app.ledger.DatabaseHelper;

import app.menu.DataHelper;

import app.dialog.DialogFactory;

import app.dispatch.ClickDebouncer;
import app.dispatch.LoadingDialog;

import app.ui.UiUpdateRunnable;

import app.pdf.animation.CsvExporter;

import selection.SelectionState;

import com.bumptech.glide.e_2;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/** RestoreTask  –  stream-based ZIP restore */
public final class RestoreTask extends AsyncTask<String, Void, String> {
    public final AppSettings prefs;
    public final DatabaseHelper db;
    public final DataHelper dataHelper;
    public final Activity activity;
    public final Uri fileUri;
    public final boolean reopenFlag;

    /**
     * restoreItems and completionFlags are parallel lists: index i holds a .qpb file and whether
     * its reopen step has finished.
     */
    public ArrayList<Object> restoreItems;
    public ArrayList<Object> completionFlags;
    /**
     * Starts at -1 because restoreNext pre-increments it, so the first call handles index 0.
     */
    public int currentIndex = -1;

    public LoadingDialog progressDialog;
    /**
     * Set by doInBackground on any exception; onPostExecute then alerts and stops without touching
     * the databases.
     */
    public boolean corrupted = false;

    // ─────────────────────────────────────────────────────────────
    public RestoreTask(Activity ctx, Activity act, Uri uri)  {
        activity = act;
        fileUri = uri;
        reopenFlag = true;
        int saved = InvoiceHelper.lastSelectedIndex;
        prefs = App.getPrefs();
        db = App.getDatabase();
        dataHelper = new DataHelper(ctx);
        // The shared database is closed as soon as the task is built; doInBackground closes it
        // again and ignores any error from that.
        db.close();
    }

    // ─────────────────────────────────────────────────────────────
    @Override protected String doInBackground(String... p) {
        InvoiceHelper.recentItems.clear();
        String fileNamePattern = "\\.\\w+";
        // The regex drops every dot followed by word characters, so a display name such as
        // "shop.qpbm" gives "shop"; a name with several dots loses every such part.
        String baseName = e_2
                .t(activity, fileUri)
                .replaceAll(fileNamePattern, "");

        try { db.close(); } catch(Exception ignored) {}
        File targetDir = new File(e_2.q());

        try {
            // Copy URI content to a local file
            File tempFile = e_2.a(activity, fileUri, baseName);
            // Read and validate backup
            CsvExporter backupReader = new CsvExporter();
            // The reader gets this task, the activity, the storage root as target, the source Uri
            // and the local copy; validateBackup then reports its result to the reader on this
            // worker thread.
            backupReader.options   = this;
            backupReader.host      = activity;
            backupReader.subject = targetDir;
            backupReader.extra     = fileUri;
            backupReader.payload   = tempFile;
            validateBackup(tempFile, backupReader);
        } catch (Exception e) {
            e.printStackTrace();
            corrupted = true;
        }
        return null;
    }

    // ─────────────────────────────────────────────────────────────
    @Override protected void onPostExecute(String s) {
        if (corrupted) {
            InvoiceHelper.showAlert("Backup is Corrupted. Failed to restore");
            if (progressDialog!=null) progressDialog.dismissDialog();
            return;
        }

        File dbFolder = new File(e_2.s());
        File[] all    = dbFolder.listFiles();
        completionFlags = new ArrayList<>();
        restoreItems = new ArrayList<>();

        // Only plain files ending in .qpb are queued, each with a false completion flag. An empty
        // folder leaves both lists empty, so restoreNext goes straight to completion.
        for (int i = 0; i < all.length; i++)
            if (!all[i].isDirectory() && all[i].getName().endsWith(".qpb")) {
                completionFlags.add(false);
                restoreItems.add(all[i]);
            }
        restoreNext();
    }

    @Override
    protected void onPreExecute() {
        progressDialog = new LoadingDialog(23, null);
        String status = InvoiceHelper.getStringRes(R.string.Restoring);
        progressDialog.showProgressDialog(activity, status);
    }

    @Override
    protected void onProgressUpdate(Void... values) { }

    // ─────────────────────────────────────────────────────────────
    // Logic to trigger 'restore next item'
    public void restoreNext() {

        if (++currentIndex >= restoreItems.size()) {
            // Completed all
            boolean allDone = true;
            for (int i=0;i<completionFlags.size();i++)
                if (!(boolean)completionFlags.get(i)) allDone=false;
            // Completion requires every flag to be true. markCurrentDone sets the flag before
            // calling back here, and reportFailure goes through markCurrentDone, so a failed item
            // still counts as done.
            if (!allDone) return;

            activity.runOnUiThread(
                    new UiUpdateRunnable(this,100,3));
            if (progressDialog!=null) progressDialog.dismissDialog();

            if (reopenFlag) {
                // A GoogleDriveFiles activity is simply finished. Any other activity is treated as
                // ManageCompany, and a different type throws ClassCastException at the cast.
                if (activity instanceof GoogleDriveFiles) {
                    activity.finish();
                    InvoiceHelper.createAppFolders(activity);
                    InvoiceHelper.pendingSubtitle =
                            InvoiceHelper.getStringRes(R.string.RESTORE);

                } else {
                    InvoiceHelper.createAppFolders(activity);
                    InvoiceHelper.pendingSubtitle =
                            InvoiceHelper.getStringRes(R.string.RESTORE);
                    ManageCompany cms=(ManageCompany)activity;
                    cms.loadBackupFiles();
                    cms.fetchCompaniesFromServer();
                }
            } else {
                DialogFactory restoreDialog = new DialogFactory(activity);
                restoreDialog.title = InvoiceHelper.getStringRes(R.string.Restore_Complete);
                restoreDialog.message = InvoiceHelper.getStringRes(R.string.Please_restart_the_application_if_it_does_not_restart_automatically);
                restoreDialog.cancelable = false;
                restoreDialog.setIconResource(R.drawable.tick);
                String okText = InvoiceHelper.getStringRes(R.string.OK);
                RestoreDialogListener listener = new RestoreDialogListener(this);
                restoreDialog.positiveText = okText;
                restoreDialog.onAcceptListener = listener;
                restoreDialog.showMessageDialog();
            }
            return;
        }

        // Logic to restore a particular item
        File path = (File) restoreItems.get(currentIndex);
        if (null==path){ markCurrentDone(); return; }

        String newDbName = path.getName();
        // Storing the item's file name as the selected database and reopening App.database points
        // the shared database at this item before its identifiers are read.
        prefs.setSelectedDatabase(newDbName);
        try { App.database.close(); } catch(Exception ignored){}
        App.database = DatabaseHelper
                .open(App.appContext);
        DatabaseHelper.setOpenState(App.appContext,true);

        String cpyId = prefs.getRegistrationNo();
        String appId = DatabaseHelper.getValue("47");
        // Both identifiers drop their first three characters. A value too short for that, or null,
        // is left as it was because the exception is ignored.
        try { appId = appId.substring(3);} catch(Exception ignored){}
        try { cpyId = cpyId.substring(3);} catch(Exception ignored){}

        // If either identifier matches the empty string by isSameText, the item is reported as
        // failed, and the chain still moves on.
        if (InvoiceHelper.isSameText(appId,"") ||
                InvoiceHelper.isSameText(cpyId,"")) {
            reportFailure();
            return;
        }

        RestoreDialogListener ul = new RestoreDialogListener(this);
        // the listener continues with the next item once this one is done
        e_2.r(App.getPrefs()
                .getSelectedDatabase(), new ClickDebouncer(dataHelper, ul, 23));
    }

    // ────────────────────────────────────────────────────────────
    // Failure handling
    public void markCurrentDone() {             // called when restore OK
        // Uses currentIndex, so call it only for the item that restoreNext is currently handling.
        completionFlags.set(currentIndex, true);
        restoreNext();
    }

    // show error alert for current item
    public void reportFailure() {
        InvoiceHelper.showAlert("Failed to Reopen "
                + ((File) restoreItems.get(currentIndex)).getName()
                + ". Contact developer to complete the process.");
        markCurrentDone();                       // continue to next backup
    }

    // ─────────────────────────────────────────────────────────────
    // Extract zip into the output folder
    public static void extractZip(RestoreTask task, File output, File backup,
                           BalanceCalculator dlg) throws IOException {
        // Extracts each entry under output and rejects any entry whose canonical path falls
        // outside that folder; the zip is closed before the IOException is thrown.
        ZipFile zipFile = new ZipFile(backup);
        String destination = output.getAbsolutePath();
        new File(destination).mkdir();
        // Canonical form resolves "..", so an entry named "../x" lands beside output rather than
        // under it and fails the prefix check below.
        String destinationRoot = new File(destination).getCanonicalPath();

        Enumeration<? extends ZipEntry> zipFileEntries = zipFile.entries();
        float uncompressedSize = 0F;
        // Progress compares the running sum of compressed entry sizes to the archive's size. For a
        // 2000-byte archive with entries of 500 and 1000 compressed bytes, the reports are 25 and
        // then 75.
        int size = (int) SelectionState.fileSize(backup);
        float lastRatio = -1;
        boolean first = false;

        while (zipFileEntries.hasMoreElements()) {
            ZipEntry entry = zipFileEntries.nextElement();
            String path = entry.getName();
            uncompressedSize += entry.getCompressedSize();
            File destFile = new File(destination, path);
            String destPath = destFile.getCanonicalPath();
            if (!destPath.equals(destinationRoot)
                    && !destPath.startsWith(destinationRoot + File.separator)) {
                zipFile.close();
                throw new IOException("Zip entry outside target folder: " + path);
            }
            File parentDir = destFile.getParentFile();
            // Parent folders are created for every entry; the folder for a directory entry is made
            // once a file inside it is written.
            parentDir.mkdirs();
            if (!first) {
                String name = parentDir.getName();
                first = true;
            }
            if (!entry.isDirectory()) {
                BufferedInputStream inputStream =
                        new BufferedInputStream(zipFile.getInputStream(entry));
                int current;
                byte[] buffer = new byte[8192];
                FileOutputStream fos = new FileOutputStream(destFile);
                BufferedOutputStream dest = new BufferedOutputStream(fos, 8192);

                while ((current = inputStream.read(buffer, 0, 8192)) != -1) {
                    dest.write(buffer, 0, current);
                    float ratio = (uncompressedSize/size)*100F;
                    // The ratio changes only between entries, so lastRatio limits this to one
                    // report per entry rather than one per buffer.
                    if (lastRatio!=ratio) { dlg.onProgress((int)ratio); lastRatio=ratio; }
                }
                dest.flush();
                dest.close();
                inputStream.close();
            }
        }
    }

    // ─────────────────────────────────────────────────────────────

    /**
     * Reports to *[state]* whether *[zipFile]* contains an entry whose
     * path starts with `/Database/` and ends with `.qpb`.
     */
    public static void validateBackup(File zipFile, CsvExporter state) {

        // disable zip path validation on API 34+
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            ZipPathValidator.clearCallback();   // 34+ API
        }

        try (ZipFile zlp = new ZipFile(zipFile)) {
            Enumeration<? extends ZipEntry> e = zlp.entries();
            while (e.hasMoreElements()) {
                String fileName = e.nextElement().getName();
                // Names are matched exactly as stored, including the leading slash; the first
                // match reports true and returns, which also closes the zip.
                if (fileName.startsWith("/Database/") && fileName.endsWith(".qpb")) {
                    state.restoreBackup(true);
                    return;
                }
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        // Reached when no entry matches or when reading the zip failed with an IOException.
        state.restoreBackup(false);
    }

    // recursively delete a file or folder
    public static void deleteRecursive(File path) {
        // Children are deleted first because File.delete fails on a non-empty directory.
        if (path.isDirectory())
            for (File child : path.listFiles())
                deleteRecursive(child);
        path.delete();
    }

}
