/*
 * Opens a DatePickerDialog on the Quotation screen, starting from the year, month and day in
 * quotation.calendar, and reports the chosen date to a QuotationDateSetListener.
 * InvoiceHelper.setDatePickerDate then moves the picker to a stored date string before the dialog
 * is shown.
 */
package app.listener;

import android.app.DatePickerDialog;
import android.view.View;

import app.config.InvoiceHelper;
import melnoria.gstbillingapp.transaction.Quotation;

import java.util.Calendar;

public final class QuotationDatePickerClickListener implements View.OnClickListener
{
  /**
   * Mode 0 seeds the picker from pendingText and other modes from isoDate. Pairing it with a
   * listener of the same mode makes the picker reopen on the date that listener last wrote.
   */
  private final int mode;
  private final DatePickerDialog.OnDateSetListener dateListener;
  private final Quotation quotation;

  public QuotationDatePickerClickListener(Quotation quotation, QuotationDateSetListener datelistener, int mode)
  {
    this.mode = mode;
    this.quotation = quotation;
    this.dateListener = datelistener;
  }

  @Override
  public final void onClick(View view)
  {
    DatePickerDialog dialog;

    if (this.mode == 0)
    {
      dialog = new DatePickerDialog(this.quotation, this.dateListener, this.quotation.calendar.get(Calendar.YEAR), this.quotation.calendar.get(Calendar.MONTH), this.quotation.calendar.get(Calendar.DAY_OF_MONTH));
      InvoiceHelper.setDatePickerDate(dialog, this.quotation.pendingText);
      dialog.show();
    }
    else
    {
      dialog = new DatePickerDialog(this.quotation, this.dateListener, this.quotation.calendar.get(Calendar.YEAR), this.quotation.calendar.get(Calendar.MONTH), this.quotation.calendar.get(Calendar.DAY_OF_MONTH));
      InvoiceHelper.setDatePickerDate(dialog, this.quotation.isoDate);
      dialog.show();
    }
  }
}
