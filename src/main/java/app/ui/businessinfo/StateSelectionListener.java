/*
 * Applies a pick from the business type list opened by BusinessClickListener type 2, writing the
 * result into noteInput and businessTypeSelection.
 */
package app.ui.businessinfo;

import app.billing.AccountItem;
import app.dialog.ActionCallback;
import app.dialog.DriveCallback;

import melnoria.gstbillingapp.settings.businessinfo.BusinessActivity;

public final class StateSelectionListener implements ActionCallback, DriveCallback {
    public final BusinessClickListener listener;

    public StateSelectionListener(BusinessClickListener listener) {
        this.listener = listener;
    }

    @Override
    public final void refresh() {
    }

    @Override
    public final void remove2(int index) {
        // Index 0 clears both. Any other index reads businessTypes[index], so 3 stores
        // AccountItem(businessTypes[3], 3).
        if (index == 0) {
            this.listener.activity.noteInput.setText("");
            this.listener.activity.businessTypeSelection = new AccountItem("", 0);
            return;
        }
        BusinessActivity activity = this.listener.activity;
        activity.noteInput.setText(activity.businessTypes[index]);
        activity.businessTypeSelection = new AccountItem(activity.businessTypes[index], index);
    }
}
