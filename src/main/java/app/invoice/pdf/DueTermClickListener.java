/*
 * Click handler for the edit and delete icons of a due-term row, built with the adapter and the
 * row position. Index 0 opens a two-field dialog pre-filled with the term's name and days and
 * hands OK to DueTermEditCallback. Any other index asks for confirmation before deletion, and
 * refuses outright for the default term. Both dialogs are created on the Due_Link activity held as
 * the adapter's source.
 */
package app.invoice.pdf;

import android.text.InputFilter;
import android.view.View;

import app.billing.DueTermItem;
import app.config.DecimalInputFilter;
import app.config.InvoiceHelper;
import app.dialog.DialogFactory;
import app.ui2.DefaultTermsAdapter;
import app.ui2.PendingRequest;
import util.ErrorLogger;
import melnoria.gstbillingapp.R;
import melnoria.gstbillingapp.settings.Due_Link;

public final class DueTermClickListener implements View.OnClickListener {
    public final int i;
    public final DefaultTermsAdapter terms;
    public final int position;

    public DueTermClickListener(DefaultTermsAdapter termList, int position, int i) {
        this.i = i;
        this.terms = termList;
        this.position = position;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.i;
        int position = this.position;
        DefaultTermsAdapter adapter = this.terms;
        switch (i) {
            case 0:
                DialogFactory dialogFactory = new DialogFactory((Due_Link) adapter.source);
                // The term name fills the dialog's title with a term hint, and the current days
                // value becomes the message text, so both appear pre-filled for editing.
                dialogFactory.title = ((DueTermItem) adapter.items.get(position)).termName;
                dialogFactory.titleHint = InvoiceHelper.getStringRes(R.string.term);
                dialogFactory.cancelable = true;
                dialogFactory.setIconResource(R.drawable.alert);
                dialogFactory.hint = InvoiceHelper.getStringRes(R.string.Days);
                dialogFactory.message = "" + ((DueTermItem) adapter.items.get(position)).termDays;
                dialogFactory.inputFilters = new InputFilter[]{new DecimalInputFilter(8, 0)};
                dialogFactory.inputType = 2;
                String stringRes = InvoiceHelper.getStringRes(R.string.OK);
                DueTermEditCallback dueTermEditCallback = new DueTermEditCallback(adapter, position);
                dialogFactory.positiveText = stringRes;
                dialogFactory.onEditListener = dueTermEditCallback;
                dialogFactory.showEditDoubleDialog();
                return;
            default:
                // A term flagged isDefault == 1 cannot be removed; the alert is shown and no
                // dialog opens.
                if (((DueTermItem) adapter.items.get(position)).isDefault == 1) {
                    InvoiceHelper.showAlert(InvoiceHelper.getStringRes(R.string.Cannot_Remove_Default));
                    return;
                }
                DialogFactory dialogFactory2 = new DialogFactory((Due_Link) adapter.source);
                StringBuilder builder = new StringBuilder();
                ErrorLogger.appendString(R.string.Delete, builder, " ");
                // The title is the builder's text from ErrorLogger.appendString, given the Delete
                // string and a space, followed by the term name.
                dialogFactory2.title = builder.append(((DueTermItem) adapter.items.get(position)).termName).toString();
                dialogFactory2.message = "";
                dialogFactory2.cancelable = true;
                dialogFactory2.setIconResource(R.drawable.setting);
                String stringRes2 = InvoiceHelper.getStringRes(R.string.NO);
                // NO goes to PendingRequest. YES is labelled as positiveText but wired to
                // onAcceptListener, and DueTermEditCallback there holds both the edit and delete
                // paths.
                PendingRequest pendingRequest = new PendingRequest(adapter, 11);
                dialogFactory2.negativeText = stringRes2;
                dialogFactory2.onCancelListener = pendingRequest;
                String stringRes3 = InvoiceHelper.getStringRes(R.string.YES);
                // A fresh callback bound to the same position performs the row deletion in its
                // refresh method.
                DueTermEditCallback dueTermEditCallback2 = new DueTermEditCallback(adapter, position);
                dialogFactory2.positiveText = stringRes3;
                dialogFactory2.onAcceptListener = dueTermEditCallback2;
                dialogFactory2.showAlertDialog();
                return;
        }
    }
}
