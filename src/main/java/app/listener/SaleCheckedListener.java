/*
 * Checked-change handler for the Sale screen: action 0 handles the round-off toggle, and any other
 * action reloads the cart totals.
 */
package app.listener;

import android.widget.CompoundButton;

import app.config.InvoiceHelper;
import melnoria.gstbillingapp.transaction.Sale;

public final class SaleCheckedListener implements CompoundButton.OnCheckedChangeListener {
    public final Sale sale;
    public final int action;

    public SaleCheckedListener(Sale sale, int action) {
        this.action = action;
        this.sale = sale;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean checked) {
        switch (action) {
            case 0:

                // When switched on with an empty round-off field, the field is filled from
                // grandTotalValue; switching off, or a field that already has text, calls
                // updateTotals instead.
                if (checked &&
                        InvoiceHelper.isSameText(InvoiceHelper.getEditTextValue(sale.roundOffField),"")) {
                    sale.roundOffField.setText(InvoiceHelper.getRoundOffText(sale.grandTotalValue));
                } else {
                    int defaultFlag = Sale.DEFAULT_FLAG;
                    sale.updateTotals();
                }
                break;

            default:

                sale.loadCartTotals();
                break;

        }
    }
}
