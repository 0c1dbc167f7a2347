/*
 * Routes checked-state changes on an ExpInc screen to one of two behaviours, chosen by the mode
 * given at construction. Mode 0 may refresh the GST state. Any other mode either fills the
 * round-off field or recalculates totals.
 */
package app.listener;

import android.widget.CompoundButton;

import app.config.InvoiceHelper;
import melnoria.gstbillingapp.transaction.ExpInc;

public final class CheckChangeListener implements CompoundButton.OnCheckedChangeListener {
    public final int mode;
    public final ExpInc expInc;

    public CheckChangeListener(ExpInc expInc, int mode) {
        this.mode = mode;
        this.expInc = expInc;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        int mode = this.mode;
        ExpInc expInc = this.expInc;
        switch (mode) {
            case 0:
                // The first change only marks the listener as ready
                if (expInc.autoIgstPending && expInc.getTaxMode() == 0) {
                    expInc.refreshGstState();
                }
                expInc.autoIgstPending = true;
                return;
            default:
                // Checking the box while the round-off field is empty seeds it from the total and
                // returns without recalculating here. Unchecking, or checking with a value already
                // present, recalculates totals instead.
                if (isChecked && InvoiceHelper.isSameText(InvoiceHelper.getEditTextValue(expInc.roundOffEdit), "")) {
                    expInc.roundOffEdit.setText(InvoiceHelper.getRoundOffText(expInc.totalAmount));
                    return;
                } else {
                    int value = ExpInc.DEFAULT_CODE;
                    expInc.recalculateTotals();
                    return;
                }
        }
    }
}
