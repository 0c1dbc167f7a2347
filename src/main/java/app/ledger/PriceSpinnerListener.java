/*
 * Same prefix handling as the amount spinner, but the edit box and the stored default change only
 * when ErrorLogger.checkFlag(context, "from", "normal") returns true. The number key is the num
 * passed in rather than a value from the helper. The spinner is still hidden on a single-entry
 * list even when the flag check fails.
 */
package app.ledger;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;

import app.adapters2.SpinnerHelper;

import app.config.InvoiceHelper;

import util.ErrorLogger;

import melnoria.gstbillingapp.R;

import java.util.ArrayList;

public final class PriceSpinnerListener implements AdapterView.OnItemSelectedListener {
    public final SpinnerHelper spinnerHelper;
    public final Activity context;
    public final EditText editText;
    public final int num;
    public final Spinner spinner;

    public PriceSpinnerListener(SpinnerHelper spinnerHelper, Activity context, EditText editText, int num, Spinner spinner) {
        this.spinnerHelper = spinnerHelper;
        this.context = context;
        this.editText = editText;
        this.num = num;
        this.spinner = spinner;
    }

    @Override
    public final void onItemSelected(AdapterView adapterView, View view, int position, long id) {
        if (ErrorLogger.checkFlag(this.context, "from", "normal")) {
            // extra must be an ArrayList of strings in the same order as the spinner items,
            // because position indexes it directly.
            String str = (String) ((ArrayList) this.spinnerHelper.extra).get(position);
            // The localized "None" label stands for no prefix, so it becomes an empty string.
            if (str.equalsIgnoreCase(InvoiceHelper.getStringRes(R.string.None))) {
                str = "";
            }
            EditText editText = this.editText;
            // The next number for the prefix is computed before setDefaultPrefix stores that
            // prefix under the same num.
            editText.setText("" + SpinnerHelper.findNextNumber(this.num, str));
            SpinnerHelper.setDefaultPrefix(this.num, str);
        }
        // This check sits outside the flag test, and 8 is View.GONE, so a single choice is hidden
        // on every selection.
        if (((ArrayList) this.spinnerHelper.extra).size() == 1) {
            this.spinner.setVisibility(8);
        }
    }

    @Override
    public final void onNothingSelected(AdapterView adapterView) {
    }
}
