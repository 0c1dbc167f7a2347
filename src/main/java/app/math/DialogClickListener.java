/*
 * Click handler whose branch is chosen by mode, acting on an owner, three inputs and a dialog-like
 * callback supplied by its builder. Mode 0 starts a catalog report from three checkboxes, and mode
 * 1 validates forecast settings on a profit-and-loss dashboard and reloads it. Modes 2 and 3
 * forward dialog input to a DialogFactory listener, and any other mode asks to confirm a delete in
 * the SQLite manager. Each branch casts the fields to the types its mode expects, so the
 * constructor arguments must match the mode.
 */
package app.math;

import android.app.Activity;
import android.app.Dialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.google.android.material.textfield.TextInputEditText;

import melnoria.gstbillingapp.callbacks.DialogBuilder;
import app.config.InvoiceHelper;
import app.dialog.DialogFactory;
import app.report.CatalogReportTask;
import app.sqlmanager.DeleteConfirmListener;
import app.ui2.BackgroundLoadTask;

import melnoria.gstbillingapp.App;
import melnoria.gstbillingapp.R;
import melnoria.gstbillingapp.ledger.ProfitLossDash;

import libraries.singlelibrary.CurrencyText;
import libraries.sqlitemanager.SqliteManagerActivity;

public final class DialogClickListener implements View.OnClickListener {
    /**
     * Holds a ReportMenuAdapter, ProfitLossDash, DialogFactory or SqliteManagerActivity, depending
     * on mode.
     */
    public final Object owner;
    public final Object input1;
    public final Object input2;
    public final Object input3;
    /**
     * Usually the Dialog to close or pass on; in mode 1 it is instead the To date button whose
     * text is checked.
     */
    public final KeyEvent.Callback dialog;
    public final int mode;

