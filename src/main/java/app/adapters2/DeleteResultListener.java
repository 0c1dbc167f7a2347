/*
 * Callback that, on refresh, asks the owner adapter's DatabaseHelper to delete records for the
 * owner's activity. It passes false for mode 0 and true for mode 1. On success it shows a deletion
 * alert and recreates the activity so the screen reloads. Any other mode does nothing.
 */
package app.adapters2;

import android.app.Activity;

import melnoria.gstbillingapp.R;

public final class DeleteResultListener implements app.dialog.ActionCallback {
    public final int mode;
    public final ProductListAdapter owner;

    public DeleteResultListener(ProductListAdapter owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void refresh() {
        switch (this.mode) {
            case 0:
                app.ledger.DatabaseHelper helper = this.owner.loadListener;
                Boolean flag = false;
                Activity activity = this.owner.activity;
                // The alert and recreation happen only when deleteRecords returns true; a false
                // result leaves the screen as it is, with no message.
                if (helper.deleteRecords(activity, flag)) {
                    app.config.InvoiceHelper.showAlert(app.config.InvoiceHelper.getStringRes(R.string.Successfully_Deleted));
                    activity.recreate();
                }

                return;
            case 1:
                helper = this.owner.loadListener;
                flag = true;
                activity = this.owner.activity;
                if (helper.deleteRecords(activity, flag)) {
                    app.config.InvoiceHelper.showAlert(app.config.InvoiceHelper.getStringRes(R.string.Successfully_Deleted));
                    activity.recreate();
                }
                break;
            default:
        }

    }
}
