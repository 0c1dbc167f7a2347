/*
 * Keeps two price fields in step by writing a converted copy of the source field's text into the
 * target field each time the source changes. The rate is read from the activity's conversionField
 * on every change. Action 0 multiplies by the rate, and any other code divides by it. Nothing is
 * written unless the source field has focus.
 */
package app.callbacks;

import android.text.Editable;
import android.widget.EditText;
import android.widget.TextView;

import app.config.InvoiceHelper;
import app.math.NumberParser;

import melnoria.gstbillingapp.products.AddProductPro;

public final class PriceTextWatcher implements android.text.TextWatcher {

    public final int action;
    public final AddProductPro activity;
    /**
     * Field whose edits drive the conversion; it must be the field this watcher is attached to.
     */
    public final EditText sourceField;
    public final EditText targetField;

    public PriceTextWatcher(AddProductPro addProductPro, EditText editText, EditText editText1, int i) {
        this.action = i;
        this.activity = addProductPro;
        this.sourceField = editText;
        this.targetField = editText1;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // Writes happen only when the source has focus, so a setText into a field that is not
        // focused does not make this watcher write.
        EditText editText = this.targetField;
        TextView textView = this.sourceField;
        switch (this.action) {
            default: {
                if (textView.isFocused()) {
                    String str = "" + charSequence;
                    // Cleared source text sets the target to "0" without reading the rate.
                    if (str.equalsIgnoreCase("")) {
                        editText.setText("0");
                        return;
                    }
                    double d = NumberParser.parseDoubleSafe(str);
                    // A rate that parses as 0 writes "0" instead of dividing.
                    double d2 = NumberParser.parseDoubleSafe(InvoiceHelper.getEditTextValue(this.activity.conversionField));
                    if (d2 == 0) {
                        editText.setText("0");
                        return;
                    }
                    // Example: source 120 with rate 12 gives 120 / 12 = 10, formatted by
                    // formatTwoDecimals.
                    editText.setText(InvoiceHelper.formatTwoDecimals(Double.valueOf(d / d2)));
                    return;
                }
                return;
            }
            case 0: {
                if (textView.isFocused()) {
                    String str = "" + charSequence;
                    if (str.equalsIgnoreCase("")) {
                        editText.setText("0");
                        return;
                    }
                    double d = NumberParser.parseDoubleSafe(str);
                    double d3 = NumberParser.parseDoubleSafe(InvoiceHelper.getEditTextValue(this.activity.conversionField));
                    // Example: source 10 with rate 12 gives 120. No zero check is needed because a
                    // zero rate simply yields 0.
                    editText.setText(InvoiceHelper.formatTwoDecimals(Double.valueOf(d * d3)));
                    return;
                }
                return;
            }
        }
    }
}
