/*
 * Click handler for the Receipt screen's controls: action 0 opens the party filter, 1 opens the
 * from-date picker, and any other action opens the to-date picker.
 */
package app.ui2;

import android.view.View;

import melnoria.gstbillingapp.ledger.Receipt;

public final class ToolbarClickListener implements View.OnClickListener {
    public final int action;
    public final Receipt receipt;

    public ToolbarClickListener(Receipt receipt, int action) {
        this.action = action;
        this.receipt = receipt;
    }

    @Override
    public final void onClick(View view) {
        int i = this.action;
        Receipt receipt = this.receipt;
        switch (i) {
            case 0:
                receipt.filterparty(null);
                return;
            case 1:
                // The shared picker gets TRUE with fromView and FALSE with toView.
                Receipt.showDatePicker(receipt, receipt.fromView, Boolean.TRUE);
                return;
            default:
                Receipt.showDatePicker(receipt, receipt.toView, Boolean.FALSE);
                return;
        }
    }
}
