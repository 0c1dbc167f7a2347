/*
 * Clears the total field of the AddItem screen when the watched view gains focus and
 * InvoiceHelper.isSameText matches that field's text against "0"; losing focus changes nothing.
 */
package app.listener;

import android.view.View;

import app.config.InvoiceHelper;
import melnoria.gstbillingapp.transaction.AddItem;

public final class FocusListener implements View.OnFocusChangeListener {

    private final AddItem item;

    public FocusListener(AddItem item) {
        this.item = item;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            AddItem item = this.item;
            if (InvoiceHelper.isSameText(InvoiceHelper.getEditTextValue(item.totalField), "0")) {
                InvoiceHelper.setTextSafe(item.totalField, "");
            }
        }
    }
}
