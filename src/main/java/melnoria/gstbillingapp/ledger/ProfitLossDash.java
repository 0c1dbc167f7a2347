/*
 * Runs the profit and loss screen and keeps the period it reports on in four matched fields:
 * fromDate and toDate, and their SQL forms. In statement mode the From and To labels open date
 * pickers and the first load starts straight away. In forecast and target mode the date row is
 * hidden and the projection dialog opens first; its month pickers write fromDate and toDate, and
 * closing a picker copies them into periodFrom and periodTo. Every load goes through
 * showLoadingThenRefresh. roundAmount and applyColor hold the scaling and colouring rules for the
 * figures shown, and the PDF item reads those figures back from the text views.
 */
package melnoria.gstbillingapp.ledger;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.activity.d_2;

import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;

import app.config.InvoiceHelper;
import app.dialog.DialogFactory;
import app.dispatch.InAppUpdateController;
import app.math.DialogClickListener;
import app.menu.DataHelper;
import app.report.ProfitLossPdfTask;
import app.ui2.DatePickerListener;
import app.ui2.FabClickListener;
import app.ui2.ProfitLossClickListener;

import melnoria.gstbillingapp.R;
import melnoria.gstbillingapp.callbacks.ContainerView;
import melnoria.gstbillingapp.callbacks.DispatchingClickListener;
import melnoria.gstbillingapp.root.BaseActivity;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import libraries.resizetext.ResizeTextViewRegular;

/**
 * Profit and loss of a period. screenMode 0 shows the statement of the From/To dates; 1 (forecast)
 * and 2 (target) ask in a dialog for a base period of whole months and the months to project (and
 * for a target the growth), then show the base period's figures scaled to that projection. The
 * figures are filled by BackgroundLoadTask; the PDF goes through ProfitLossPdfTask. A category,
 * item or party filter comes in InvoiceHelper.selectedDate.
 */
public class ProfitLossDash extends BaseActivity {

    /** 0 profit and loss, 1 forecast, 2 target: the choice made before the screen opened. */
    public static int screenMode;

    /**
     * Locale.ENGLISH keeps Western digits and English month names whatever the device locale. A
     * yyyy-MM-dd string also sorts as text in date order.
     */
    public final SimpleDateFormat sqlFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
    public final SimpleDateFormat displayFormat = new SimpleDateFormat("dd/MMM/yyyy", Locale.ENGLISH);
    /**
     * onCreate sets each Date together with its SQL string, so the pair starts out describing the
     * same day.
     */
    public Date fromDate;
    public Date toDate;
    public String fromSqlDate;
    public String toSqlDate;
    /** WHERE clause on SYSDATE of the last load. */
    public String dateClause = "";
    public ResizeTextViewRegular fromView;
    public ResizeTextViewRegular toView;

    /**
     * TRUE while no projection has been accepted: closing the forecast dialog then closes the
     * screen, and amounts are shown unscaled.
     */
    public Boolean dateRangeEnabled = Boolean.TRUE;
    public Dialog forecastDialog;
    public int forecastMonths;
    public int growthPercent;
    /** The base period as last picked in the month picker. */
    public Date periodFrom;
    public Date periodTo;

    public DataHelper progressLoader;
    public View credScrollView;

    public TextView salesView;
    public TextView salesReturnView;
    public TextView purchaseView;
    public TextView purchaseReturnView;
    public TextView paymentInView;
    public TextView paymentOutView;
    public TextView taxPayableView;
    public TextView taxReceivableView;
    public TextView openingStockView;
    public TextView closingStockView;
    public TextView otherIncomeView;
    public TextView otherExpenseView;
    public TextView adjustmentView;
    public TextView netProfitView;
    public TextView totalView;

