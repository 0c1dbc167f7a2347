/*
 * Reacts to a checkbox on the SalesReturn screen. Action 0 reloads the bill on any change, and
 * other actions handle the round-off switch.
 */
package app.listener;

import android.widget.CompoundButton;

import melnoria.gstbillingapp.transaction.SalesReturn;

import app.config.InvoiceHelper;

public final class SalesReturnCheckedListener implements CompoundButton.OnCheckedChangeListener {
    public final int action;

    public final SalesReturn screen;

    public SalesReturnCheckedListener(SalesReturn screen, int action) {
        this.action = action;
        this.screen = screen;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        switch (action) {
            case 0: {

                this.screen.loadbill();
            }
            break;
            default:

                // Turning the switch on while roffedit is empty fills in the round-off text for
                // grandtotal. Turning it off, or turning it on when a value is already present,
                // refreshes the bill instead.
                if (z && InvoiceHelper.isSameText(InvoiceHelper.getEditTextValue(this.screen.roffedit), "")) {
                    this.screen.roffedit.setText(InvoiceHelper.getRoundOffText(screen.grandtotal));
                } else {
                    screen.refreshBill();
                }
                break;
        }
    }
}
