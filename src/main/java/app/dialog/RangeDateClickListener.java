/*
 * Edits one end of a date range kept in DialogFactory. A click opens a platform date picker set to
 * that end's stored date, or to today when none is stored. Picking a date first writes the Date
 * and its text form to the factory, then shows the date in the field, so the factory and the field
 * stay in step.
 */
package app.dialog;

import android.app.DatePickerDialog;
import android.view.View;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Opens a date picker for one end of DialogFactory's date range. Roles 0 and 2 pick the start
 * date, roles 1 and 3 the end date. The picked date is shown in the field as {@code displayFormat}
 * and kept in the factory both as a Date and as {@code textFormat} (yyyy-MM-dd) text, in step with
 * what fillMonthRange writes.
 */
public final class RangeDateClickListener implements View.OnClickListener {
    public final DialogFactory factory;
    public final SimpleDateFormat textFormat;
    public final SimpleDateFormat displayFormat;
    public final TextView field;
    public final int role;

    public RangeDateClickListener(DialogFactory factory, SimpleDateFormat textFormat,
            SimpleDateFormat displayFormat, TextView field, int role) {
        this.factory = factory;
        this.textFormat = textFormat;
        this.displayFormat = displayFormat;
        this.field = field;
        this.role = role;
    }

    private boolean isStart() {
        // Parity picks the end: roles 0 and 2 leave remainder 0, the start; roles 1 and 3 leave 1,
        // the end.
        return this.role % 2 == 0;
    }

    @Override
    public void onClick(View view) {
        // Each click gets its own calendar, captured by the callback, so the stored date's time of
        // day survives and only the year, month and day change.
        final Calendar calendar = Calendar.getInstance();
        Date current = isStart() ? this.factory.startDate : this.factory.endDate;
        if (current != null) {
            calendar.setTime(current);
        }
        DatePickerDialog picker = new DatePickerDialog(this.factory.activity, (picker1, year, month, day) -> {
            // DatePickerDialog gives a zero-based month, as Calendar.MONTH expects, so it is set
            // without conversion.
            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, month);
            calendar.set(Calendar.DAY_OF_MONTH, day);
            Date picked = calendar.getTime();
            if (isStart()) {
                this.factory.startDate = picked;
                this.factory.startDateText = this.textFormat.format(picked);
            } else {
                this.factory.endDate = picked;
                this.factory.endDateText = this.textFormat.format(picked);
            }
            // The field changes only after a date is picked; cancelling the picker leaves both the
            // factory and the field as they were.
            this.field.setText(this.displayFormat.format(picked));
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        picker.show();
    }
}
