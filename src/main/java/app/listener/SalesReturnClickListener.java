/*
 * Dispatches clicks on the SalesReturn screen by action code. Action 0 opens the note, 1 and 2
 * open date pickers, and any other code calls opencon with a null view.
 */
package app.listener;

import android.app.DatePickerDialog;
import android.view.View;

import melnoria.gstbillingapp.transaction.SalesReturn;

import app.config.InvoiceHelper;

public final class SalesReturnClickListener implements View.OnClickListener {
    public final int action;

    public final SalesReturn screen;

    public SalesReturnClickListener(SalesReturn screen, int action) {
        this.action = action;
        this.screen = screen;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:

                this.screen.note(null);
                return;
            case 1:
                // Both pickers share the dd callback and differ only in the counter value (0 here,
                // 1 in case 2) and in the stored date they preset. Calendar fields 1, 2 and 5 are
                // the year, month and day of month taken from dt1.
                this.screen.counter = 0;
                DatePickerDialog datePickerDialog2 = new DatePickerDialog(this.screen, this.screen.dd, this.screen.dt1.get(1), this.screen.dt1.get(2), this.screen.dt1.get(5));
                InvoiceHelper.setDatePickerDate(datePickerDialog2, screen.storagedate);
                datePickerDialog2.show();
                return;
            case 2:
                SalesReturn salesReturn = this.screen;
                salesReturn.counter = 1;
                DatePickerDialog datePickerDialog = new DatePickerDialog(salesReturn, this.screen.dd, this.screen.dt1.get(1), this.screen.dt1.get(2), this.screen.dt1.get(5));
                InvoiceHelper.setDatePickerDate(datePickerDialog, screen.roundof);
                datePickerDialog.show();
                return;
            default: {

                this.screen.opencon(null);
            }
            return;
        }

    }
}
