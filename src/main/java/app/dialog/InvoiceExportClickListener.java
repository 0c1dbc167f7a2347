/*
 * Runs the export chosen in a DialogFactory dialog once the owner's start and end dates pass
 * validation. Every failed check shows a message and returns without dismissing, so the user can
 * correct the dates. The static InvoiceHelper.pendingCategory then picks the path: "CSV" opens
 * TableActivity with the dates as extras, and "pdf" starts GstReportTask for kinds 3 and 4 or a
 * configured GstReportTask2 otherwise. The dialog is dismissed after these checks whatever the
 * category, including one that matches neither path.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import app.config.InvoiceHelper;
import app.files.FileUtils;
import app.ledger.DatabaseHelper;
import app.report.GstReportTask;
import app.report.GstReportTask2;
import melnoria.gstbillingapp.R;

import java.util.ArrayList;

import libraries.sqlitemanager.TableActivity;

@SuppressWarnings({"FieldCanBeLocal"})
public final class InvoiceExportClickListener implements View.OnClickListener {
    public final EditText fromField;
    // Only read on the pdf path: 3 selects GstReportTask mode 0, 4 selects mode 1, and any other
    // value selects GstReportTask2.
    public final int kind;
    public final Dialog dialog;
    public final DatabaseHelper callback;
    // Decides the pendingLabel on the CSV path and isPurchase on GstReportTask2.
    public final boolean inward;
    public final EditText toField;
    public final DialogFactory parent;
    public final CheckBox checkbox;

    public InvoiceExportClickListener(DialogFactory parent, EditText fromEdit, EditText toEdit, boolean inward, int kind, CheckBox checkbox, DatabaseHelper callback, Dialog dialog) {
        this.parent=parent;
        this.fromField=fromEdit;
        this.toField=toEdit;
        this.inward=inward;
        this.kind=kind;
        this.checkbox=checkbox;
        this.callback=callback;
        this.dialog = dialog;
    }
    @Override
    public void onClick(View v) {
        // The first two checks catch exactly one missing date; the third catches both, so the
        // compareTo below never sees null.
        if(parent.startDate==null && parent.endDate!=null ){
            //Start date is null
            InvoiceHelper.showMessageDialog(parent.activity, InvoiceHelper.getStringRes(R.string.Date_From_Empty));
            return;
        }
        if(parent.endDate==null && parent.startDate!=null ){
            //End date is null
            InvoiceHelper.showMessageDialog(parent.activity, InvoiceHelper.getStringRes(R.string.Date_To_Empty));
            return;
        }
        if(parent.endDate==null && parent.startDate==null ){
            InvoiceHelper.showMessageDialog(parent.activity, InvoiceHelper.getStringRes(R.string.Select_Dates_First));
            return;
        }
        // Date.compareTo returns 1 when startDate is later than endDate. If both fields hold the
        // same text, the order check is skipped, so a start that is later on the same displayed
        // day still proceeds.
        if(parent.startDate.compareTo(parent.endDate)==1 && !InvoiceHelper.isSameText(InvoiceHelper.getEditTextValue(fromField),InvoiceHelper.getEditTextValue(toField))){
            InvoiceHelper.showMessageDialog(parent.activity, InvoiceHelper.getStringRes(R.string.Date_To_cannot_be_Before_Date_From_Correct_Dates_to_Proceed));
            return;
        }
        // equalsIgnoreCase means "csv" also matches; pendingCategory must not be null here.
        if(InvoiceHelper.pendingCategory.equalsIgnoreCase("CSV")){
            Intent iv=new Intent(parent.activity, TableActivity.class);
            // The "sys" extras carry the owner's display texts, while the "simple" extras carry
            // the raw field texts.
            iv.putExtra("sysone",parent.startDateText);
            iv.putExtra("systwo",parent.endDateText);
            iv.putExtra("simpleone", fromField.getText().toString());
            iv.putExtra("simpletwo",toField.getText().toString());
            // pendingLabel is static state and is set before startActivity.
            if(inward){
                InvoiceHelper.pendingLabel="inward";
            }else{
                InvoiceHelper.pendingLabel="outward";
            }
            parent.activity.startActivity(iv);
        }
        if(InvoiceHelper.pendingCategory.equalsIgnoreCase("pdf")){
            if(kind==3){
                new GstReportTask(0,parent.activity ,parent.startDateText,parent.endDateText,fromField.getText().toString(),toField.getText().toString(),checkbox.isChecked()).execute("");
            }else if (kind==4) {
                new GstReportTask(1, parent.activity,parent.startDateText,parent.endDateText,fromField.getText().toString(),toField.getText().toString(),checkbox.isChecked()).execute("");
            }else {
                // GstReportTask2 is configured field by field. startDate and endDate take the
                // owner's display texts, while fromDate and toDate take the field texts.
                GstReportTask2 task = new GstReportTask2();
                task.toastMessage = "";
                task.results = new ArrayList<>();
                task.files = new ArrayList<>();
                task.errorLog = "";
                task.activity = parent.activity;
                task.context = parent.activity;
                task.database = callback;
                task.startDate = parent.startDateText;
                task.fromDate = fromField.getText().toString();
                task.showItemList = Boolean.TRUE;
                task.toDate = toField.getText().toString();
                task.isPurchase = inward;
                task.endDate = parent.endDateText;
                task.showSummary = Boolean.FALSE;
                // The temp PDF folder and export state are prepared before execute so the task
                // starts with them in place.
                FileUtils.prepareFolder(parent.activity.getResources().getString(R.string.temppdf) + "/");
                InvoiceHelper.prepareExport(parent.activity);
                task.execute("");
            }
        }
        // Reached after either export path, and also when pendingCategory is neither CSV nor pdf.
        dialog.dismiss();
    }
}
