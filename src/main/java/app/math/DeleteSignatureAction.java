/*
 * Deletes the saved digital signature file held in a LoadingDialog's primary slot, and reports
 * through the ReportMenuAdapter in its secondary slot.
 */
package app.math;

import android.app.Activity;

import app.config.InvoiceHelper;
import app.dialog.ActionCallback;
import app.dispatch.LoadingDialog;

import melnoria.gstbillingapp.R;

import java.io.File;

public final class DeleteSignatureAction implements ActionCallback {
    public final LoadingDialog holder;
    public final int mode;

    public DeleteSignatureAction(LoadingDialog loadingDialog, int mode) {
        this.mode = mode;
        holder = loadingDialog;
    }

    /**
     * Deletes the saved signature file when it exists.
     */
    @Override
    public final void refresh() {
        // Only mode 0 acts; any other mode returns without doing anything.
        if (this.mode == 0) {
            LoadingDialog loadingDialog = this.holder;
            if (((File) loadingDialog.primary).exists()) {
                ((File) loadingDialog.primary).delete();
                // After a deletion, a success subtitle is left in InvoiceHelper, and nothing is
                // shown here.
                InvoiceHelper.pendingSubtitle = InvoiceHelper.getStringRes(R.string.Remove_Success);
                Activity activity = ((ReportMenuAdapter) loadingDialog.secondary).activity;
                return;
            }
            // When no file exists, a message asks the user to add a signature first.
            InvoiceHelper.showMessageDialog(
                    ((ReportMenuAdapter) loadingDialog.secondary).context,
                    InvoiceHelper.getStringRes(R.string.To_Delete_Digital_Signture___add_first));
            return;
        }
    }
}
