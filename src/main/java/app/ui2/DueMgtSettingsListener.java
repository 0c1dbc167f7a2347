/*
 * Takes the text from a days dialog on the DueMgt screen and stores it in the app_settings row
 * with SNO 42; refresh does nothing.
 */
package app.ui2;

import android.database.SQLException;

import app.config.InvoiceHelper;
import app.dialog.ActionCallback;
import app.dialog.TextCallback;
import app.ledger.DatabaseHelper;
import melnoria.gstbillingapp.R;
import melnoria.gstbillingapp.ledger.DueMgt;

public final class DueMgtSettingsListener implements TextCallback, ActionCallback {
    public final DueMgt dueMgt;

    public DueMgtSettingsListener(DueMgt dueMgt) {
        this.dueMgt = dueMgt;
    }

    @Override
    public final void apply(String str) {
        // Empty text shows an alert and skips the update.
        if (str.equalsIgnoreCase("")) {
            InvoiceHelper.showAlert(InvoiceHelper.getStringRes(R.string.Days_Cannot_be_Empty));
            return;
        }
        this.dueMgt.dataHelper.getClass();
        try {
            // The text is bound through the ? placeholder as given, with no conversion to a number
            // here.
            DatabaseHelper.database.execSQL("UPDATE app_settings SET int_data = ?  WHERE SNO=42", new Object[]{str});
        } catch (SQLException e) {
            e.printStackTrace();
        }
        InvoiceHelper.showShortToast(InvoiceHelper.getStringRes(R.string.Save_Successful));
    }

    @Override
    public final void refresh() {
    }
}
