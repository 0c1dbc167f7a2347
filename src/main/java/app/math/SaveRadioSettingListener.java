/*
 * Saves a two-choice setting from a pair of radio buttons into app_settings row 48, and flags
 * InvoiceHelper when the choice differs from the one the dialog opened with.
 */
package app.math;

import android.app.Activity;
import android.app.Dialog;
import android.database.SQLException;
import android.view.View;
import android.widget.RadioButton;

import app.config.InvoiceHelper;
import app.ledger.DatabaseHelper;

import melnoria.gstbillingapp.R;

public final class SaveRadioSettingListener implements View.OnClickListener {
    public final ReportMenuAdapter owner;
    public final RadioButton radioButton;
    public final RadioButton otherRadioButton;
    public final int initialValue;
    public final Dialog dialog;

    public SaveRadioSettingListener(ReportMenuAdapter owner, RadioButton radioButton, RadioButton otherRadioButton, int initialValue, Dialog dialog) {
        this.owner = owner;
        this.radioButton = radioButton;
        this.otherRadioButton = otherRadioButton;
        this.initialValue = initialValue;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // The stored value is 1 when the second button is checked and 0 otherwise.
        int checkedValue = radioButton.isChecked() ? 0 : 0;
        if (otherRadioButton.isChecked()) {
            checkedValue = 1;
        }
        // getClass throws NullPointerException if the adapter has no settings object; the update
        // itself goes through DatabaseHelper.database.
        owner.settings.getClass();
        try {
            // An SQL failure is only printed, and the subtitle and change flag below are still
            // set.
            DatabaseHelper.database.execSQL("UPDATE app_settings SET int_data = " + checkedValue + "  WHERE SNO=48");
        } catch (SQLException ex) {
            ex.printStackTrace();
        }
        InvoiceHelper.pendingSubtitle = InvoiceHelper.getStringRes(R.string.UPDATE);
        Activity activity = owner.activity;
        // taxInclusive is set only on an actual change; for example, an initial value of 0 with
        // the second button checked gives 1 and sets it.
        if (initialValue != checkedValue) {
            InvoiceHelper.taxInclusive = true;
        }
        dialog.cancel();
    }
}
