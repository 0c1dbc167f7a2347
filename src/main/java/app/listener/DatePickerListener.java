/*
 * Applies a date chosen in a DatePickerDialog to the transaction screen that created the listener,
 * with the mode given at construction choosing the screen's type. Each branch writes the year,
 * month and day into that screen's Calendar. Depending on which date field the screen has marked
 * as active, it then stores the date as yyyy-MM-dd text and shows it as dd/MMM/yyyy in the
 * matching field. Only the date fields of the Calendar change, so any time of day it already held
 * is kept.
 */
package app.listener;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import melnoria.gstbillingapp.root.BaseActivity;
import melnoria.gstbillingapp.transaction.ExpInc;
import melnoria.gstbillingapp.transaction.PaymentInOut;
import melnoria.gstbillingapp.transaction.PurchaseOrder;
import melnoria.gstbillingapp.transaction.PurchaseReturn;
import melnoria.gstbillingapp.transaction.Sale;
import melnoria.gstbillingapp.transaction.SalesReturn;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * One instance serves one screen, and the mode must match the activity's class. Each branch casts
 * the activity, so a mismatch throws ClassCastException when a date is picked.
 */
public final class DatePickerListener implements DatePickerDialog.OnDateSetListener {

    public final BaseActivity activity;
    /**
     * 0 is ExpInc, 1 PaymentInOut, 2 PurchaseOrder, 3 PurchaseReturn and 4 Sale; any other value
     * is treated as a SalesReturn.
     */
    public final int mode;

    public DatePickerListener(BaseActivity baseActivity, int i) {
        this.mode = i;
        this.activity = baseActivity;
    }

