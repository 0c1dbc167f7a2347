/*
 * Applies edits and deletions of one due term, identified by its adapter and list position. export
 * validates the edited name and days, writes them through DatabaseHelper.updateDueTerm and mirrors
 * the change into the in-memory row. If the update fails, it reloads the list from Due_Link
 * instead. refresh deletes the row from the due_terms table and removes it from the adapter.
 */
package app.invoice.pdf;

import android.app.Dialog;
import android.database.SQLException;

import java.util.ArrayList;

import app.billing.DueTermItem;
import app.config.InvoiceHelper;
import app.dialog.ActionCallback;
import app.dialog.ExportCallback;
import app.ledger.DatabaseHelper;
import app.ui2.DefaultTermsAdapter;
import melnoria.gstbillingapp.R;
import melnoria.gstbillingapp.settings.Due_Link;

public final class DueTermEditCallback implements ActionCallback, ExportCallback {
    public final DefaultTermsAdapter terms;
    public final int position;

    public DueTermEditCallback(DefaultTermsAdapter termList, int i) {
        this.terms = termList;
        this.position = i;
    }

    @Override // app.dialog.ExportCallback
    public final void export(String name, String days, Dialog dialog) {
        boolean equals = name.equals("");
        DefaultTermsAdapter adapter = this.terms;
        // An empty name is checked before empty days. Either one shows a message and returns
        // without dismissing, so the dialog stays open for correction.
        if (equals) {
            InvoiceHelper.showMessageDialog(((Due_Link) adapter.source).getApplicationContext(), InvoiceHelper.getStringRes(R.string.Cannot_be_empty));
        } else if (days.equals("")) {
            InvoiceHelper.showMessageDialog(((Due_Link) adapter.source).getApplicationContext(), InvoiceHelper.getStringRes(R.string.Enter_Days));
        } else {
            DatabaseHelper db = ((Due_Link) adapter.source).settingsDb;
            ArrayList items = adapter.items;
            int i = this.position;
            int autoId = ((DueTermItem) items.get(i)).autoId;
            db.getClass();
            if (DatabaseHelper.updateDueTerm(autoId, name, days, false)) {
                InvoiceHelper.showAlert(InvoiceHelper.getStringRes(R.string.Save_Successful));
                ((DueTermItem) adapter.items.get(i)).termName = name;
                ((DueTermItem) adapter.items.get(i)).termDays = InvoiceHelper.parseIntSafe(days);
                adapter.notifyItemChanged(i);
            } else {
                InvoiceHelper.showAlert(InvoiceHelper.getStringRes(R.string.Error_in_Save));
                ((Due_Link) adapter.source).loadLinks();
            }
            dialog.dismiss();
        }
    }

    @Override // app.dialog.ActionCallback
    public final void refresh() {
        DefaultTermsAdapter adapter = this.terms;
        DatabaseHelper db = ((Due_Link) adapter.source).settingsDb;
        ArrayList items = adapter.items;
        int i = this.position;
        int autoId = ((DueTermItem) items.get(i)).autoId;
        db.getClass();
        try {
            DatabaseHelper.database.execSQL("DELETE FROM due_terms WHERE auto_id=" + autoId);
        } catch (SQLException unused) {
        }
        adapter.items.remove(i);
        adapter.notifyItemRemoved(i);
        // After removal, rows from the removed index onward are rebound so their displayed
        // positions shift up by one.
        adapter.notifyItemRangeChanged(i, adapter.items.size());
        InvoiceHelper.showAlert(InvoiceHelper.getStringRes(R.string.Delete_Successful));
    }
}