    public DialogClickListener(Object owner, Object input1, Object input2, Object input3, KeyEvent.Callback dialog, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.input1 = input1;
        this.input2 = input2;
        this.input3 = input3;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        Object third = this.input3;
        Object second = this.input2;
        Object first = this.input1;
        Object host = this.owner;
        switch (this.mode) {
            case 0:
                Activity activity = ((ReportMenuAdapter) host).activity;
                boolean isChecked = ((CheckBox) first).isChecked();
                boolean isChecked2 = ((CheckBox) second).isChecked();
                boolean isChecked3 = ((CheckBox) third).isChecked();
                // The first checkbox sets detailed, the second isImage and the third
                // includeArchived. The task uses the app database, and the dialog is cancelled as
                // soon as the task is started.
                CatalogReportTask catalogTask = new CatalogReportTask();
                catalogTask.context = activity;
                catalogTask.detailed = isChecked;
                catalogTask.includeArchived = isChecked3;
                catalogTask.isImage = isChecked2;
                int lastSelectedIndex = InvoiceHelper.lastSelectedIndex;
                catalogTask.store = App.getDatabase();
                catalogTask.execute("");
                ((Dialog) this.dialog).cancel();
                return;
            case 1:
                // Checks run in order and stop at the first failure, each showing its own message:
                // the months field against "" and "0" through a_2.x, the growth field likewise,
                // the From and To buttons, and then the period order.
                EditText editText = (EditText) first;
                if (com.google.android.gms.measurement.internal.a_2.x(editText, "")) {
                    InvoiceHelper.showMessageDialog(((ProfitLossDash) host).getApplicationContext(), InvoiceHelper.getStringRes(R.string.Enter_Target_Months));
                    return;
                } else if (com.google.android.gms.measurement.internal.a_2.x(editText, "0")) {
                    InvoiceHelper.showMessageDialog(((ProfitLossDash) host).getApplicationContext(), InvoiceHelper.getStringRes(R.string.Target_Months_cannot_be_zero));
                    return;
                } else {
                    EditText editText2 = (EditText) second;
                    if (com.google.android.gms.measurement.internal.a_2.x(editText2, "")) {
                        InvoiceHelper.showMessageDialog(((ProfitLossDash) host).getApplicationContext(), InvoiceHelper.getStringRes(R.string.Enter_Target_Growth));
                        return;
                    } else if (com.google.android.gms.measurement.internal.a_2.x(editText2, "0")) {
                        InvoiceHelper.showMessageDialog(((ProfitLossDash) host).getApplicationContext(), InvoiceHelper.getStringRes(R.string.Target_Growth_cannot_be_zero));
                        return;
                    } else if (!((ExtendedFloatingActionButton) third).getText().toString().equalsIgnoreCase("From") && !((ExtendedFloatingActionButton) this.dialog).getText().toString().equalsIgnoreCase("To")) {
                        ProfitLossDash profitLossDash = (ProfitLossDash) host;
                        // Proceeds when compareTo does not return exactly 1, or when both periods
                        // print the same text. Equal periods therefore pass, and a from-period
                        // that compares as 1 against the to-period is rejected.
                        if (profitLossDash.periodFrom.compareTo(profitLossDash.periodTo) != 1 || profitLossDash.periodFrom.toString().equalsIgnoreCase(profitLossDash.periodTo.toString())) {
                            int months;
                            int growth;
                            try {
                                // Parsing can still fail, for example on "1.5" or a number beyond
                                // int range; the same prompt as for a missing value is then shown.
                                months = Integer.parseInt(editText.getText().toString());
                            } catch (NumberFormatException e) {
                                InvoiceHelper.showMessageDialog(profitLossDash.getApplicationContext(), InvoiceHelper.getStringRes(R.string.Enter_Target_Months));
                                return;
                            }
                            try {
                                growth = Integer.parseInt(editText2.getText().toString());
                            } catch (NumberFormatException e) {
                                InvoiceHelper.showMessageDialog(profitLossDash.getApplicationContext(), InvoiceHelper.getStringRes(R.string.Enter_Target_Growth));
                                return;
                            }
                            // The date range is switched off before the background reload starts
                            // with the new months and growth.
                            profitLossDash.dateRangeEnabled = Boolean.FALSE;
                            profitLossDash.forecastMonths = months;
                            profitLossDash.growthPercent = growth;
                            new BackgroundLoadTask(profitLossDash).execute(new Void[0]);
                            profitLossDash.forecastDialog.hide();
                            return;
                        }
                        InvoiceHelper.showMessageDialog(profitLossDash, InvoiceHelper.getStringRes(R.string.Period_To_cannot_be_Before_Period_From_Correct_Period_to_Proceed));
                        profitLossDash.dateRangeEnabled = Boolean.TRUE;
                        return;
                    } else {
                        InvoiceHelper.showMessageDialog(((ProfitLossDash) host).getApplicationContext(), InvoiceHelper.getStringRes(R.string.Select_Dates_First));
                        return;
                    }
                }
            case 2:
                // When first is null, position 2 is passed without reading the spinner; otherwise
                // the spinner's current position is used, together with the third field's text.
                int selectedItemPosition = (String[]) first != null ? ((Spinner) second).getSelectedItemPosition() : 2;
                ((DialogFactory) host).onItemListener.select(selectedItemPosition, ((EditText) third).getText().toString());
                ((Dialog) this.dialog).dismiss();
                return;
            case 3:
                DialogFactory dialogFactory = (DialogFactory) host;
                // Passes the CurrencyText value as a string, both text fields, 0, the dialog and
                // the factory's selected date text. This branch does not close the dialog itself.
                dialogFactory.onSubmitListener.onAmountEntered("" + ((CurrencyText) first).getValue(), ((TextInputEditText) second).getText().toString(), ((TextInputEditText) third).getText().toString(), 0, (Dialog) this.dialog, dialogFactory.selectedDateText);
                return;
            default:
                // Only asks for confirmation: DeleteConfirmListener mode 1 is wired to Yes and
                // mode 0 to No, and both receive this listener.
                SqliteManagerActivity sqliteManagerActivity = (SqliteManagerActivity) host;
                DialogBuilder dialogBuilder = new DialogBuilder(sqliteManagerActivity);
                dialogBuilder.setTitle("Alert");
                dialogBuilder.setMessage("Are you sure you want to delete");
                dialogBuilder.setPositiveButton("Yes", new DeleteConfirmListener(this, 1));
                dialogBuilder.setNegativeButton("No", new DeleteConfirmListener(this, 0));
                dialogBuilder.show();
                return;
        }
    }
}
