/*
 * Click handler with two uses, chosen by the constructor. The activity form (mode 0) starts a
 * Google Drive access check if Drive is enabled in preferences; otherwise it shows an alert and
 * may open Backuper settings. The CheckBoxAdapter form (mode 1) passes the adapter's checked
 * states to the DialogFactory's confirm listener. The payload and context fields hold different
 * types in each mode, so each branch casts them to the type its constructor stored.
 */
package app.invoice.pdf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.api.services.drive.Drive;

import app.config.InvoiceHelper;
import app.dialog.DialogFactory;
import app.dispatch.ClickDebouncer;
import app.drive.DriveService;
import app.ledger.DatabaseHelper;
import app.menu.DataHelper;
import app.ui.CheckBoxAdapter;
import melnoria.gstbillingapp.App;
import melnoria.gstbillingapp.R;
import melnoria.gstbillingapp.settings.Backuper;

public final class DriveOptionListener implements View.OnClickListener {
    public final int i;
    public final Object payload; // DialogFactory or DatabaseHelper
    public final Object context; // Activity or CheckBoxAdapter
    /**
     * In mode 0, a true value stops Backuper from being opened when Drive is not configured. Mode
     * 1 always sets it true, so that dialog is always dismissed.
     */
    public final boolean autoDismiss;
    public final Dialog dialog;

    public DriveOptionListener(Activity activity, DatabaseHelper databaseHelper, boolean z, Dialog dialog) {
        this.i = 0;
        this.context = activity;
        this.payload = databaseHelper;
        this.autoDismiss = z;
        this.dialog = dialog;
    }

    public DriveOptionListener(DialogFactory dialogFactory, CheckBoxAdapter adapter, Dialog dialog) {
        this.i = 1;
        this.payload = dialogFactory;
        this.context = adapter;
        this.autoDismiss = true;
        this.dialog = dialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.i;
        boolean z = this.autoDismiss;
        Dialog dialog = this.dialog;
        Object obj = this.context;
        switch (i) {
            case 0:
                int selectedIndex = InvoiceHelper.lastSelectedIndex;
                if (App.getPrefs().prefs.getBoolean("google_drive_enabled", false)) {
                    Activity activity = (Activity) obj;
                    DataHelper dataHelper = new DataHelper(activity);
                    // If the loading helper reports it is already showing, the click returns early
                    // without cancelling the dialog.
                    if (dataHelper.isShowing()) {
                        return;
                    }
                    dataHelper.showLoading(activity, InvoiceHelper.getStringRes(R.string.Checking_Drive));
                    int state = Backuper.initialState;
                    Drive buildDrive = DriveService.createDrive(activity, GoogleSignIn.getLastSignedInAccount(App.appContext));
                    // Access is checked for the last signed-in account, with a ClickDebouncer
                    // holding this listener and the loading helper passed as the check's callback.
                    new DriveService(buildDrive).checkAccess(new ClickDebouncer(this, dataHelper, 16));
                } else {
                    InvoiceHelper.showAlert(InvoiceHelper.getStringRes(R.string.Google_Drive_not_Configured_Setup_Drive_First));
                    if (!z) {
                        Activity activity2 = (Activity) obj;
                        activity2.startActivity(new Intent(activity2, Backuper.class));
                    }
                }
                // The dialog is cancelled on both the enabled path and the not-configured path.
                dialog.cancel();
                return;
            default:
                DialogFactory dialogFactory = (DialogFactory) this.payload;
                dialogFactory.onConfirmListener.setItems(((CheckBoxAdapter) obj).checkedStates);
                if (z) {
                    dialog.dismiss();
                }
                return;
        }
    }
}
