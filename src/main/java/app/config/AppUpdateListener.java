/*
 * Acts as the success listener for an update info request and as an action callback, with mode
 * choosing what each does. In mode 0 an immediate update flow starts only when an update is
 * available and that type is allowed. In any other mode it starts only when a developer-triggered
 * update is already in progress, which resumes it. refresh does nothing in mode 0; otherwise it
 * deletes every row of saved_carts and cart_list and then sets a pending subtitle.
 */
package app.config;

import android.app.Activity;
import android.content.IntentSender;

import app.ledger.DatabaseHelper;
import app.dialog.ActionCallback;
import app.dispatch.InAppUpdateController;
import util.ErrorLogger;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;

import melnoria.gstbillingapp.R;

public final class AppUpdateListener implements ActionCallback, OnSuccessListener {

    public final int mode;

    /**
     * holder.second is cast to Activity for the update flow and to DatabaseHelper in refresh, and
     * holder.first is cast to Activity for the failure dialog.
     */
    public final InAppUpdateController holder;

    public AppUpdateListener(InAppUpdateController h, int configMode) {
        mode = configMode;
        holder = h;
    }

    public void handleUpdateInfo(AppUpdateInfo result) {

        switch (mode) {
            case 0:
                if (result.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
                        && result.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {

                    // Here holder.updateManager is the AppUpdateManager and holder.second the
                    // Activity. Request code 500 tags the result.
                    try {
                        holder.updateManager.startUpdateFlowForResult(
                                result,
                                AppUpdateType.IMMEDIATE,
                                (Activity) holder.second, 500);
                    } catch (IntentSender.SendIntentException e) {
                        // A failed launch is only printed; no update starts and the caller is not
                        // told.
                        e.printStackTrace();
                    }
                }
                break;
            default:

                if (result.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
                    try {
                        holder.updateManager.startUpdateFlowForResult(
                                result,
                                AppUpdateType.IMMEDIATE,
                                (Activity) holder.second, 500);
                    } catch (IntentSender.SendIntentException e) {
                        e.printStackTrace();
                    }
                }
        }
    }

    @Override
    public void refresh() {
        switch (mode) {

            case 0:
                break;
            default:
                ((DatabaseHelper) holder.second).getClass();
                try {
                    DatabaseHelper.database.execSQL("DELETE FROM saved_carts ");
                    DatabaseHelper.database.execSQL("DELETE FROM cart_list ");

                } catch (Exception e) {
                    ErrorLogger.log("", e, "d.DELETEALLCART");
                    BusinessDetailsWriter.showMessageDialog((Activity) holder.first, BusinessDetailsWriter.getStringRes(R.string.Delete_Failed));
                    // Returning here leaves pendingSubtitle unchanged, so it is set only after
                    // both deletes succeed.
                    return;
                }
                BusinessDetailsWriter.pendingSubtitle = BusinessDetailsWriter.getStringRes(R.string.DELETE);
        }
    }

    @Override
    public void onSuccess(Object result) {
        switch (mode) {
            case 0:
                handleUpdateInfo((AppUpdateInfo) result);
                break;
            default:
                handleUpdateInfo((AppUpdateInfo) result);
        }
    }
}
