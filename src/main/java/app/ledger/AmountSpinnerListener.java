/*
 * Reacts to a prefix being picked in a spinner. The chosen entry is read from the helper's extra
 * list and becomes the prefix. The edit box then gets the next number for that prefix, and the
 * prefix is stored as the default. Once an entry is picked, the spinner is hidden when only one
 * entry exists.
 */
package app.ledger;

import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;

import app.adapters2.SpinnerHelper;

import app.config.InvoiceHelper;

import melnoria.gstbillingapp.R;

import java.util.ArrayList;

public final class AmountSpinnerListener implements AdapterView.OnItemSelectedListener {
    public final SpinnerHelper spinnerHelper;
    public final EditText editText;
    public final Spinner spinner;

    public AmountSpinnerListener(SpinnerHelper spinnerHelper, EditText editText, Spinner spinner) {
        this.spinnerHelper = spinnerHelper;
        this.editText = editText;
        this.spinner = spinner;
    }

    @Override
    public final void onItemSelected(AdapterView adapterView, View view, int position, long id) {
        // extra must be an ArrayList of strings in the same order as the spinner items, because
        // position indexes it directly.
        String str = (String) ((ArrayList) this.spinnerHelper.extra).get(position);
        // The localized "None" label stands for no prefix, so it becomes an empty string.
        if (str.equalsIgnoreCase(InvoiceHelper.getStringRes(R.string.None))) {
            str = "";
        }
        EditText editText = this.editText;
        // The next number is computed before setDefaultPrefix stores the prefix, and both calls
        // use spinnerHelper.size as the key.
        editText.setText("" + SpinnerHelper.findNextNumber(this.spinnerHelper.size, str));
        SpinnerHelper.setDefaultPrefix(this.spinnerHelper.size, str);
        if (((ArrayList) this.spinnerHelper.extra).size() == 1) {
            // 8 is View.GONE, so a spinner with a single choice takes no space in the layout.
            this.spinner.setVisibility(8);
        }
    }

    @Override
    public final void onNothingSelected(AdapterView adapterView) {
    }
}
