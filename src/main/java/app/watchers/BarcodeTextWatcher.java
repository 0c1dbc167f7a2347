/*
 * Text watcher on the barcode field that relabels the activity's code button after each edit. Only
 * afterTextChanged does any work; the other two callbacks are empty.
 */
package app.watchers;

import android.text.Editable;
import android.text.TextWatcher;

import app.config.InvoiceHelper;

import melnoria.gstbillingapp.R;
import melnoria.gstbillingapp.products.AddProductPro;

/**
 * Watches the product's barcode field: with a barcode the code button offers to view it, without
 * one to generate it. kind tags the caller.
 */
public final class BarcodeTextWatcher implements TextWatcher {
    public final AddProductPro activity;

    public BarcodeTextWatcher(AddProductPro activity, int kind) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Whitespace-only input counts as empty, so a field holding only spaces still shows the
        // generate label. Any other text shows the view label.
        boolean empty = editable.toString().trim().isEmpty();
        activity.codeButton.setText(InvoiceHelper.getStringRes(empty ? R.string.Generate_Barcode : R.string.View));
    }
}
