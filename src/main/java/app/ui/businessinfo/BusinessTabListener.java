/*
 * On each tab selection, drops focus from the firm name and gstin inputs and hides the soft
 * keyboard through the window insets controller. Reselecting or unselecting a tab does nothing.
 */
package app.ui.businessinfo;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.google.android.material.tabs.TabLayout;

import melnoria.gstbillingapp.settings.businessinfo.BusinessActivity;

public final class BusinessTabListener implements TabLayout.OnTabSelectedListener {
    public final BusinessActivity activity;

    public BusinessTabListener(BusinessActivity businessActivity) {
        this.activity = businessActivity;
    }

    @Override
    public final void onTabReselected(TabLayout.Tab tab) {
    }

    @Override
    public final void onTabSelected(TabLayout.Tab tab) {
        try {
            // firmNameInput is null until BusinessInitTask type 0 has run, so earlier selections
            // return at once. Any other exception here is swallowed.
            if (this.activity.firmNameInput == null) {
                return;
            }
            this.activity.firmNameInput.clearFocus();
            this.activity.gstinInput.clearFocus();
            ViewCompat.getWindowInsetsController(this.activity.firmNameInput).hide(WindowInsetsCompat.Type.ime());
        } catch (Exception e) {
        }
    }

    @Override
    public final void onTabUnselected(TabLayout.Tab tab) {
    }
}
