/*
 * Checked-change listener for a Quotation screen, with its action chosen at construction. Action 0
 * handles the round-off toggle: when it is checked and the round-off box is empty, it fills the
 * box from grandTotal. Otherwise, including on uncheck, it recomputes through updateTotals. Any
 * other action reruns calculateGst on every change, whatever the checked state.
 */
package app.listener;

import android.widget.CompoundButton;

import app.config.InvoiceHelper;
import melnoria.gstbillingapp.transaction.Quotation;

public final class QuotationCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final int actionTaken;
    public final Quotation quotation;
    public QuotationCheckListener(Quotation quotation, int actionTaken) {
        this.quotation = quotation;
        this.actionTaken = actionTaken;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (actionTaken){
            case 0:
                if (isChecked
                        && InvoiceHelper.isSameText(InvoiceHelper.getEditTextValue(quotation.roundOffEdit), "")) {
                    quotation.roundOffEdit.setText(InvoiceHelper.getRoundOffText(quotation.grandTotal));
                } else {
                    int i = Quotation.NO_BILL;
                    quotation.updateTotals();
                }
                break;
            default:
                quotation.calculateGst();
                break;
        }
    }
}
