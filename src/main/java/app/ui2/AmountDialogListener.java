/*
 * Handles the amount entered in a ledger dialog. It checks the input, gets a transaction id from
 * the Ledger, saves the entry through DatabaseHelper, sets the shared pending subtitle and redraws
 * the ledger. Validation failures return early and leave the dialog open; every other path closes
 * it.
 */
package app.ui2;

import android.app.Dialog;

import melnoria.gstbillingapp.R;
import melnoria.gstbillingapp.ledger.Ledger;

import app.config.InvoiceHelper;
import app.ledger.DatabaseHelper;
import app.dialog.AmountCallback;

public final class AmountDialogListener implements AmountCallback {

    public final Ledger ledger;
    public final int paymentMode;
    public final boolean persist;

    // the type argument is ignored: mode 3 with persisting is always used
    public AmountDialogListener(Ledger ledger, int type) {
        this.ledger = ledger;
        this.paymentMode = 3;
        this.persist = true;
    }

    @Override
    public void onAmountEntered(final String enteredAmount, String rem, String chequeNo, int selectedPaymentType, Dialog dialog, final String entryHeading) {

        // An empty amount shows a prompt and returns without closing the dialog, so the user can
        // correct it.
        if (enteredAmount.equalsIgnoreCase("")) {
            InvoiceHelper.showMessageDialog(ledger.getApplicationContext(), InvoiceHelper.getStringRes(R.string.Enter_Amount));
            return;
        }
        // A payment type of 0 is rejected only for modes other than 3.
        if (paymentMode != 3 && selectedPaymentType == 0) {
            InvoiceHelper.showMessageDialog(ledger.getApplicationContext(), InvoiceHelper.getStringRes(R.string.Select_Payment_Type));
            return;
        }

        // The subtitle starts as GIVE and is replaced by UPDATE below once a transaction id
        // exists.
        InvoiceHelper.pendingSubtitle = InvoiceHelper.getStringRes(R.string.GIVE);
        ledger.setTransactionId(persist);
        // setTransactionId fills ledger.transId. An empty id means no transaction was created, so
        // nothing is saved and only an error is shown, but the dialog is still cancelled.
        if (ledger.transId.equalsIgnoreCase("")) {
            InvoiceHelper.showMessageDialog(ledger.getApplicationContext(), InvoiceHelper.getStringRes(R.string.Unable_to_Save_Transaction_Restart_Activity));
        } else {
            if (persist) {
                DatabaseHelper.setTransactionPersisted(ledger.getApplicationContext(), ledger.transId, true);
            }
            if (paymentMode == 3) {
                DatabaseHelper.saveTransaction(enteredAmount, InvoiceHelper.pendingReference, ledger.transId, rem, entryHeading);
                InvoiceHelper.pendingSubtitle = InvoiceHelper.getStringRes(R.string.UPDATE);
            }

            if (persist)
                InvoiceHelper.pendingSubtitle = InvoiceHelper.getStringRes(R.string.UPDATE);


                        // The ledger is flagged for refresh and then onResume is called directly
                        // to redraw it.
                        ledger.markForRefresh();
            ledger.onResume();
        }

        dialog.cancel();
    }
}
