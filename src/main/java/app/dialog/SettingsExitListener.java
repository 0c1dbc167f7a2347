/*
 * Click listener that clears InvoiceHelper.activeDialog and dismisses the dialog. In mode 0 it
 * then opens the system date settings; in any other mode it finishes the activity and removes its
 * task.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import app.config.InvoiceHelper;

public final class SettingsExitListener implements View.OnClickListener {
    public final Dialog dialog;
    public final Activity activity;

    public SettingsExitListener(Dialog dialog, Activity activity, int mode) {
        this.mode = mode;
        this.dialog = dialog;
        this.activity = activity;
    }

    public final int mode;

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0:
                // Cleared before dismissing in both branches, so the shared reference no longer
                // points at the dialog being closed.
                InvoiceHelper.activeDialog = null;
                dialog.dismiss();
                activity.startActivity(new Intent(Settings.ACTION_DATE_SETTINGS));
                break;
            default:
                InvoiceHelper.activeDialog = null;
                dialog.dismiss();
                activity.finishAndRemoveTask();
                break;
        }
    }
}
