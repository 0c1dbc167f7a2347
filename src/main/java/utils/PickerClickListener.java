/*
 * Opens a date picker from a click on a transaction screen's date field. onClick casts screen
 * according to mode and passes its calendar and stored date text to show. show builds the
 * DatePickerDialog on the calendar's year, month and day, or on today when the calendar is null.
 * It then lets InvoiceHelper move the dialog to the stored date when there is one, and listener
 * receives the date the user picks.
 */
package utils;

import android.app.DatePickerDialog;
import android.view.View;

import java.util.Calendar;

import app.config.InvoiceHelper;
import app.listener.DatePickerListener;
import melnoria.gstbillingapp.transaction.PaymentInOut;
import melnoria.gstbillingapp.transaction.PurchaseOrder;

/**
 * Click on a transaction screen's date field: opens a date picker on the date the screen holds
 * (its stored yyyy-MM-dd text, else its calendar); the picked date goes to the screen's
 * DatePickerListener. mode 8 is PaymentInOut, 9 PurchaseOrder.
 */
public final class PickerClickListener implements View.OnClickListener {
    public final Object screen;
    public final DatePickerListener listener;
    public final int mode;

    public PickerClickListener(Object screen, DatePickerListener listener, int mode) {
        this.screen = screen;
        this.listener = listener;
        this.mode = mode;
    }

    @Override
    public void onClick(View view) {
        // Any mode other than 8 is taken as PurchaseOrder, so a screen of another type fails the
        // cast with ClassCastException.
        if (mode == 8) {
            PaymentInOut payment = (PaymentInOut) screen;
            show(payment, payment.calendar, payment.dateStamp);
        } else {
            PurchaseOrder order = (PurchaseOrder) screen;
            show(order, order.calendar, order.isoDate);
        }
    }

    private void show(android.content.Context context, Calendar calendar, String storedDate) {
        if (calendar == null) {
            calendar = Calendar.getInstance();
        }
        DatePickerDialog dialog = new DatePickerDialog(context, listener,
                calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        // A null or empty stored date leaves the dialog on the calendar's day, so the stored text
        // wins only when present.
        if (storedDate != null && !storedDate.isEmpty()) {
            InvoiceHelper.setDatePickerDate(dialog, storedDate);
        }
        dialog.show();
    }
}
