/*
 * Handles clicks on a business row of ItemAdapter, with the action fixed at construction. Action 0
 * switches the active business and restarts on Dashboard. Action 1 asks before deleting the
 * business file at this row. Any other value runs an access check through DataHelper. Delete and
 * the access check act only while DataHelper reports the app online.
 */
package app.math;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import app.adapters.DialogDismissListener;
import app.adapters2.ItemAdapter;
import app.billing.AccountItem;
import app.compat.ActivityHelper;
import app.compat.PermissionRequester;
import app.config.InvoiceHelper;
import app.dialog.DialogFactory;
import app.dispatch.ClickDebouncer;
import app.menu.DataHelper;
import melnoria.gstbillingapp.App;
import melnoria.gstbillingapp.Dashboard;
import melnoria.gstbillingapp.R;

import java.io.File;
import java.util.ArrayList;

public final class MenuClickListener implements View.OnClickListener {
    public final int action;
    public final ItemAdapter owner;
    /**
     * Row index, used in the adapter's types list when switching and in its host list of files
     * when deleting.
     */
    public final int position;

    public MenuClickListener(ItemAdapter companyAdapter, int itemPosition, int actionId) {
        this.action = actionId;
        this.owner = companyAdapter;
        this.position = itemPosition;
    }

    @Override
    public final void onClick(View view) {
        int i = this.action;
        ItemAdapter companyAdapter = this.owner;
        int id = this.position;
        switch (i) {
            default:
                // While offline, the click does nothing.
                if (!((DataHelper) companyAdapter.presenter).isOffline()) {
                    ((DataHelper) companyAdapter.presenter).checkAccess(companyAdapter.activity, new DialogDismissListener(this, 5));
                    return;
                }
                return;
            case 1:
                if (!((DataHelper) companyAdapter.presenter).isOffline()) {
                    // The file comes from the host list at the row position; YES hands it to
                    // ClickDebouncer with action 4, while NO or cancel go to
                    // CompanyUploadCallback, which ends the delete.
                    File file = (File) ((ArrayList) companyAdapter.host).get(id);
                    DialogFactory dialogFactory = new DialogFactory(companyAdapter.activity);
                    dialogFactory.title = InvoiceHelper.getStringRes(R.string.Delete_Business);
                    dialogFactory.message = InvoiceHelper.getStringRes(R.string.delbusinessmsg);
                    dialogFactory.cancelable = true;
                    dialogFactory.setIconResource(R.drawable.delbig);
                    String s4 = InvoiceHelper.getStringRes(R.string.NO);
                    CompanyUploadCallback uploadCallback = new CompanyUploadCallback(companyAdapter);
                    dialogFactory.negativeText = s4;
                    dialogFactory.onCancelListener = uploadCallback;
                    String s = InvoiceHelper.getStringRes(R.string.YES);
                    ClickDebouncer debouncer = new ClickDebouncer(companyAdapter, file, 4);
                    dialogFactory.positiveText = s;
                    dialogFactory.onAcceptListener = debouncer;
                    dialogFactory.showAlertDialog();
                }
                return;
            case 0:
                Context context = companyAdapter.viewContext;
                int lastIndex = InvoiceHelper.lastSelectedIndex;
                // The PIN check reads the current database, so it has to run before that database
                // is closed below.
                boolean isPinRequired = InvoiceHelper.isPinRequired(App.getDatabase(), "start");
                // Saves the chosen row's name as the active company before any teardown starts.
                App.getPrefs().setActiveCompany(((AccountItem) companyAdapter.types.get(id)).name);
                Activity activity = companyAdapter.activity;
                try {
                    // The static database handle is closed and then cleared; a failure in either
                    // step is ignored, so the restart still goes ahead.
                    App.database.close();
                } catch (Exception e) {
                }
                try {
                    App.database = null;
                } catch (Exception e) {
                }
                int permissionDefault = PermissionRequester.defaultValue;
                // Ends this activity and every activity below it in the task, then starts
                // Dashboard in a fresh task through startWithOptionalPin, using the PIN flag read
                // before the database was closed.
                ActivityHelper.prepareFinish(activity);
                activity.finishAffinity();
                activity.finish();
                Intent intent = new Intent(activity, Dashboard.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                InvoiceHelper.startWithOptionalPin(activity, intent, isPinRequired);
                return;
        }
    }
}
