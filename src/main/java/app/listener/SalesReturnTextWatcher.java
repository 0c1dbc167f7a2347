/*
 * Recomputes a sales return screen while a field is edited. Mode 0 updates the change from the
 * received amount, and any other mode refreshes the whole bill.
 */
package app.listener;

import android.text.Editable;
import android.text.TextWatcher;

import melnoria.gstbillingapp.transaction.SalesReturn;

public final class SalesReturnTextWatcher implements TextWatcher {

    public final SalesReturn activity;
    public final int mode;

    public SalesReturnTextWatcher(SalesReturn salesReturn, int i) {
        this.mode = i;
        this.activity = salesReturn;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        // Only onTextChanged acts, so the update runs on every edit, including each character
        // typed or deleted.
        int i4 = this.mode;
        SalesReturn salesReturn = this.activity;
        switch (i4) {
            case 0:
                // The received amount's value is turned into text by concatenation before it is
                // passed to updatechange.
                salesReturn.updatechange("" + salesReturn.recievedamt.getValue());
                return;
            default:
                int requestCode = SalesReturn.GST_BILL;
                salesReturn.refreshBill();
                return;
        }
    }
}
