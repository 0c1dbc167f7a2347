/*
 * Handles a checkbox toggle on a purchase order screen, with kind choosing the behaviour. For kind
 * 0, totals are refreshed only when autoIgst was already true and the tax mode is 0, and the flag
 * is then set to true. Any other kind fills an empty round-off field from the grand total when
 * checked, and otherwise redraws the total view.
 */
package app.listener;

import android.widget.CompoundButton;

import app.config.InvoiceHelper;
import melnoria.gstbillingapp.transaction.PurchaseOrder;

public final class OrderCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final int kind;
    public final PurchaseOrder order;

    public OrderCheckListener(PurchaseOrder purchaseorder, int i) {
        this.kind = i;
        this.order = purchaseorder;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundbutton, boolean z) {
        switch (this.kind) {
            case 0:
                boolean flag = order.autoIgst;
                if (flag && order.getTaxMode() == 0) {
                    order.refreshTotals();
                }
                // Setting the flag after the check means a toggle made while autoIgst is false
                // only sets it and does not refresh the totals.
                order.autoIgst = true;
                return;
            default:
                if (z && InvoiceHelper.isSameText(InvoiceHelper.getEditTextValue(order.roundOffField), "")) {
                    order.roundOffField.setText(InvoiceHelper.getRoundOffText(order.grandTotal));
                } else {
                    int iTaxMode = PurchaseOrder.DEFAULT_MODE;
                    order.updateTotalView();
                }
        }
    }
}
