package app.math;

import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.Locale;

import app.report.BalanceReportTask;

/**
 * OK of the balance report options: makes the stock balance report (items) or the party balance
 * report as on the picked date, with the options ticked in the dialog.
 */
public final class BusinessDetailsWriter implements View.OnClickListener {
    public final ReportMenuAdapter adapter;
    public final DatePicker picker;
    public final boolean itemReport;
    public final CheckBox stockOnlyCheck;
    public final CheckBox phoneCheck;
    public final CheckBox addressCheck;
    public final CheckBox gstinCheck;
    public final Spinner partyFilter;
    public final CheckBox secondUnitCheck;
    public final Dialog popup;

    public BusinessDetailsWriter(ReportMenuAdapter adapter, DatePicker picker, boolean itemReport, CheckBox stockOnlyCheck,
                                 CheckBox phoneCheck, CheckBox addressCheck, CheckBox gstinCheck, Spinner partyFilter,
                                 CheckBox secondUnitCheck, Dialog popup) {
        this.adapter = adapter;
        this.picker = picker;
        this.itemReport = itemReport;
        this.stockOnlyCheck = stockOnlyCheck;
        this.phoneCheck = phoneCheck;
        this.addressCheck = addressCheck;
        this.gstinCheck = gstinCheck;
        this.partyFilter = partyFilter;
        this.secondUnitCheck = secondUnitCheck;
        this.popup = popup;
    }

    @Override
    public void onClick(View view) {
        BalanceReportTask task = new BalanceReportTask();
        task.activity = adapter.activity;
        task.filterName = String.format(Locale.ENGLISH, "%04d-%02d-%02d", picker.getYear(), picker.getMonth() + 1,
                picker.getDayOfMonth());
        task.isItemTable = itemReport;
        task.showConvertedRate = stockOnlyCheck.isChecked();
        task.convertedRate = secondUnitCheck.isChecked();
        task.showPhone = phoneCheck.isChecked();
        task.showAddress = addressCheck.isChecked();
        task.showGstin = gstinCheck.isChecked();
        task.accountType = partyFilter.getSelectedItemPosition();
        task.csvFileRows = new ArrayList<>();
        popup.dismiss();
        task.execute();
    }
}
