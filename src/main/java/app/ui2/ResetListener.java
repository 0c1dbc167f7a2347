/*
 * On refresh, sets the ledger's swipeState.position to -1 when type is 0, 1 or 2; any other type
 * leaves the position as it was.
 */
package app.ui2;

import melnoria.gstbillingapp.ledger.Ledger;

import app.dialog.ActionCallback;

public final class ResetListener implements ActionCallback
{
    public final int type;
    public final Ledger ledger;

    public ResetListener(Ledger ledger, int type) {
        this.type = type;
        this.ledger = ledger;
    }

    @Override
    public final void refresh() {
        switch (type) {
            case 0: {
                ledger.swipeState.position = -1;
                break;
            }
            case 1: {
                ledger.swipeState.position = -1;
                break;
            }
            case 2: {
                ledger.swipeState.position = -1;
                break;
            }
        }
    }
}
