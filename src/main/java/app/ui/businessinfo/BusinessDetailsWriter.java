/*
 * Listener for a date picker dialog. When the user confirms a date, the picked year, month and day
 * are stored in the shared calendar. The target field's text is then replaced with that calendar's
 * date as day/month/year.
 */
package app.ui.businessinfo;

import android.app.DatePickerDialog;
import android.widget.DatePicker;
import android.widget.EditText;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import melnoria.gstbillingapp.settings.businessinfo.BusinessActivity;

/**
 * Date picked for a business profile field (field 0: the owner's date of birth): kept in calendar
 * and written into the field as dd/MM/yyyy, the text sent to the server as "dob".
 */
public final class BusinessDetailsWriter implements DatePickerDialog.OnDateSetListener {
    public final BusinessActivity activity;
    public final Calendar calendar;
    public final EditText target;
    public final int field;

    public BusinessDetailsWriter(BusinessActivity activity, Calendar calendar, EditText target, int field) {
        this.activity = activity;
        this.calendar = calendar;
        this.target = target;
        this.field = field;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        // The picker's month is zero-based, as Calendar.MONTH is, so it is stored unchanged. The
        // calendar's other fields, such as the time of day, keep their earlier values.
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        // A fixed English locale keeps the output independent of the device language. For example,
        // 5 March 1990 (month 2) becomes 05/03/1990.
        target.setText(new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH).format(calendar.getTime()));
    }
}
