/*
 * Applies a pick from the category list opened by BusinessClickListener type 3. Index 0 clears
 * secondaryInput and resets businessCategorySelection to an empty item at 0, while any other index
 * shows businessCategories[index] and stores it with that index.
 */
package app.ui.businessinfo;

import app.billing.AccountItem;
import app.dialog.ActionCallback;
import app.dialog.DriveCallback;

import melnoria.gstbillingapp.settings.businessinfo.BusinessActivity;

public final class CountrySelectionListener implements ActionCallback, DriveCallback {
    public final BusinessClickListener listener;

    public CountrySelectionListener(BusinessClickListener listener) {
        this.listener = listener;
    }

    @Override
    public final void refresh() {
    }

    @Override
    public final void remove2(int index) {
        BusinessClickListener businessClickListener;
        AccountItem accountItem;
        if (index == 0) {
            this.listener.activity.secondaryInput.setText("");
            businessClickListener = this.listener;
            accountItem = new AccountItem("", 0);
            businessClickListener.activity.businessCategorySelection = accountItem;
            return;
        }
        BusinessActivity activity = this.listener.activity;
        // The index goes straight into businessCategories, so the dialog's list must be that array
        // in the same order. For example, index 2 stores AccountItem(businessCategories[2], 2).
        activity.secondaryInput.setText(activity.businessCategories[index]);
        businessClickListener = this.listener;
        accountItem = new AccountItem(businessClickListener.activity.businessCategories[index], index);
        businessClickListener.activity.businessCategorySelection = accountItem;
    }
}
