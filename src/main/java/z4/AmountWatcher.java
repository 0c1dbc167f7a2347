/*
 * Rebuilds the purchase order's total view on each edit of a watched amount field, but only once a
 * subtotal text exists.
 */
package z4;

import android.text.Editable;
import android.text.TextWatcher;

import melnoria.gstbillingapp.transaction.PurchaseOrder;

/**
 * Watches an amount field of the purchase order (the extra charges and the round-off): every edit
 * rebuilds the grand total and its summary text.
 */
public final class AmountWatcher implements TextWatcher {
    public final PurchaseOrder order;
    public final int kind;

    public AmountWatcher(PurchaseOrder order, int kind) {
        this.order = order;
        // kind is kept, but the watcher behaves the same for every field.
        this.kind = kind;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Until the items' subtotal has been worked out there is no total to rebuild.
        if (order.subtotal == null || order.subtotal.isEmpty()) {
            return;
        }
        order.updateTotalView();
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
