/*
 * Relays backup-related callbacks to the ManageCompany screen, which holds all the state they
 * change. Drive file loads either store the list in cdata and refresh, or clear it and end
 * loading. A menu choice opens a local picker or the Drive files screen. An upload result writes
 * the returned id into the backup entry selected by company.i, then refreshes.
 */
package app.invoice.pdf;

import android.content.Intent;

import app.config.InvoiceHelper;
import app.menu.OptionListener;
import app.dialog.DriveCallback;
import melnoria.gstbillingapp.settings.GoogleDriveFiles;
import melnoria.gstbillingapp.settings.ManageCompany;
import app.billing.AccountItem;

import java.util.ArrayList;

public final class ManageCompanyCallback implements OptionListener, DriveCallback {

    public final ManageCompany company;

    public ManageCompanyCallback(ManageCompany company) {
        this.company = company;
    }

    /**
     * When not loaded, cdata is reset to null, so stale results are not kept, and only the loading
     * state is hidden; no refresh runs.
     */
    public final void onFilesLoaded(ArrayList googleFiles, boolean isLoaded) {
        if(isLoaded) {
            this.company.cdata = googleFiles;
            this.company.cup();
        } else {
            this.company.cdata = null;
            this.company.hideLoadingState();
        }
    }

    /**
     * Only 0 and 1 act; any other value does nothing.
     */
    @Override
    public final void remove2(int which) {
        if(which == 0) this.company.openBackupFilePicker();
        if(which == 1) {
            Intent i = new Intent(this.company.getApplicationContext(), GoogleDriveFiles.class);
            // The "fun" extra is set to 2 for the GoogleDriveFiles screen to read.
            i.putExtra("fun", 2);
            this.company.startActivity(i);
        }
    }

    /**
     * The success path assumes company.i is a valid index into backupFiles. Either outcome ends
     * with cup(), so the list refreshes after a failure too.
     */
    @Override
    public final void onSelected(String result, boolean isUploaded) {
        if(isUploaded) {
            int val = InvoiceHelper.parseIntSafe(result);
            ((AccountItem) this.company.backupFiles.get(this.company.i)).id = val;
        }
        if(!isUploaded) InvoiceHelper.showAlert("Fail");
        int mode = ManageCompany.DEFAULT_MODE;
        this.company.cup();
    }

}
