/*
 * Click listener shared by three dialogs, chosen by mode. Mode 0 checks the host's date range and
 * then starts each report task or table screen whose key matches the text in extra, with
 * InvoiceHelper.pendingCategory choosing PDF or CSV output for several keys. Mode 1 reads four
 * text fields, the host's selected date and a spinner position, and saves a stock transaction
 * through the Ledger held by the host's onStockListener. Any other mode forwards an amount, two
 * texts and an account count to onSubmitListener. The untyped extra, data and view fields are cast
 * differently in each mode, so callers must pass matching objects.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import com.google.android.material.textfield.TextInputEditText;

import app.billing.AccountItem;
import app.config.InvoiceHelper;
import app.ledger.DatabaseHelper;
import app.math.NumberParser;
import app.report.BillwiseReportTask;
import app.report.CreditBookPdfTask;
import app.report.ProfitReportTask;
import app.report.ReportExportTask;
import app.report.ReportTask;
import app.report.ReportTask2;
import app.ui2.ParamHolder;

import melnoria.gstbillingapp.R;
import melnoria.gstbillingapp.ledger.Ledger;

import java.util.ArrayList;

import libraries.singlelibrary.CurrencyText;
import libraries.sqlitemanager.TableActivity;

public final class ReportActionListener implements View.OnClickListener {
    public final DialogFactory host;
    public final EditText startField;
    public final EditText endField;
    /**
     * Mode 0 needs a String key in extra, a DatabaseHelper in data and, for some keys, a CheckBox
     * in view; mode 1 needs two TextInputEditTexts and a Spinner; the default mode needs a
     * TextInputEditText, an ArrayList of AccountItem and a Spinner, with a CurrencyText as
     * startField.
     */
    public final Object extra;
    public final Object data;
    public final View view;
    public final Dialog dialog;
    public final int mode;

    /**
     * Fixes mode at 1, the stock-entry branch; its parameter order differs from the general
     * constructor, with endField fifth and the Spinner last.
     */
    public ReportActionListener(DialogFactory host, EditText startField, TextInputEditText extra, TextInputEditText data, EditText endField, Dialog dialog, Spinner view) {
        this.mode = 1;
        this.host = host;
        this.startField = startField;
        this.extra = extra;
        this.data = data;
        this.endField = endField;
        this.dialog = dialog;
        this.view = view;
    }

    public ReportActionListener(DialogFactory host, EditText startField, EditText endField, Object extra, Object data, View view, Dialog dialog, int mode) {
        this.mode = mode;
        this.host = host;
        this.startField = startField;
        this.endField = endField;
        this.extra = extra;
        this.data = data;
        this.view = view;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View baseview) {
        switch (this.mode) {
            case 0:
                DialogFactory host = this.host;
                // The three null checks run in this order so the message names the missing end;
                // once all three pass, both dates are non-null, which the compareTo below needs.
                if (host.startDate == null && host.endDate != null) {
                    InvoiceHelper.showMessageDialog(host.activity, InvoiceHelper.getStringRes(R.string.Date_From_Empty));
                    return;
                }
                if (host.endDate == null && host.startDate != null) {
                    InvoiceHelper.showMessageDialog(host.activity, InvoiceHelper.getStringRes(R.string.Date_To_Empty));
                    return;
                }
                if (host.endDate == null && host.startDate == null) {
                    InvoiceHelper.showMessageDialog(host.activity, InvoiceHelper.getStringRes(R.string.Select_Dates_First));
                    return;
                }
                // A start after the end is rejected only when compareTo returns exactly 1 and the
                // two field texts differ, so dates whose texts match still pass.
                if (host.startDate.compareTo(host.endDate) == 1 && !InvoiceHelper.isSameText(InvoiceHelper.getEditTextValue(this.startField), InvoiceHelper.getEditTextValue(this.endField))) {
                    InvoiceHelper.showMessageDialog(host.activity, InvoiceHelper.getStringRes(R.string.Date_To_cannot_be_Before_Date_From_Correct_Dates_to_Proceed));
                    return;
                }

                // The key is tested against each report name in turn with no else, so every
                // matching block runs; a key that matches none starts nothing but still reaches
                // the dismiss below.
                String str = (String) this.extra;
                if (InvoiceHelper.isSameText(str, "all")) {
                    Activity act = host.activity;
                    String st1 = host.startDateText;
                    String et1 = host.endDateText;
                    String s1 = this.startField.getText().toString();
                    new ReportExportTask(act, st1, et1, s1, this.endField.getText().toString()).execute("");
                }

                if (InvoiceHelper.isSameText(str, "billwise")) {
                    Activity act = host.activity;
                    String st1 = host.startDateText;
                    String et1 = host.endDateText;
                    String s1 = this.startField.getText().toString();
                    String endText = this.endField.getText().toString();
                    // The task is filled in field by field rather than through a constructor, with
                    // an empty rows list set before execute.
                    final BillwiseReportTask task = new BillwiseReportTask();
                    task.rows = new ArrayList<>();
                    task.activity = act;
                    task.startDate = st1;
                    task.startText = s1;
                    task.endText = endText;
                    task.endDate = et1;
                    task.execute("");
                }


                if (InvoiceHelper.isSameText(str, "conled")) {
                    // The two booleans tell the three ledger PDFs apart: true,false here,
                    // false,false for payled and false,true for cashflow; conled runs whatever
                    // pendingCategory holds.
                    new CreditBookPdfTask(host.activity, host.activity, (DatabaseHelper) this.data, host.startDateText, host.endDateText, this.startField.getText().toString(), this.endField.getText().toString(), InvoiceHelper.pendingTitle, InvoiceHelper.pendingReference, true, false, InvoiceHelper.pendingCount).execute("");
                }

                // Unlike conled, payled and cashflow run only when pendingCategory is "pdf",
                // compared without regard to case.
                if (InvoiceHelper.isSameText(str, "payled") && InvoiceHelper.pendingCategory.equalsIgnoreCase("pdf")) {
                    new CreditBookPdfTask(host.activity, host.activity, (DatabaseHelper) this.data, host.startDateText, host.endDateText, this.startField.getText().toString(), this.endField.getText().toString(), InvoiceHelper.pendingTitle, InvoiceHelper.pendingReference, false, false, InvoiceHelper.pendingCount).execute("");
                }


                if (InvoiceHelper.isSameText(str, "cashflow") && InvoiceHelper.pendingCategory.equalsIgnoreCase("pdf")) {
                    // The title is the fixed text "Cash_Flow" instead of
                    // InvoiceHelper.pendingTitle.
                    new CreditBookPdfTask(host.activity, host.activity, (DatabaseHelper) this.data, host.startDateText, host.endDateText, this.startField.getText().toString(), this.endField.getText().toString(), "Cash_Flow", InvoiceHelper.pendingReference, false, true, InvoiceHelper.pendingCount).execute("");
                }


                if (InvoiceHelper.isSameText(str, "itemled")) {
                    new ReportTask2(host.activity, host.activity, (DatabaseHelper) this.data, host.startDateText, host.endDateText, this.startField.getText().toString(), this.endField.getText().toString(), InvoiceHelper.pendingTitle, InvoiceHelper.pendingReference).execute("");
                }

                // The key maps to a report code: sale gives 0, exp gives 15 and inc gives 14. For
                // inc, the else first sets 0 and the separate inc test then sets 14; for exp, that
                // test is false and 15 stays.
                if (str.equalsIgnoreCase("sale") || str.equalsIgnoreCase("exp") || str.equalsIgnoreCase("inc")) {
                    int mode = 0;
                    if (str.equalsIgnoreCase("exp"))
                        mode = 15;
                    else {
                        mode = 0;
                    }
                    if (str.equalsIgnoreCase("inc"))
                        mode = 14;

                    if (InvoiceHelper.pendingCategory.equalsIgnoreCase("pdf")) {


                        // Sale passes 1 as the last argument while inc and exp pass 0; both calls
                        // pass the checkbox state.
                        if (mode == 0) {
                            new ProfitReportTask(host.activity, host.activity, (DatabaseHelper) this.data, host.startDateText, host.endDateText, this.startField.getText().toString(), this.endField.getText().toString(), ((CheckBox) this.view).isChecked(), mode, 1).execute("");
                        }

                        if (mode == 14 || mode == 15) {
                            new ProfitReportTask(host.activity, host.activity, (DatabaseHelper) this.data, host.startDateText, host.endDateText, this.startField.getText().toString(), this.endField.getText().toString(), ((CheckBox) this.view).isChecked(), mode, 0).execute("");
                        }
                    }
                    // pdf and csv are tested separately, so any other pendingCategory value does
                    // nothing for these keys.
                    if (InvoiceHelper.pendingCategory.equalsIgnoreCase("csv")) {
                        Intent intent = new Intent(host.activity, TableActivity.class);
                        intent.putExtra("sysone", host.startDateText);
                        intent.putExtra("systwo", host.endDateText);
                        intent.putExtra("simpleone", this.startField.getText().toString());
                        intent.putExtra("simpletwo", this.endField.getText().toString());
                        // Set to "sale" for the exp and inc keys as well, and always before
                        // startActivity.
                        InvoiceHelper.pendingLabel = "sale";
                        host.activity.startActivity(intent);
                    }

                }

                if (str.equalsIgnoreCase("purchase")) {
                    if (InvoiceHelper.pendingCategory.equalsIgnoreCase("pdf")) {
                        // This ReportTask2 call uses the constructor that ends with the checkbox
                        // state, while itemled uses the one that ends with title and reference.
                        new ReportTask2(host.activity, host.activity, (DatabaseHelper) this.data, host.startDateText, host.endDateText, this.startField.getText().toString(), this.endField.getText().toString(), ((CheckBox) this.view).isChecked()).execute("");
                    }
                    if (InvoiceHelper.pendingCategory.equalsIgnoreCase("csv")) {
                        Intent intent = new Intent(host.activity, TableActivity.class);
                        intent.putExtra("sysone", host.startDateText);
                        intent.putExtra("systwo", host.endDateText);
                        intent.putExtra("simpleone", this.startField.getText().toString());
                        intent.putExtra("simpletwo", this.endField.getText().toString());
                        InvoiceHelper.pendingLabel = "purchase";
                        host.activity.startActivity(intent);
                    }
                }

                if (str.equalsIgnoreCase("stock")) {
                    if (InvoiceHelper.pendingCategory.equalsIgnoreCase("pdf")) {
                        ((CheckBox) this.view).isChecked();
                        // ReportTask receives no checkbox state, only the activity, the data and
                        // the date texts.
                        new ReportTask(host.activity, host.activity, (DatabaseHelper) this.data, host.startDateText, host.endDateText, this.startField.getText().toString(), this.endField.getText().toString()).execute("");
                    }
                    if (InvoiceHelper.pendingCategory.equalsIgnoreCase("csv")) {
                        Intent intent = new Intent(host.activity, TableActivity.class);
                        intent.putExtra("sysone", host.startDateText);
                        intent.putExtra("systwo", host.endDateText);
                        intent.putExtra("simpleone", this.startField.getText().toString());
                        intent.putExtra("simpletwo", this.endField.getText().toString());
                        InvoiceHelper.pendingLabel = "stock";
                        host.activity.startActivity(intent);
                    }

                }
                // Dismissal comes after every matching key has started, and only the validation
                // returns above skip it.
                dialog.dismiss();
                return;

            case 1:
                final ParamHolder holder = this.host.onStockListener;
                String quantity = "" + this.startField.getText().toString();
                String expiry = ((TextInputEditText) this.extra).getText().toString();
                String batch = ((TextInputEditText) this.data).getText().toString();
                String price = this.endField.getText().toString();
                // The date is read from the host's selectedDateText rather than from a field in
                // this dialog.
                String date = this.host.selectedDateText;
                int state = ((Spinner) this.view).getSelectedItemPosition();
                // holder.payload must be a Ledger, since it is cast for both the error dialog and
                // the save.
                Object ledger = holder.payload;
                // Quantity is checked before price, and on either error the dialog stays open
                // because cancel runs only after a save.
                if (quantity.equalsIgnoreCase("")) {
                    InvoiceHelper.showMessageDialog(((Ledger) ledger).getApplicationContext(), InvoiceHelper.getStringRes(R.string.Enter_Quantity));
                } else if (price.equalsIgnoreCase("")) {
                    InvoiceHelper.showMessage(InvoiceHelper.getStringRes(R.string.Enter_Price));
                } else {
                    // The first two option values are passed along when the list has them
                    ArrayList values = (ArrayList) holder.serializable;
                    if (values != null && values.size() >= 2) {
                        // Quantity and price are turned into numbers by NumberParser.parse, while
                        // holder.flag and holder.intValue pass through unchanged.
                        Ledger.saveStockTransaction((Ledger) ledger, holder.flag, holder.intValue, NumberParser.parse(quantity), batch, NumberParser.parse(price), expiry, date, state,
                                (String) values.get(0), (String) values.get(1));
                    } else {
                        // A null, empty or single-entry option list sends empty strings for both option
                        // values.
                        Ledger.saveStockTransaction((Ledger) ledger, holder.flag, holder.intValue, NumberParser.parse(quantity), batch, NumberParser.parse(price), expiry, date, state,
                                "", "");
                    }
                    // Uses cancel, so a cancel listener set on the dialog also fires, unlike the
                    // dismiss calls on the other paths.
                    this.dialog.cancel();
                }
                return;

            default:
                // The amount comes from CurrencyText.getValue, and "" is prefixed to turn it into
                // a String. The spinner position indexes the data list, and that AccountItem's
                // count is passed on.
                this.host.onSubmitListener.onAmountEntered("" + ((CurrencyText) this.startField).getValue(), ((TextInputEditText) this.endField).getText().toString(), ((TextInputEditText) this.extra).getText().toString(), ((AccountItem) ((ArrayList<?>) this.data).get(((Spinner) this.view).getSelectedItemPosition())).count, this.dialog, this.host.selectedDateText);
                break;
        }
    }
}
