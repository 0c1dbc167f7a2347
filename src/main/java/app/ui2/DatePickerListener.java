/*
 * Applies a date chosen in a DatePickerDialog to one of four report screens and reloads that
 * screen. The type field decides which BaseActivity subclass the activity is cast to: 0 is Ledger,
 * 1 is ProfitLossDash, 2 is Receipt, and anything else is BalanceSheet. Each branch follows the
 * same order. It writes the picked day into the shared Calendar and stores the from or to bound as
 * both a storage string and a Date. It then updates the label, and finally rejects the range if
 * from is after to or reloads the screen otherwise.
 */
package app.ui2;

import android.app.DatePickerDialog;
import android.view.View;
import android.widget.DatePicker;

import melnoria.gstbillingapp.R;
import melnoria.gstbillingapp.ledger.Ledger;
import melnoria.gstbillingapp.ledger.ProfitLossDash;
import melnoria.gstbillingapp.ledger.Receipt;
import melnoria.gstbillingapp.ledger.balance_sheet.BalanceSheet;
import melnoria.gstbillingapp.root.BaseActivity;

import app.config.InvoiceHelper;
import app.ledger.DatabaseHelper;

import java.util.Calendar;
import java.util.Date;

import libraries.resizetext.ResizeTextViewRegular;

public final class DatePickerListener implements DatePickerDialog.OnDateSetListener
{
    /**
     * Must match the concrete class of activity; a mismatch throws ClassCastException at the first
     * cast inside onDateSet.
     */
    public final int type;

    public final BaseActivity activity;
    /**
     * Owned by the caller and changed on every pick. Only year, month and day are set, so other
     * fields, such as time of day, keep whatever the Calendar held before.
     */
    public final Calendar calendar;
    /**
     * TRUE sets the from bound and prefixes the label with "From : ", while FALSE sets the to
     * bound with "To : ". The value is unboxed, so null throws.
     */
    public final Boolean isFromDate;
    public final ResizeTextViewRegular dateView;

    public DatePickerListener(BaseActivity activity, Calendar calendar, Boolean isFromDate, ResizeTextViewRegular dateView, int i) {
        this.type = i;
        this.activity = activity;
        this.calendar = calendar;
        this.isFromDate = isFromDate;
        this.dateView = dateView;
    }

