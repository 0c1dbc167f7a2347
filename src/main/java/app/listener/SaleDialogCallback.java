/*
 * Callback for Sale dialogs with three roles: onRangeChanged sets the due date, refresh saves and
 * submits the bill unless the action is 1, and onStop hides the payment layout. The action code
 * fixed at construction only matters to refresh.
 */
package app.listener;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.View;

import app.lifecycle.LifecycleCallback;
import app.config.InvoiceHelper;
import app.dialog.ActionCallback;
import melnoria.gstbillingapp.transaction.Sale;
import app.ledger.ActionListener;

import java.util.Calendar;
import java.util.Date;

public final class SaleDialogCallback implements LifecycleCallback, ActionCallback, ActionListener {
    public final Sale sale;
    public final int action;

    public SaleDialogCallback(Sale sale, int action) {
        this.action = action;
        this.sale = sale;
    }

    @Override
    public final void onRangeChanged(int index, int value) {
        // The positive button opens the shared date picker in mode 1 to pick a due date by hand;
        // any other index treats value as a number of days after the invoice date.
        if (index == DialogInterface.BUTTON_POSITIVE) {
            sale.selectedMode = 1;
            DatePickerDialog dialog = new DatePickerDialog(sale, sale.pendingTask,
                    sale.calendarInstance.get(Calendar.YEAR),
                    sale.calendarInstance.get(Calendar.MONTH),
                    sale.calendarInstance.get(Calendar.DAY_OF_MONTH));
            InvoiceHelper.setDatePickerDate(dialog, sale.dueDateIso);
            dialog.show();
        } else {
            Calendar calendar = Calendar.getInstance();
            // If isoDate can't be parsed, the calendar keeps the current time, so the due date
            // counts from now.
            try {
                Date date = InvoiceHelper.parseIsoDate(sale.isoDate);
                calendar.setTime(date);
            } catch (Exception ignored) {
            }
            // Calendar.add rolls over month ends: day 20 of a 30-day month plus 15 days gives day
            // 5 of the next month.
            calendar.add(Calendar.DATE, value);
            String strDate = sale.displayDateFormat.format(calendar.getTime());
            sale.dueDateField.setText(strDate);
            sale.dueDateIso = sale.isoDateFormat.format(calendar.getTime());
        }
    }

    @Override
    public final void refresh() {
        switch (action){

            case 1:
                break;

            default:

                // Both branches update the transaction id and save before submitting, then reload
                // party details; bill type 0 goes through submitInvoice, all others through
                // submitSale.
                if (sale.getBillType() == 0) {
                    sale.updateTransactionId();
                    sale.saveBill();
                    sale.submitInvoice(true);
                    sale.loadPartyDetails();
                } else {
                    sale.updateTransactionId();
                    sale.saveBill();
                    sale.submitSale(true);
                    sale.loadPartyDetails();
                }
                break;
        }
    }

    @Override
    public final void onStop() {
        sale.paymentLayout.setVisibility(View.INVISIBLE);
    }
}
