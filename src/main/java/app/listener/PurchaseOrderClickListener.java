/*
 * Routes a click to the PurchaseOrder screen: kind 0 calls note(null), and any other kind calls
 * opencon(null), without passing on the clicked view.
 */
package app.listener;

import android.view.View;

import melnoria.gstbillingapp.transaction.PurchaseOrder;

public final class PurchaseOrderClickListener implements View.OnClickListener {

    private final int kind;
    private final PurchaseOrder order;

    public PurchaseOrderClickListener(PurchaseOrder order, int kind) {
        this.kind = kind;
        this.order = order;
    }

    @Override
    public final void onClick(View v) {
        PurchaseOrder order = this.order;
        switch (kind) {
            case 0: order.note(null); break;
            default: order.opencon(null);
        }
    }
}
