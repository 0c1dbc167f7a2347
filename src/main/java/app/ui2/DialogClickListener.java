/*
 * Runs the confirmed action for an AddExpPro screen: action 0 deletes the expense and closes the
 * screen, and any other action does nothing.
 */
package app.ui2;

import app.config.InvoiceHelper;
import app.dialog.ActionCallback;
import app.ledger.DatabaseHelper;
import melnoria.gstbillingapp.R;
import melnoria.gstbillingapp.ledger.AddExpPro;

public final class DialogClickListener implements ActionCallback {
    public final int action;
    public final AddExpPro expPro;

    public DialogClickListener(AddExpPro addExpPro, int i) {
        this.action = i;
        this.expPro = addExpPro;
    }

    @Override
    public final void refresh() {
        int i = this.action;
        AddExpPro addExpPro = this.expPro;
        switch (i) {
            case 0:
                AddExpPro addExpPro2 = addExpPro;
                DatabaseHelper helper = addExpPro2.dbHelper;
                Boolean valueOf = Boolean.FALSE;
                helper.getClass();
                // Only a successful delete sets InvoiceHelper's static pendingSubtitle to the
                // DELETE string, clears pendingReference and finishes the screen; if the delete
                // fails, the screen stays open.
                if (DatabaseHelper.deleteExpense(addExpPro2, valueOf)) {
                    InvoiceHelper.pendingSubtitle = InvoiceHelper.getStringRes(R.string.DELETE);
                    InvoiceHelper.pendingReference = "";
                    addExpPro2.finish();
                    return;
                }
                return;
            default:
                return;
        }
    }
}
