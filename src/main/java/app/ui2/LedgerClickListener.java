/*
 * Routes clicks on three ledger controls by type. 0 clears the party filter by passing null to
 * filterparty, 1 opens the date picker for the from label with TRUE, and any other value opens it
 * for the to label with FALSE.
 */
package app.ui2;

import android.view.View;

import melnoria.gstbillingapp.ledger.Ledger;

public final class LedgerClickListener implements View.OnClickListener {

    public final int type;
    public final Ledger ledger;

    public LedgerClickListener(Ledger ledger, int type) {
        this.type = type;
        this.ledger = ledger;
    }

    @Override
    public final void onClick(View view) {

        switch (type) {
            case 0: {
                ledger.filterparty(null);
                break;
            }
            case 1: {
                Ledger.showDatePicker(ledger, ledger.fromtext, Boolean.TRUE);
                break;
            }
            default: {
                Ledger.showDatePicker(ledger, ledger.totext, Boolean.FALSE);
                break;
            }
        }
    }
}
