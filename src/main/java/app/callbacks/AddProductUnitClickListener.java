/*
 * Opens the GST rate picker for the AddProductPro screen, handing it the activity's GST and cess
 * fields. Both the 0 branch and the default branch make the same call, so the action code does not
 * change behaviour.
 */
package app.callbacks;

import android.view.View;

import app.dispatch.ClickDebouncer;

import melnoria.gstbillingapp.products.AddProductPro;

public final class AddProductUnitClickListener implements android.view.View.OnClickListener {

    public final int action;
    public final AddProductPro activity;
    /**
     * Helper whose pickGstRate shows the rate choice and is given both target fields.
     */
    public final ClickDebouncer helper;

    public AddProductUnitClickListener(AddProductPro addProductPro, ClickDebouncer addProductHelper, int i) {
        this.action = i;
        this.activity = addProductPro;
        this.helper = addProductHelper;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            default: {
                ClickDebouncer helper = this.helper;
                // Cess is passed together with GST so the picker can fill both fields from one
                // choice.
                helper.pickGstRate(this.activity, this.activity.gstField, this.activity.cessField);
                return;
            }
            case 0: {
                ClickDebouncer helper = this.helper;
                helper.pickGstRate(this.activity, this.activity.gstField, this.activity.cessField);
                return;
            }
        }
    }
}