    @Override
    public final void onDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {

        switch (this.type) {

            case 0: {

                // DatePicker reports monthOfYear zero-based, like Calendar.MONTH, so it is set
                // without adjustment; for example, 5 means June.
                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.MONTH, monthOfYear);
                calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                // The storage-format string is taken from the full Calendar time, before the Date
                // is rounded below.
                if (isFromDate) {
                    ((Ledger) activity).fromDate = calendar.getTime();
                    ((Ledger) activity).phoneDateString = ((Ledger) activity).sdf_store.format(((Ledger) activity).fromDate);
                    try {
                        // Formatting with sdf and parsing the text back leaves a Date holding only
                        // what the sdf pattern shows. With a date-only pattern, 14:30 on the
                        // picked day becomes midnight, so the range check compares whole days. If
                        // parsing throws, the exception text is shown and both the label update
                        // and the rounding are skipped.
                        String dateToText = ((Ledger) activity).sdf.format(((Ledger) activity).fromDate);
                        ((Ledger) activity).fromDate = ((Ledger) activity).sdf.parse(dateToText);
                        dateView.setText("From : " + dateToText);

                    } catch (Exception e) {
                        InvoiceHelper.showMessageDialog(((Ledger) activity).getApplicationContext(), "" + e);
                    }
                } else {

                    ((Ledger) activity).toDate = calendar.getTime();
                    ((Ledger) activity).dateString = ((Ledger) activity).sdf_store.format(((Ledger) activity).toDate);
                    try {
                        String dateToText = ((Ledger) activity).sdf.format(((Ledger) activity).toDate);
                        ((Ledger) activity).toDate = ((Ledger) activity).sdf.parse(dateToText);
                        dateView.setText("To : " + dateToText);

                    } catch (Exception e) {
                        InvoiceHelper.showMessageDialog(((Ledger) activity).getApplicationContext(), "" + e);
                    }

                }

                // Both bounds are read back from the Ledger, so the check uses the other bound as
                // an earlier pick or the screen's own setup left it.
                Date tDate = ((Ledger) activity).fromDate;

                // compareTo returns 1 only when fromDate is strictly later. The second test also
                // requires the two dates to print differently, so dates that print the same are
                // still accepted.
                if ((tDate.compareTo(((Ledger) activity).toDate) == 1) && (!(tDate.toString().equalsIgnoreCase((((Ledger) activity).toDate.toString()))))) {

                    // A reversed range shows the error and empties the list by removing its
                    // adapter; the chosen dates stay stored.
                    InvoiceHelper.showMessageDialog(activity, InvoiceHelper.getStringRes(R.string.Date_To_cannot_be_Before_Date_From_Correct_Dates_to_Proceed));
                    ((Ledger) activity).mRecyclerView.setAdapter(null);

                } else {

                    // When the ledger is not in its loading state, the whole list is reloaded.
                    // Otherwise the ledger flags a refresh, checks the dates, loads records
                    // directly and reapplies the search.
                    if (!((Ledger) activity).isLoading) {

                        ((Ledger) activity).reloadList();

                    } else {
                        ((Ledger) activity).markForRefresh();
                        ((Ledger) activity).assertDatesAreAppropriate();

                        ((Ledger) activity).loadRecords();

                        // Setting the query to empty and then back to its old text, without
                        // submitting, makes the SearchView report two text changes. Any query-text
                        // listener therefore runs again against the freshly loaded records.
                        String query = "" + ((Ledger) activity).searchView.getQuery();
                        ((Ledger) activity).searchView.setQuery("", false);
                        ((Ledger) activity).searchView.setQuery(query, false);
                    }

                }
                break;
            }
            // Same steps for ProfitLossDash, using sqlFormat for the stored strings and
            // displayFormat for rounding and labels.
            case 1: {
                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.MONTH, monthOfYear);
                calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                if (isFromDate) {
                    ((ProfitLossDash) activity).fromDate = calendar.getTime();
                    ((ProfitLossDash) activity).fromSqlDate = ((ProfitLossDash) activity).sqlFormat.format(((ProfitLossDash) activity).fromDate);
                    try {
                        String dateToText = ((ProfitLossDash) activity).displayFormat.format(((ProfitLossDash) activity).fromDate);
                        ((ProfitLossDash) activity).fromDate = ((ProfitLossDash) activity).displayFormat.parse(dateToText);
                        dateView.setText("From : " + dateToText);
                    } catch (Exception e) {
                        InvoiceHelper.showMessageDialog(activity.getApplicationContext(), "" + e);
                    }
                } else {
                    ((ProfitLossDash) activity).toDate = calendar.getTime();
                    ((ProfitLossDash) activity).toSqlDate = ((ProfitLossDash) activity).sqlFormat.format(((ProfitLossDash) activity).toDate);
                    try {
                        String dateToText = ((ProfitLossDash) activity).displayFormat.format(((ProfitLossDash) activity).toDate);
                        ((ProfitLossDash) activity).toDate = ((ProfitLossDash) activity).displayFormat.parse(dateToText);
                        dateView.setText("To : " + dateToText);
                    } catch (Exception e) {
                        InvoiceHelper.showMessageDialog(activity.getApplicationContext(), "" + e);
                    }
                }

                // Here the second test compares the texts of fromView and toView instead of Date
                // strings, so a range whose labels read the same is accepted.
                if ((((ProfitLossDash) activity).fromDate.compareTo(((ProfitLossDash) activity).toDate) == 1) && !InvoiceHelper.isSameText(((ProfitLossDash) activity).fromView.getText().toString(), ((ProfitLossDash) activity).toView.getText().toString())) {
                    InvoiceHelper.showMessageDialog(activity, InvoiceHelper.getStringRes(R.string.Date_To_cannot_be_Before_Date_From_Correct_Dates_to_Proceed));
                    ((ProfitLossDash) activity).credScrollView.setVisibility(View.GONE);
                } else {
                    // If taking or formatting the day before fromDate throws, Date_Error is shown
                    // and showLoadingThenRefresh is skipped.
                    try {
                        ((ProfitLossDash) activity).sqlFormat.format(ProfitLossDash.previousDay(((ProfitLossDash) activity).fromDate));
                        ((ProfitLossDash) activity).showLoadingThenRefresh();
                    } catch (Exception e) {
                        InvoiceHelper.showMessageDialog(activity.getApplicationContext(), InvoiceHelper.getStringRes(R.string.Date_Error));
                    }
                }
                break;
            }
            // Receipt screen: on a reversed range the title is set to "0" and the list adapter is
            // removed.
            case 2: {
                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.MONTH, monthOfYear);
                calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                if (isFromDate) {
                    ((Receipt) activity).fromDate = calendar.getTime();
                    ((Receipt) activity).fromDateText = ((Receipt) activity).sqlFormat.format(((Receipt) activity).fromDate);
                    try {
                        String dateToText = ((Receipt) activity).displayFormat.format(((Receipt) activity).fromDate);
                        ((Receipt) activity).fromDate = ((Receipt) activity).displayFormat.parse(dateToText);
                        dateView.setText("From : " + dateToText);
                    } catch (Exception e) {
                        InvoiceHelper.showMessageDialog(activity.getApplicationContext(), "" + e);
                    }
                } else {
                    ((Receipt) activity).toDate = calendar.getTime();
                    ((Receipt) activity).toDateText = ((Receipt) activity).sqlFormat.format(((Receipt) activity).toDate);
                    try {
                        String dateToText = ((Receipt) activity).displayFormat.format(((Receipt) activity).toDate);
                        ((Receipt) activity).toDate = ((Receipt) activity).displayFormat.parse(dateToText);
                        dateView.setText("To : " + dateToText);
                    } catch (Exception e) {
                        InvoiceHelper.showMessageDialog(activity.getApplicationContext(), "" + e);
                    }
                }

