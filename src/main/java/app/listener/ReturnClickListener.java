/*
 * Routes clicks on the PurchaseReturn screen by kind: 0 and 1 both call note(null), 2 and 3 open a
 * date picker, and any other kind calls opencon(null).
 */
package app.listener;

import android.app.DatePickerDialog;
import android.view.View;

import app.config.InvoiceHelper;
import melnoria.gstbillingapp.transaction.PurchaseReturn;

public final class ReturnClickListener implements View.OnClickListener {

    private final int kind;
    private final PurchaseReturn purchaseReturn;

    public ReturnClickListener(PurchaseReturn purchaseReturn, int kind) {
        this.kind = kind;
        this.purchaseReturn = purchaseReturn;
    }

    @Override
    public final void onClick(View v) {
        PurchaseReturn purchaseReturn = this.purchaseReturn;
        switch (kind) {

            case 0: purchaseReturn.note(null); break;

            case 1: purchaseReturn.note(null); break;

            case 2: {
                // Both date cases share the listener purchaseReturn.dl and differ only in the
                // letter value (0 here, 1 for kind 3) and in the string passed to
                // setDatePickerDate.
                purchaseReturn.letter = 0;
                // Calendar fields 1, 2 and 5 are YEAR, MONTH and DAY_OF_MONTH, so the dialog is
                // created on the date held in purchaseReturn.calendar.
                DatePickerDialog datePickerDialog = new DatePickerDialog(purchaseReturn, purchaseReturn.dl, purchaseReturn.calendar.get(1), purchaseReturn.calendar.get(2), purchaseReturn.calendar.get(5));
                InvoiceHelper.setDatePickerDate(datePickerDialog, purchaseReturn.storagedateString);
                datePickerDialog.show();
                break;
            }

            case 3: {
                purchaseReturn.letter = 1;
                DatePickerDialog datePickerDialog2 = new DatePickerDialog(purchaseReturn, purchaseReturn.dl, purchaseReturn.calendar.get(1), purchaseReturn.calendar.get(2), purchaseReturn.calendar.get(5));
                InvoiceHelper.setDatePickerDate(datePickerDialog2, purchaseReturn.pendingRef);
                datePickerDialog2.show();
                break;
            }

            default: purchaseReturn.opencon(null);
        }
    }

}
