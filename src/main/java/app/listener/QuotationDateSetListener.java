/*
 * Writes a picked date into the Quotation screen. It sets quotation.calendar, shows the date as
 * "dd/MMM/yyyy" and keeps a "yyyy-MM-dd" string. Mode 0 fills indexEdit and pendingText; other
 * modes fill dateEdit, isoDate and billDate. Locale.ENGLISH keeps the month abbreviation and
 * digits the same on every device locale.
 */
package app.listener;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import melnoria.gstbillingapp.transaction.Quotation;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public final class QuotationDateSetListener implements DatePickerDialog.OnDateSetListener
{
  private final int mode;
  private final Quotation quotation;
  public QuotationDateSetListener(Quotation quotation, int mode)
  {
    this.mode = mode;
    this.quotation = quotation;
  }

  @Override
  public final void onDateSet(DatePicker picker, int year, int month, int day)
  {
    if (mode == 0)
    {
      // The picker's month is zero-based, like Calendar.MONTH, so it is stored without an offset.
      quotation.calendar.set(Calendar.YEAR, year);
      quotation.calendar.set(Calendar.MONTH, month);
      quotation.calendar.set(Calendar.DATE, day);
      String displayDate = new SimpleDateFormat("dd/MMM/yyyy", Locale.ENGLISH).format(quotation.calendar.getTime());
      quotation.indexEdit.setText(displayDate);
      quotation.pendingText = new SimpleDateFormat("yyyy-MM-dd",Locale.ENGLISH).format(quotation.calendar.getTime());
    }
    else
    {
      quotation.calendar.set(Calendar.YEAR, year);
      quotation.calendar.set(Calendar.MONTH, month);
      quotation.calendar.set(Calendar.DATE, day);
      String formattedDate = new SimpleDateFormat("dd/MMM/yyyy", Locale.ENGLISH).format(quotation.calendar.getTime());
      // billDate takes the calendar's Date at this point, including whatever time of day the
      // calendar already held.
      quotation.billDate = quotation.calendar.getTime();
      quotation.isoDate = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(quotation.calendar.getTime());
      quotation.dateEdit.setText(formattedDate);
    }
  }

}
