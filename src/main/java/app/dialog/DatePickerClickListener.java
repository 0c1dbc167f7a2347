/*
 * Opens a DatePickerDialog when its view is clicked, and hands a fresh Calendar and a target index
 * to a DateSetListener that later writes the chosen date back into the owning DialogFactory and
 * into textField. Before showing the dialog, InvoiceHelper.setDatePickerDate is given the owner's
 * startDateText for fields 0 and 2 and endDateText for field 1 and any other value. The two
 * formats are not used here: DateSetListener reads them through this object when a date is set.
 */
package app.dialog;

import android.app.DatePickerDialog;
import android.view.View;
import android.widget.EditText;

import app.config.InvoiceHelper;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

@SuppressWarnings({"unused","FieldCanBeLocal"})
public final class DatePickerClickListener implements View.OnClickListener{
    // Chooses the target date: 0 and 2 the owner's start date, 1 and any other value its end date.
    public final int field;
    public final DialogFactory owner;
    // Used by DateSetListener to build the owner's startDateText or endDateText, which seeds the
    // picker the next time it opens.
    public final DateFormat displayFormat;
    // Used by DateSetListener for the text shown in textField.
    public final SimpleDateFormat parseFormat;
    public final EditText textField;

    public DatePickerClickListener(DialogFactory dialogFactory, SimpleDateFormat dateFormat, SimpleDateFormat dateFormat2, EditText editText, int i) {
        field=i;
        owner=dialogFactory;
        displayFormat=dateFormat;
        parseFormat=dateFormat2;
        textField=editText;
    }

    @Override
    public void onClick(View v) {
        switch (field) {
            case 0:
                // The Calendar starts at the current time, so the dialog opens on today unless
                // setDatePickerDate changes it. DateSetListener later sets only its year, month
                // and day, so the hour and minute stay those of this click.
                Calendar c = Calendar.getInstance();
                DateSetListener dateSetListener = new DateSetListener(this, c,0);
                DatePickerDialog datePickerDialog1 = new DatePickerDialog(owner.activity, dateSetListener, c.get(Calendar.YEAR), c.get(Calendar.MONTH),c.get(Calendar.DAY_OF_MONTH));
                // Runs before show(), so the dialog is already on the stored date when it appears.
                InvoiceHelper.setDatePickerDate(datePickerDialog1,owner.startDateText);
                datePickerDialog1.show();

                return;
            case 1:
                Calendar c2 = Calendar.getInstance();
                DateSetListener dateSetListener2 = new DateSetListener(this, c2,1);
                DatePickerDialog datePickerDialog2 = new DatePickerDialog(owner.activity, dateSetListener2, c2.get(Calendar.YEAR), c2.get(Calendar.MONTH),c2.get(Calendar.DAY_OF_MONTH));
                InvoiceHelper.setDatePickerDate(datePickerDialog2,owner.endDateText);
                datePickerDialog2.show();
                return;
            case 2:
                Calendar c3 = Calendar.getInstance();
                DateSetListener dateSetListener3 = new DateSetListener(this, c3,2);
                DatePickerDialog datePickerDialog3 = new DatePickerDialog(owner.activity, dateSetListener3, c3.get(Calendar.YEAR), c3.get(Calendar.MONTH),c3.get(Calendar.DAY_OF_MONTH));
                InvoiceHelper.setDatePickerDate(datePickerDialog3,owner.startDateText);
                datePickerDialog3.show();
                return;
            default:
                Calendar c4 = Calendar.getInstance();
                // Any field value other than 0 to 2 is passed on as 3, which DateSetListener's
                // default branch treats as an end date, like 1.
                DateSetListener dateSetListener4 = new DateSetListener(this, c4,3);
                DatePickerDialog datePickerDialog4 = new DatePickerDialog(owner.activity, dateSetListener4, c4.get(Calendar.YEAR), c4.get(Calendar.MONTH),c4.get(Calendar.DAY_OF_MONTH));
                InvoiceHelper.setDatePickerDate(datePickerDialog4,owner.endDateText);
                datePickerDialog4.show();
                return;
        }
    }
}
