/*
 * Listens to a DatePickerDialog. It writes the chosen day into the caller's Calendar, then formats
 * that Calendar twice: once for the visible field and once as a sortable date string kept on the
 * DialogFactory. Because the Calendar is shared and only its date fields are set, a time already
 * held in it is kept and appears in the field text.
 */
package app.picker;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.google.android.material.textfield.TextInputEditText;

import app.dialog.DialogFactory;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Puts the date picked for an entry dialog into its date field, shown as the dialog shows it, and
 * into the dialog's selectedDateText as yyyy-MM-dd, which the submit listener reads.
 */
public final class DatePickListener implements DatePickerDialog.OnDateSetListener {
    public final DialogFactory factory;
    public final Calendar calendar;
    public final TextInputEditText dateField;

    /** kind tags the caller's field; the entry dialogs have only the one date field. */
    public DatePickListener(DialogFactory factory, Calendar calendar, TextInputEditText dateField, int kind) {
        this.factory = factory;
        this.calendar = calendar;
        this.dateField = dateField;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        // month is zero-based, as Calendar.MONTH expects; the time of day is kept.
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DAY_OF_MONTH, day);
        // Locale.ENGLISH keeps the three-letter month name and the AM/PM marker in English
        // whatever the device locale; hh is the 12-hour clock.
        dateField.setText(new SimpleDateFormat("dd/MMM/yyyy hh:mm a", Locale.ENGLISH).format(calendar.getTime()));
        // Set after the field text, from the same Calendar state, so both show the same day;
        // yyyy-MM-dd also sorts correctly as plain text.
        factory.selectedDateText = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(calendar.getTime());
    }
}