    /** The day before date. */
    public static Date previousDay(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.DATE, -1);
        return calendar.getTime();
    }

    /** Short English name of month 1 to 12. */
    public static String monthName(int month) {
        // Month 1 gives Jan and 12 gives Dec; 0 or below throws ArrayIndexOutOfBoundsException.
        return new DateFormatSymbols(Locale.ENGLISH).getShortMonths()[month - 1];
    }

    /**
     * Opens the date picker for the From (isFrom) or To date of the statement, on the date already
     * chosen; DatePickerListener stores the pick and reloads.
     */
    public static void showDatePicker(ProfitLossDash dash, ResizeTextViewRegular dateView, Boolean isFrom) {
        Calendar calendar = Calendar.getInstance();
        DatePickerListener listener = new DatePickerListener(dash, calendar, isFrom, dateView, 1);
        DatePickerDialog dialog = new DatePickerDialog(dash, listener, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DATE));
        // The dialog is built on today's date and then moved to the stored From or To SQL date, so
        // it opens on the date the statement shows.
        InvoiceHelper.setDatePickerDate(dialog, isFrom ? dash.fromSqlDate : dash.toSqlDate);
        dialog.show();
    }

    /**
     * Opens the month picker for the first (isFrom) or last month of the base period. OK stores
     * the month's first or last day in fromDate or toDate and shows it on button; closing the
     * picker takes the picked months as the period.
     */
    public static void showMonthPicker(ProfitLossDash dash, ExtendedFloatingActionButton button, boolean isFrom) {
        Dialog dialog = new Dialog(dash, R.style.PopTheme);
        dialog.setContentView(R.layout.scrledger_month_picker);
        dialog.setCancelable(true);
        NumberPicker monthPicker = dialog.findViewById(R.id.scrledger_month_np);
        NumberPicker yearPicker = dialog.findViewById(R.id.scrledger_year_np);
        Calendar calendar = Calendar.getInstance();
        monthPicker.setMinValue(0);
        monthPicker.setMaxValue(11);
        // The copy keeps exactly twelve labels, one for each value 0 to 11.
        monthPicker.setDisplayedValues(Arrays.copyOf(new DateFormatSymbols(Locale.ENGLISH).getShortMonths(), 12));
        // Calendar.MONTH counts from 0, as the picker does, so January is 0 on both sides and no
        // shift is needed.
        monthPicker.setValue(calendar.get(Calendar.MONTH));
        yearPicker.setMinValue(2000);
        yearPicker.setMaxValue(2100);
        yearPicker.setValue(calendar.get(Calendar.YEAR));

        DialogFactory factory = new DialogFactory(dash);
        // The OK click reaches this callback through the factory's callback field. isFrom,
        // dashboard and dateButton must be set before the dialog shows, because the listener built
        // next holds the factory.
        InAppUpdateController picked = new InAppUpdateController(dash);
        picked.isFrom = isFrom;
        picked.dashboard = dash;
        picked.dateButton = button;
        factory.callback = picked;
        dialog.findViewById(R.id.scrledger_month_ok).setOnClickListener(
                new DispatchingClickListener(factory, yearPicker, monthPicker, dialog, 5));
        // This runs on every dismissal, cancel included. A picker closed without OK therefore
        // still copies whatever fromDate and toDate already held into the base period.
        dialog.setOnDismissListener(d -> {
            dash.periodFrom = dash.fromDate;
            dash.periodTo = dash.toDate;
        });
        dialog.show();
    }

    /** Shows the loader, then loads the statement once the loader is on screen. */
    public final void showLoadingThenRefresh() {
        progressLoader.showLoading(this, InvoiceHelper.getStringRes(R.string.Loading));
        // Posting instead of loading at once lets the current frame finish first, so the loader is
        // drawn before the work starts on the main thread.
        new Handler(Looper.getMainLooper()).post(new d_2(this, 25));
    }

    /** Title and subtitle for the mode and the period being loaded. */
    public final void updateTitle() {
        ContainerView bar = C();
        if (bar == null) {
            return;
        }
        String title;
        if (screenMode == 1) {
            title = InvoiceHelper.getStringRes(R.string.Forecast);
        } else if (screenMode == 2) {
            title = InvoiceHelper.getStringRes(R.string.Target);
        } else {
            title = InvoiceHelper.getStringRes(R.string.Profit___Loss);
        }
        // A projection shows its size only once one has been accepted. Example: target mode, 6
        // months and 10 percent growth give the title Target (6, the months word, +10%).
        if (screenMode != 0 && !dateRangeEnabled) {
            title = title + " (" + forecastMonths + " " + InvoiceHelper.getStringRes(R.string.scrledger_months)
                    + (screenMode == 2 ? ", +" + growthPercent + "%" : "") + ")";
        }
        bar.v(title);
        // The subtitle always shows the period being loaded, which in forecast and target mode is
        // the base period and not the projected one.
        bar.setSubtitle(displayFormat.format(fromDate) + " - " + displayFormat.format(toDate));
    }

    /**
     * An amount as shown: scaled to the projection in forecast and target mode (the base period's
     * monthly average times the projected months, grown by the target growth), and rounded to
     * paise.
     */
    public final Double roundAmount(Double amount) {
        // A null amount counts as 0.0, so a missing figure shows as 0.0 rather than failing.
        double value = amount == null ? 0.0 : amount;
        if (screenMode != 0 && !dateRangeEnabled) {
            Calendar from = Calendar.getInstance();
            from.setTime(fromDate);
            Calendar to = Calendar.getInstance();
            to.setTime(toDate);
            // The month count includes both ends, and days inside the months are ignored. Example:
            // April 2023 to March 2024 gives (2024 - 2023) * 12 + 2 - 3 + 1 = 12. Calendar's
            // 0-based months cancel out in the difference.
            int months = (to.get(Calendar.YEAR) - from.get(Calendar.YEAR)) * 12 + to.get(Calendar.MONTH) - from.get(Calendar.MONTH) + 1;
            // Math.max keeps the divisor at least 1 if toDate falls in a month before fromDate.
            // Example: 120000 over 12 base months with forecastMonths 6 gives 10000 * 6 = 60000.
            value = value / Math.max(months, 1) * forecastMonths;
            if (screenMode == 2) {
                // Target growth is applied after the projection, so 60000 with growthPercent 10
                // becomes 60000 * 110 / 100 = 66000.
                value = value * (100 + growthPercent) / 100.0;
            }
        }
        // Math.round rounds half up to two decimals, so 10.456 becomes 1045.6, then 1046, then
        // 10.46.
        return Math.round(value * 100.0) / 100.0;
    }

    /**
     * Colours a result green when it is not negative and red when it is, and names its row: kind 0
     * the net result (Net Profit / Net Loss), any other kind the gross result.
     */
    public final void applyColor(TextView view, int kind) {
        // The sign is read from the text already shown, so this must run after the value is
        // written. Any hyphen in the text counts as a loss.
        boolean loss = view.getText().toString().contains("-");
        view.setTextColor(getResources().getColor(loss ? R.color.bhari : R.color.hari));
        TextView label;
        if (kind == 0) {
            label = findViewById(R.id.scrledger_net_label);
            label.setText(loss ? R.string.scrledger_net_loss : R.string.scrledger_net_profit);
        } else {
            label = findViewById(R.id.scrledger_gross_label);
            label.setText(loss ? R.string.scrledger_gross_loss : R.string.scrledger_gross_profit);
        }
        // The label takes the colour just chosen for the value, so a row's label and figure always
        // match.
        label.setTextColor(view.getCurrentTextColor());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scrledger_profit_loss);
        // screenMode is static and is read here from a shared setting, so the mode must be chosen
        // before this screen starts.
        screenMode = InvoiceHelper.DEFAULT_COUNT;
        progressLoader = new DataHelper(this);
        credScrollView = findViewById(R.id.scrledger_scroll);
        fromView = findViewById(R.id.from);
        toView = findViewById(R.id.to);
        salesView = findViewById(R.id.scrledger_sales);
        salesReturnView = findViewById(R.id.scrledger_sales_return);
        purchaseView = findViewById(R.id.scrledger_purchase);
        purchaseReturnView = findViewById(R.id.scrledger_purchase_return);
        paymentInView = findViewById(R.id.scrledger_payment_in);
        paymentOutView = findViewById(R.id.scrledger_payment_out);
        taxPayableView = findViewById(R.id.scrledger_tax_payable);
        taxReceivableView = findViewById(R.id.scrledger_tax_receivable);
        openingStockView = findViewById(R.id.scrledger_opening_stock);
        closingStockView = findViewById(R.id.scrledger_closing_stock);
        otherIncomeView = findViewById(R.id.scrledger_other_income);
        otherExpenseView = findViewById(R.id.scrledger_other_expense);
        adjustmentView = findViewById(R.id.scrledger_adjustment);
        totalView = findViewById(R.id.scrledger_gross);
        netProfitView = findViewById(R.id.scrledger_net);
        if (C() != null) {
            C().q(true);
        }

        // The statement starts on the current month, first to last day.
        Calendar calendar = Calendar.getInstance();
        // The start is the first day of the current month and the end is its actual last day;
        // February 2024, for example, runs from 1 Feb to 29 Feb. Both dates keep the current time
        // of day.
        calendar.set(Calendar.DATE, calendar.getActualMinimum(Calendar.DATE));
        fromDate = calendar.getTime();
        calendar.set(Calendar.DATE, calendar.getActualMaximum(Calendar.DATE));
        toDate = calendar.getTime();
        fromSqlDate = sqlFormat.format(fromDate);
        toSqlDate = sqlFormat.format(toDate);
        fromView.setText("From : " + displayFormat.format(fromDate));
        toView.setText("To : " + displayFormat.format(toDate));

        // Only statement mode loads at once. The other modes leave the figures empty until the
        // projection dialog is accepted.
        if (screenMode == 0) {
            // Listener numbers 1 and 2 open the From and To date pickers; number 0 is the dialog's
            // Cancel button.
            fromView.setOnClickListener(new ProfitLossClickListener(this, 1));
            toView.setOnClickListener(new ProfitLossClickListener(this, 2));
            showLoadingThenRefresh();
        } else {
            findViewById(R.id.scrledger_dates).setVisibility(View.GONE);
            buildForecastDialog();
            updateTitle();
            forecastDialog.show();
        }
    }

    /** The dialog asking for the projection; OK checks it and loads, Cancel closes. */
    private void buildForecastDialog() {
        forecastDialog = new Dialog(this, R.style.PopTheme);
        forecastDialog.setContentView(R.layout.scrledger_forecast_dialog);
        // Back and outside taps cannot close this dialog, so Cancel or OK is the only way out of
        // it.
        forecastDialog.setCancelable(false);
        TextView title = forecastDialog.findViewById(R.id.scrledger_dialog_title);
        EditText monthsInput = forecastDialog.findViewById(R.id.scrledger_months);
        EditText growthInput = forecastDialog.findViewById(R.id.scrledger_growth);
        ExtendedFloatingActionButton fromFab = forecastDialog.findViewById(R.id.scrledger_from_fab);
        ExtendedFloatingActionButton toFab = forecastDialog.findViewById(R.id.scrledger_to_fab);
        View okButton = forecastDialog.findViewById(R.id.scrledger_ok);
        forecastDialog.findViewById(R.id.scrledger_cancel).setOnClickListener(new ProfitLossClickListener(this, 0));
        // Target mode shows the growth input and uses FabClickListener codes 2 and 3 with a
        // DialogClickListener that also reads growth. Forecast mode uses codes 0 and 1 with a
        // DispatchingClickListener that reads only the months.
        if (screenMode == 2) {
            title.setText(InvoiceHelper.getStringRes(R.string.Profit___Loss_Prediction_by_Growth));
            growthInput.setVisibility(View.VISIBLE);
            fromFab.setOnClickListener(new FabClickListener(this, fromFab, 2));
            toFab.setOnClickListener(new FabClickListener(this, toFab, 3));
            okButton.setOnClickListener(new DialogClickListener(this, monthsInput, growthInput, fromFab, toFab, 1));
        } else {
            title.setText(InvoiceHelper.getStringRes(R.string.Expected_Profit___Loss_Prediction));
            fromFab.setOnClickListener(new FabClickListener(this, fromFab, 0));
            toFab.setOnClickListener(new FabClickListener(this, toFab, 1));
            okButton.setOnClickListener(new DispatchingClickListener(this, monthsInput, fromFab, toFab, 1));
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The items are picked by position, so reordering profitdashmenu changes which of them
        // hide. In statement mode both projection items are hidden.
        getMenuInflater().inflate(R.menu.profitdashmenu, menu);
        // The second and third items reopen the forecast and the target dialog.
        menu.getItem(1).setVisible(screenMode == 1);
        menu.getItem(2).setVisible(screenMode == 2);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.pdf) {
            // ProfitLossPdfTask reads the figures as shown, in its fixed order, from the intent.
            ArrayList<String> summary = new ArrayList<>();
            // Thirteen values are sent in this order. paymentInView and adjustmentView are not
            // among them.
            TextView[] views = {salesView, salesReturnView, purchaseView, purchaseReturnView, taxPayableView, taxReceivableView,
                    openingStockView, closingStockView, totalView, otherExpenseView, otherIncomeView, netProfitView, paymentOutView};
            for (TextView view : views) {
                summary.add(view.getText().toString());
            }
            getIntent().putExtra("summary", summary);
            // The profit flag uses the same hyphen test as applyColor on the net figure, so the
            // PDF agrees with the screen's colour.
            getIntent().putExtra("isProfit", !netProfitView.getText().toString().contains("-"));
            ProfitLossPdfTask task = new ProfitLossPdfTask();
            task.context = getApplicationContext();
            task.activity = this;
            task.fromDate = displayFormat.format(fromDate);
            task.toDate = displayFormat.format(toDate);
            task.sharePath = "";
            task.execute("");
        } else if (item.getItemId() != android.R.id.home && forecastDialog != null) {
            forecastDialog.show();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean E() {
        onBackPressed();
        return true;
    }

    @Override
    public void onDestroy() {
        // The dialog and the loader are dismissed before the screen goes away, so neither is left
        // showing on a finished activity.
        if (forecastDialog != null) {
            forecastDialog.dismiss();
        }
        progressLoader.dismiss();
        super.onDestroy();
    }
}
