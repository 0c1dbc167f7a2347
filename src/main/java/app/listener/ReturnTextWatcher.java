/*
 * Reacts to each text change on the PurchaseReturn screen: kind 0 passes the price editor's
 * current value, as a string, to updatePaymentStatus, and any other kind calls alltotals.
 */
package app.listener;

import android.text.Editable;
import android.text.TextWatcher;

import melnoria.gstbillingapp.transaction.PurchaseReturn;

public final class ReturnTextWatcher implements TextWatcher {

    private final int kind;
    private final PurchaseReturn purchaseReturn;

    public ReturnTextWatcher(PurchaseReturn purchaseReturn, int kind) {
        this.kind = kind;
        this.purchaseReturn = purchaseReturn;
    }

    @Override public final void beforeTextChanged(CharSequence s, int start, int before, int count) {}

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        PurchaseReturn purchaseReturn = this.purchaseReturn;
        switch (kind) {

            case 0:
                // The typed text s is not used here; the value is read back from priceEdit
                // instead.
                purchaseReturn.updatePaymentStatus(purchaseReturn.priceEdit.getValue() + "");
                break;

            default: purchaseReturn.alltotals();
        }
    }

    @Override public final void afterTextChanged(Editable s) {}

}
