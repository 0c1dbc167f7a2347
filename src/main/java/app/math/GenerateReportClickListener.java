/*
 * Click handler for the balance report options dialog. It reads the picked date, five option
 * checkboxes and a period spinner, copies them into a new BalanceReportTask, starts the task and
 * then cancels the dialog.
 */
package app.math;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.Spinner;

import app.report.BalanceReportTask;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public final class GenerateReportClickListener implements View.OnClickListener {
    public final ReportMenuAdapter owner;
    public final DatePicker datePicker;
    public final boolean allPeriods;
    public final CheckBox optionCheckA;
    public final CheckBox optionCheckB;
    public final CheckBox optionCheckC;
    public final CheckBox optionCheckD;
    public final Spinner periodSpinner;
    public final CheckBox optionCheckE;
    public final Dialog dialog;

    public GenerateReportClickListener(ReportMenuAdapter owner, DatePicker datePicker, boolean allPeriods, CheckBox optionCheckA, CheckBox optionCheckB, CheckBox optionCheckC, CheckBox optionCheckD, Spinner periodSpinner, CheckBox optionCheckE, Dialog dialog) {
        this.owner = owner;
        this.datePicker = datePicker;
        this.allPeriods = allPeriods;
        this.optionCheckA = optionCheckA;
        this.optionCheckB = optionCheckB;
        this.optionCheckC = optionCheckC;
        this.optionCheckD = optionCheckD;
        this.periodSpinner = periodSpinner;
        this.optionCheckE = optionCheckE;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        Calendar calendar = Calendar.getInstance();
        // DatePicker and Calendar both count months from 0, so the values pass straight through.
        // Locale.ENGLISH keeps the yyyy-MM-dd text in ASCII digits whatever the device locale.
        calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
        String dateText = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(calendar.getTime());
        Activity activity = owner.activity;
        boolean optionA = optionCheckA.isChecked();
        boolean optionB = optionCheckB.isChecked();
        boolean optionC = optionCheckC.isChecked();
        boolean optionD = optionCheckD.isChecked();
        boolean allPeriods = this.allPeriods;
        // When allPeriods is set, the spinner is ignored and period 0 is used; the same flag is
        // stored as isItemTable.
        int period = allPeriods ? 0 : periodSpinner.getSelectedItemPosition();
        boolean optionE = optionCheckE.isChecked();
        BalanceReportTask balanceReportTask = new BalanceReportTask();
        // convertedRate and accountType get defaults here, and both are overwritten below from
        // optionA and period before the task runs.
        balanceReportTask.convertedRate = false;
        balanceReportTask.accountType = 0;
        balanceReportTask.csvFileRows = new ArrayList();
        balanceReportTask.activity = activity;
        balanceReportTask.isItemTable = allPeriods;
        balanceReportTask.filterName = dateText;
        balanceReportTask.convertedRate = optionA;
        balanceReportTask.showPhone = optionB;
        balanceReportTask.showAddress = optionC;
        balanceReportTask.showGstin = optionD;
        balanceReportTask.accountType = period;
        balanceReportTask.showConvertedRate = optionE;
        balanceReportTask.execute("");
        // The dialog is cancelled right after the task is started.
        dialog.cancel();
    }
}
