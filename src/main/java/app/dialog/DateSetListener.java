/*
 * Receives the date picked in a DatePickerDialog and stores it in the DialogFactory reached
 * through the DatePickerClickListener that opened the dialog. Fields 0 and 2 update the start date
 * and its text, while 1 and any other value update the end date. Each branch writes the chosen
 * year, month and day into the shared Calendar. It then stores the Calendar's time, formats it
 * with displayFormat into the owner's date text, and formats it with parseFormat and parses it
 * back inside a try block. Finally it stores the Calendar's time again and shows the parseFormat
 * text in the click listener's textField.
 */
package app.dialog;

import android.app.DatePickerDialog;
import android.view.View;
import android.widget.DatePicker;

import app.config.InvoiceHelper;

import java.util.Calendar;
import java.util.Date;

@SuppressWarnings({"unused","FieldCanBeLocal"})
public final class DateSetListener implements DatePickerDialog.OnDateSetListener{
    // 0 and 2 write the owner's start date; 1 and any other value write its end date.
    public final int field;
    public final View.OnClickListener listener;
    // This is the same Calendar the click listener used to open the dialog. It is changed in
    // place, so its time of day stays the one from when it was created.
    public final Calendar calendar;

    public DateSetListener(View.OnClickListener dialogClickListener, Calendar calendar, int i) {
        field=i;
        listener=dialogClickListener;
        this.calendar=calendar;
    }

    @Override
    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
        switch (field){
            case 0:
                // DatePicker months are zero-based like Calendar.MONTH, so picking 5 March arrives
                // as month 2 and is stored unchanged.
                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.MONTH, month);
                calendar.set(Calendar.DAY_OF_MONTH, day);
                // The cast needs this.listener to be a DatePickerClickListener, because the owner,
                // the formats and textField are reached only through it; any other listener throws
                // ClassCastException.
                DatePickerClickListener listener=(DatePickerClickListener) this.listener;
                listener.owner.startDate=calendar.getTime();
                // startDateText uses displayFormat, and DatePickerClickListener hands it to
                // setDatePickerDate when a start picker is opened again.
                listener.owner.startDateText=listener.displayFormat.format(listener.owner.startDate);
                // If formatting or parsing fails, the exception text is shown in a message dialog
                // and the method carries on with the steps below.
                try{
                    String dateString=listener.parseFormat.format(listener.owner.startDate);
                    Date date= listener.parseFormat.parse(dateString);
                    listener.owner.startDate=date;
                }
                catch (Exception ex){
                    InvoiceHelper.showMessageDialog(listener.owner.activity,""+ex);
                }
                String datex= listener.parseFormat.format(calendar.getTime());
                // The value left in startDate is the Calendar's time, which keeps its time of day,
                // and textField shows the same instant in parseFormat.
                listener.owner.startDate=calendar.getTime();
                listener.textField.setText("" + datex);
                break;
            case 1:
                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.MONTH, month);
                calendar.set(Calendar.DAY_OF_MONTH, day);
                DatePickerClickListener listener2=(DatePickerClickListener) this.listener;
                // Same steps as case 0, applied to endDate and endDateText.
                listener2.owner.endDate=calendar.getTime();
                listener2.owner.endDateText=listener2.displayFormat.format(listener2.owner.endDate);
                try{
                    String dateString=listener2.parseFormat.format(listener2.owner.endDate);
                    Date date= listener2.parseFormat.parse(dateString);
                    listener2.owner.endDate=date;
                }
                catch (Exception ex){
                    InvoiceHelper.showMessageDialog(listener2.owner.activity,""+ex);
                }
                String datex2= listener2.parseFormat.format(calendar.getTime());
                listener2.owner.endDate=calendar.getTime();
                listener2.textField.setText("" + datex2);
                break;
            // Identical to case 0; both indices target the start date.
            case 2:
                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.MONTH, month);
                calendar.set(Calendar.DAY_OF_MONTH, day);
                DatePickerClickListener listener3=(DatePickerClickListener) this.listener;
                listener3.owner.startDate=calendar.getTime();
                listener3.owner.startDateText=listener3.displayFormat.format(listener3.owner.startDate);
                try{
                    String dateString=listener3.parseFormat.format(listener3.owner.startDate);
                    Date date= listener3.parseFormat.parse(dateString);
                    listener3.owner.startDate=date;
                }
                catch (Exception ex){
                    InvoiceHelper.showMessageDialog(listener3.owner.activity,""+ex);
                }
                String datex3= listener3.parseFormat.format(calendar.getTime());
                listener3.owner.startDate=calendar.getTime();
                listener3.textField.setText("" + datex3);
                break;
            // Reached for 1's twin index 3 and any unknown value, and handles the end date exactly
            // like case 1.
            default:
                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.MONTH, month);
                calendar.set(Calendar.DAY_OF_MONTH, day);
                DatePickerClickListener listener4=(DatePickerClickListener) this.listener;
                listener4.owner.endDate=calendar.getTime();
                listener4.owner.endDateText=listener4.displayFormat.format(listener4.owner.endDate);
                try{
                    String dateString=listener4.parseFormat.format(listener4.owner.endDate);
                    Date date= listener4.parseFormat.parse(dateString);
                    listener4.owner.endDate=date;
                }
                catch (Exception ex){
                    InvoiceHelper.showMessageDialog(listener4.owner.activity,""+ex);
                }
                String datex4= listener4.parseFormat.format(calendar.getTime());
                listener4.owner.endDate=calendar.getTime();
                listener4.textField.setText("" + datex4);
                break;
        }
    }
}
