/*
 * Opens the unit selector on the AddProductPro screen, for the primary unit (action 0) or the
 * secondary unit (action 1). The two constructors take the same kinds of argument in a different
 * order, and the order alone fixes the action. The secondary picker opens only after a primary
 * unit has been chosen.
 */
package app.callbacks;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.config.InvoiceHelper;

import melnoria.gstbillingapp.R;
import melnoria.gstbillingapp.products.AddProductPro;

public final class UnitToggleClickListener implements android.view.View.OnClickListener {

    public final int action;
    public final AddProductPro activity;
    public final Button primaryUnitButton;
    public final TextView conversionLabel;
    public final LinearLayout conversionLayout;
    public final Button secondaryUnitButton;

    /**
     * Builds action 0 (primary unit); the secondary button comes last.
     */
    public UnitToggleClickListener(AddProductPro addProductPro, Button button, TextView textView, LinearLayout linearLayout, Button button1) {
        this.action = 0;
        this.activity = addProductPro;
        this.primaryUnitButton = button;
        this.conversionLabel = textView;
        this.conversionLayout = linearLayout;
        this.secondaryUnitButton = button1;
    }

    /**
     * Builds action 1 (secondary unit); the two buttons come first.
     */
    public UnitToggleClickListener(AddProductPro addProductPro, Button button, Button button1, TextView textView, LinearLayout linearLayout) {
        this.action = 1;
        this.activity = addProductPro;
        this.primaryUnitButton = button;
        this.secondaryUnitButton = button1;
        this.conversionLabel = textView;
        this.conversionLayout = linearLayout;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            default: {
                Button button = this.primaryUnitButton;
                // While the primary button still shows the SELECT text (compared ignoring case),
                // the secondary selector is refused with an alert.
                if (button.getText().toString().equalsIgnoreCase(InvoiceHelper.getStringRes(R.string.SELECT))) {
                    InvoiceHelper.showAlert(InvoiceHelper.getStringRes(R.string.Select_Primary_Unit_First));
                    return;
                }
                AddProductPro activity = this.activity;
                Button button2 = this.secondaryUnitButton;
                // For the secondary picker the secondary button is passed in both button
                // positions, with isPrimary false.
                AddProductPro.showUnitSelector(activity, activity, button2, this.conversionLabel, false, this.conversionLayout, button2);
                return;
            }
            case 0: {
                AddProductPro activity = this.activity;
                Button button = this.primaryUnitButton;
                // The primary picker also receives the secondary button, together with isPrimary
                // true.
                AddProductPro.showUnitSelector(activity, activity, button, this.conversionLabel, true, this.conversionLayout, this.secondaryUnitButton);
                return;
            }
        }
    }
}
