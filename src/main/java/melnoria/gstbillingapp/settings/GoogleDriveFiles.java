/*
 * Lists the Google Drive files of the last signed-in account and acts on them according to the
 * "fun" extra, which is 1 when absent. onCreate builds a DriveService for that account, wires
 * pull-to-refresh and calls loadDriveFiles. loadDriveFiles shows loadingDialog and has checkAccess
 * run DriveFilesCallback kind 1, which fills fileWriter. Until that arrives fileWriter is null, so
 * delete-all does nothing. A row's Download comes back through onActivityResult, which streams the
 * selected file into the chosen document through fileWriter.
 */
package melnoria.gstbillingapp.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.auth.api.signin.GoogleSignIn;

import java.io.FileOutputStream;

import app.config.InvoiceHelper;
import app.dialog.DialogFactory;
import app.dispatch.DialogActionListener;
import app.drive.DriveService;
import app.invoice.pdf.DriveFilesCallback;
import app.menu.DataHelper;
import app.menu.ToolbarHelper;
import app.ui.DriveFilesAdapter;
import melnoria.gstbillingapp.R;
import melnoria.gstbillingapp.root.BaseActivity;

/**
 * The signed-in account's Google Drive files. Extra "fun" 1 manages them (download a copy, delete
 * one or all), 2 restores a backup (.qpbm) picked from the list. The list comes through
 * DriveFilesCallback, which builds the DriveFilesAdapter held in fileWriter.
 */
public class GoogleDriveFiles extends BaseActivity {

    public DriveService driveService;
    /**
     * Null until DriveFilesCallback delivers the list; the delete dialog and downloads read its
     * files from it.
     */
    public DriveFilesAdapter fileWriter;
    /**
     * Created once in onCreate and reused for every reload.
     */
    public DataHelper loadingDialog;
    public RecyclerView recyclerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setTheme(R.style.NoAction);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scrsettings_google_drive_files);
        Toolbar toolbar = findViewById(R.id.appbarlayout_tool_bar);
        F(toolbar);
        C().q(true);
        // Only fun 2 gets the restore title; any other value gets the Drive title.
        String title = getIntent().getIntExtra("fun", 1) == 2
                ? InvoiceHelper.getStringRes(R.string.Restore_From_Google_Drive)
                : InvoiceHelper.getStringRes(R.string.scrsettings_google_drive);
        new ToolbarHelper(this, true).postLarge(C(), title);
        recyclerView = findViewById(R.id.recycler_view1);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        loadingDialog = new DataHelper(this);
        driveService = new DriveService(DriveService.createDrive(this, GoogleSignIn.getLastSignedInAccount(this)));
        SwipeRefreshLayout swipe = findViewById(R.id.swipeContainer);
        // any kind but 17 reloads this screen's list
        swipe.setOnRefreshListener(new DialogActionListener(this, swipe, 0));
        loadDriveFiles();
    }

    /** Lists the Drive files again; the result replaces the adapter. */
    public void loadDriveFiles() {
        // Shown before the request, since the list arrives later through the callback.
        loadingDialog.showLoading(this, InvoiceHelper.getStringRes(R.string.Loading));
        driveService.checkAccess(new DriveFilesCallback(this, 1));
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // deleting every file is offered only while managing, not while picking a backup
        if (getIntent().getIntExtra("fun", 1) == 1) {
            getMenuInflater().inflate(R.menu.scrsettings_drive_files, menu);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // All three conditions must hold. Before the list has loaded, or with no files, the tap
        // falls through to super and nothing is deleted.
        if (item.getItemId() == R.id.del && fileWriter != null && fileWriter.files.size() > 0) {
            DialogFactory dialog = new DialogFactory(this);
            dialog.title = InvoiceHelper.getStringRes(R.string.Alert);
            // The file count is filled into the message, so 5 listed files give a prompt naming 5.
            dialog.message = getString(R.string.scrsettings_delete_all_drive_files, fileWriter.files.size());
            dialog.setIconResource(R.drawable.delbig);
            dialog.cancelable = true;
            // YES is wired to onAcceptListener (callback 0 deletes all), NO to callback 1
            dialog.positiveText = InvoiceHelper.getStringRes(R.string.YES);
            dialog.onAcceptListener = new DriveFilesCallback(this, 0);
            dialog.negativeText = InvoiceHelper.getStringRes(R.string.NO);
            dialog.onCancelListener = new DriveFilesCallback(this, 1);
            dialog.showAlertDialog();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * A row's Download asks for a place to save under a request code equal to the row position
     * (kept in AppUtils.maxItems); the chosen document then receives the file.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Download is the only thing this screen starts for a result
        if (resultCode == RESULT_OK) {
            try {
                fileWriter.downloadSelected((FileOutputStream) getContentResolver().openOutputStream(data.getData()));
            } catch (Exception e) {
                InvoiceHelper.showAlert(InvoiceHelper.getStringRes(R.string.Download_Failed) + ". " + e);
            }
        }
    }
}