    @Override
    public final void onDateSet(DatePicker datePicker, int i, int i2, int i3) {
        int i4 = this.mode;
        BaseActivity baseActivity = this.activity;
        switch (i4) {
            case 0:
                ExpInc expInc = (ExpInc) baseActivity;
                // Fields 1, 2 and 5 are Calendar.YEAR, Calendar.MONTH and Calendar.DAY_OF_MONTH.
                expInc.calendar.set(1, i);
                expInc.calendar.set(2, i2);
                expInc.calendar.set(5, i3);
                Date time;
                // count says which field the picker was opened for. 0 is the main date, which also
                // keeps the Date object, and 2 is the due date. Any other value changes only the
                // Calendar.
                if (expInc.count == 0) {
                    // Locale.ENGLISH fixes the three-letter month abbreviation and the digits, so
                    // the text does not vary with the device language.
                    DateFormat simpleDateFormat = new SimpleDateFormat("dd/MMM/yyyy", Locale.ENGLISH);
                    expInc.date = expInc.calendar.getTime();
                    String curDate = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(expInc.calendar.getTime());
                    expInc.storageDate = curDate;
                    time = expInc.calendar.getTime();
                    expInc.dateEdit.setText(simpleDateFormat.format(time));
                }
                if (expInc.count == 2) {
                    DateFormat simpleDateFormat = new SimpleDateFormat("dd/MMM/yyyy", Locale.ENGLISH);
                    expInc.dueDateStorage = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(expInc.calendar.getTime());
                    time = expInc.calendar.getTime();
                    expInc.dueDateView.setText(simpleDateFormat.format(time));
                    return;
                }
                return;
            case 1:
                // This screen has no field selector, so every pick updates its single date and its
                // stored forms.
                PaymentInOut paymentInOut = (PaymentInOut) baseActivity;
                paymentInOut.calendar.set(1, i);
                paymentInOut.calendar.set(2, i2);
                paymentInOut.calendar.set(5, i3);
                DateFormat simpleDateFormat = new SimpleDateFormat("dd/MMM/yyyy", Locale.ENGLISH);
                paymentInOut.calendar.getTime();
                String paymentStamp = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(paymentInOut.calendar.getTime());
                paymentInOut.dateStamp = paymentStamp;
                paymentInOut.dateEdit.setText(simpleDateFormat.format(paymentInOut.calendar.getTime()));
                // The date-time text has dd/MMM/yyyy, which is exactly 11 characters, then a space
                // and hh:mm a. PaymentActionListener splits it at indexes 11 and 12, so this
                // layout must be kept. The hour and minute are whatever the Calendar already held,
                // since only its date fields were set.
                paymentInOut.dateTimeStamp = new SimpleDateFormat("dd/MMM/yyyy hh:mm a", Locale.ENGLISH).format(paymentInOut.calendar.getTime());
                return;
            case 2: {
                PurchaseOrder purchaseOrder = (PurchaseOrder) baseActivity;
                purchaseOrder.calendar.set(1, i);
                purchaseOrder.calendar.set(2, i2);
                purchaseOrder.calendar.set(5, i3);
                DateFormat simpleDateFormat2 = new SimpleDateFormat("dd/MMM/yyyy", Locale.ENGLISH);
                // PurchaseOrder has one date, so no selector is checked before updating the Date,
                // the yyyy-MM-dd text and the field.
                purchaseOrder.orderDate = purchaseOrder.calendar.getTime();
                purchaseOrder.isoDate = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(purchaseOrder.calendar.getTime());
                purchaseOrder.dateField.setText(simpleDateFormat2.format(purchaseOrder.calendar.getTime()));
                return;
            }
            case 3:
                PurchaseReturn purchaseReturn = (PurchaseReturn) baseActivity;
                purchaseReturn.calendar.set(1, i);
                purchaseReturn.calendar.set(2, i2);
                purchaseReturn.calendar.set(5, i3);
                // letter picks the target: 0 is the main date with its Date object, 1 fills
                // indexEdit and pendingRef, and 2 is the due date. Other values only move the
                // Calendar.
                if (purchaseReturn.letter == 0) {
                    DateFormat simpleDateFormat2 = new SimpleDateFormat("dd/MMM/yyyy", Locale.ENGLISH);
                    purchaseReturn.date = purchaseReturn.calendar.getTime();
                    purchaseReturn.storagedateString = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(purchaseReturn.calendar.getTime());
                    purchaseReturn.dateEdit.setText(simpleDateFormat2.format(purchaseReturn.calendar.getTime()));
                }
                if (purchaseReturn.letter == 1) {
                    DateFormat simpleDateFormat2 = new SimpleDateFormat("dd/MMM/yyyy", Locale.ENGLISH);
                    purchaseReturn.indexEdit.setText(simpleDateFormat2.format(purchaseReturn.calendar.getTime()));
                    purchaseReturn.pendingRef = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(purchaseReturn.calendar.getTime());
                }
                if (purchaseReturn.letter == 2) {
                    DateFormat simpleDateFormat2 = new SimpleDateFormat("dd/MMM/yyyy", Locale.ENGLISH);
                    purchaseReturn.dueDateStorage = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(purchaseReturn.calendar.getTime());
                    purchaseReturn.dueDateEdit.setText(simpleDateFormat2.format(purchaseReturn.calendar.getTime()));
                    return;
                }
                return;
            case 4:
                Sale sale = (Sale) baseActivity;
                sale.calendarInstance.set(1, i);
                sale.calendarInstance.set(2, i2);
                sale.calendarInstance.set(5, i3);
                // selectedMode 0 updates the bill date, its Date object and isoDate, and 1 updates
                // the due date. Other values leave only the Calendar changed.
                if (sale.selectedMode == 0) {
                    DateFormat simpleDateFormat3 = new SimpleDateFormat("dd/MMM/yyyy", Locale.ENGLISH);
                    sale.billDate = sale.calendarInstance.getTime();
                    sale.isoDate = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(sale.calendarInstance.getTime());
                    sale.billDateField.setText(simpleDateFormat3.format(sale.calendarInstance.getTime()));
                }
                if (sale.selectedMode == 1) {
                    DateFormat simpleDateFormat3 = new SimpleDateFormat("dd/MMM/yyyy", Locale.ENGLISH);
                    sale.dueDateIso = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(sale.calendarInstance.getTime());
                    sale.dueDateField.setText(simpleDateFormat3.format(sale.calendarInstance.getTime()));
                    return;
                }
                return;
            default:
                // counter follows the same three-way pattern: 0 is the bill date with its Date
                // object, 1 fills idnt and roundof, and 2 fills the due date and dd1.
                SalesReturn salesReturn = (SalesReturn) baseActivity;
                salesReturn.dt1.set(1, i);
                salesReturn.dt1.set(2, i2);
                salesReturn.dt1.set(5, i3);
                if (salesReturn.counter == 0) {
                    DateFormat simpleDateFormat4 = new SimpleDateFormat("dd/MMM/yyyy", Locale.ENGLISH);
                    salesReturn.dateofbill = salesReturn.dt1.getTime();
                    salesReturn.storagedate = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(salesReturn.dt1.getTime());
                    salesReturn.dt.setText(simpleDateFormat4.format(salesReturn.dt1.getTime()));
                }
                if (salesReturn.counter == 1) {
                    DateFormat simpleDateFormat4 = new SimpleDateFormat("dd/MMM/yyyy", Locale.ENGLISH);
                    salesReturn.idnt.setText(simpleDateFormat4.format(salesReturn.dt1.getTime()));
                    salesReturn.roundof = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(salesReturn.dt1.getTime());
                }
                if (salesReturn.counter == 2) {
                    DateFormat simpleDateFormat4 = new SimpleDateFormat("dd/MMM/yyyy", Locale.ENGLISH);
                    salesReturn.storagedueDate = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(salesReturn.dt1.getTime());
                    salesReturn.dd1.setText(simpleDateFormat4.format(salesReturn.dt1.getTime()));
                    return;
                }
                return;
        }
    }
}