                if ((((Receipt) activity).fromDate.compareTo(((Receipt) activity).toDate) == 1) && !InvoiceHelper.isSameText(InvoiceHelper.getTextViewValue(((Receipt) activity).fromView), InvoiceHelper.getTextViewValue(((Receipt) activity).toView))) {
                    InvoiceHelper.showMessageDialog(activity, InvoiceHelper.getStringRes(R.string.Date_To_cannot_be_Before_Date_From_Correct_Dates_to_Proceed));
                    ((Receipt) activity).updateTitle("0");
                    ((Receipt) activity).recyclerView.setAdapter(null);
                } else {
                    // Outside the loading state the receipts are reloaded. Inside it, the date
                    // clause is rebuilt first, then queryReceipts runs with the screen's current
                    // clauses, search text and paging fields, and the search text is reset as in
                    // the Ledger branch.
                    if (!((Receipt) activity).loading) {
                        ((Receipt) activity).reloadReceipts();
                    } else {
                        ((Receipt) activity).buildDateClause();
                        ((Receipt) activity).receipts = DatabaseHelper.queryReceipts(((Receipt) activity).whereClause, ((Receipt) activity).sortClause, ((Receipt) activity).rawMode, ((Receipt) activity).searchQuery, ((Receipt) activity).offset, ((Receipt) activity).totalCount, ((Receipt) activity).positionFilter);
                        String query = "" + ((Receipt) activity).searchView.getQuery();
                        ((Receipt) activity).searchView.setQuery("", false);
                        ((Receipt) activity).searchView.setQuery(query, false);
                    }
                }
                break;
            }
            // BalanceSheet branch. A reversed range hides holderLayout, and a valid one shows it
            // again.
            default: {
                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.MONTH, monthOfYear);
                calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                if (isFromDate) {
                    ((BalanceSheet) activity).fromDate = calendar.getTime();
                    ((BalanceSheet) activity).fromSql = ((BalanceSheet) activity).sqlFormat.format(((BalanceSheet) activity).fromDate);
                    try {
                        String dateToText = ((BalanceSheet) activity).displayFormat.format(((BalanceSheet) activity).fromDate);
                        ((BalanceSheet) activity).fromDate = ((BalanceSheet) activity).displayFormat.parse(dateToText);
                        dateView.setText("From : " + dateToText);
                    } catch (Exception e) {
                        InvoiceHelper.showMessageDialog(activity.getApplicationContext(), "" + e);
                    }
                } else {
                    ((BalanceSheet) activity).toDate = calendar.getTime();
                    ((BalanceSheet) activity).toSql = ((BalanceSheet) activity).sqlFormat.format(((BalanceSheet) activity).toDate);
                    try {
                        String dateToText = ((BalanceSheet) activity).displayFormat.format(((BalanceSheet) activity).toDate);
                        ((BalanceSheet) activity).toDate = ((BalanceSheet) activity).displayFormat.parse(dateToText);
                        dateView.setText("To : " + dateToText);
                    } catch (Exception e) {
                        InvoiceHelper.showMessageDialog(activity.getApplicationContext(), "" + e);
                    }
                }

                if ((((BalanceSheet) activity).fromDate.compareTo(((BalanceSheet) activity).toDate) == 1) && !InvoiceHelper.isSameText(InvoiceHelper.getTextViewValue(((BalanceSheet) activity).fromView), InvoiceHelper.getTextViewValue(((BalanceSheet) activity).toView))) {
                    InvoiceHelper.showMessageDialog(activity, InvoiceHelper.getStringRes(R.string.Date_To_cannot_be_Before_Date_From_Correct_Dates_to_Proceed));
                    ((BalanceSheet) activity).holderLayout.setVisibility(View.GONE);
                } else {
                    // Same guarded previous-day step as the ProfitLossDash branch, but
                    // holderLayout is made visible after the try whether or not loadReport
                    // completed.
                    try {
                        ((BalanceSheet) activity).sqlFormat.format(ProfitLossDash.previousDay(((BalanceSheet) activity).fromDate));
                        ((BalanceSheet) activity).loadReport();
                    } catch (Exception e) {
                        InvoiceHelper.showMessageDialog(activity.getApplicationContext(), InvoiceHelper.getStringRes(R.string.Date_Error));
                    }
                    ((BalanceSheet) activity).holderLayout.setVisibility(View.VISIBLE);
                }
                break;
            }
        }
    }
}
