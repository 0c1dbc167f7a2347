/*
 * Handles the text entered in an ExpiryMgt dialog. Empty text shows an alert; any other text is
 * stored through updateSetting with "38" as the second argument, and a toast confirms the save.
 */
package app.callbacks;

import app.config.InvoiceHelper;
import app.dialog.ActionCallback;
import app.dialog.TextCallback;

import melnoria.gstbillingapp.R;
import melnoria.gstbillingapp.products.ExpiryMgt;

public final class ExpiryDaysInputCallback implements TextCallback, ActionCallback {
    public final ExpiryMgt expiryMgt;

    public ExpiryDaysInputCallback(ExpiryMgt expiryMgt) {
        this.expiryMgt = expiryMgt;
    }

    @Override
    public final void refresh() {
    }

    @Override
    public final void apply(String str) {
        if (str.equalsIgnoreCase("")) {
            InvoiceHelper.showAlert(InvoiceHelper.getStringRes(R.string.Days_Cannot_be_Empty));
        } else {
            // The text is stored as entered; no numeric check is made.
            expiryMgt.database.updateSetting(str, "38");
            InvoiceHelper.showShortToast(InvoiceHelper.getStringRes(R.string.Save_Successful));
        }
    }
}
