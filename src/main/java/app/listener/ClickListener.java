/*
 * Click handler for an ExpInc screen whose action code picks the reaction: codes 0 and 1 both call
 * note, 2 opens a date picker, and any other code calls opencon.
 */
package app.listener;

import android.app.DatePickerDialog;
import android.view.View;

import app.config.InvoiceHelper;
import melnoria.gstbillingapp.transaction.ExpInc;

import java.util.Calendar;

public final class ClickListener implements View.OnClickListener {
    public final ExpInc expInc;
    public final int action;

    public ClickListener(ExpInc expInc, int action) {
        this.action = action;
        this.expInc = expInc;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:

                expInc.note(null);
                break;
            case 1:

                expInc.note(null);
                break;
            case 2:

                // Count is reset to 0 before the picker shows; the picker starts on the calendar's
                // year, month and day and is then given storageDate through setDatePickerDate.
                expInc.count = 0;
                DatePickerDialog dialog = new DatePickerDialog(expInc, expInc.dpl, expInc
                        .calendar.get(Calendar.YEAR), expInc.calendar.get(Calendar.MONTH), expInc
                        .calendar.get(Calendar.DAY_OF_MONTH));
                InvoiceHelper.setDatePickerDate(dialog, expInc.storageDate);
                dialog.show();
                break;
            default:

                expInc.opencon(null);
                break;

        }
    }
}
