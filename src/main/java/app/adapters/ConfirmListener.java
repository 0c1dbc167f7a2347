/*
 * Answers a delete confirmation for the row held in a RowLongClickListener. The toggle path
 * deletes on true, and the dialog-callback path deletes only for kind 5. A delete removes the
 * saved bill, then refreshes the adapter.
 */
package app.adapters;

import app.config.InvoiceHelper;
import app.dialog.ActionCallback;
import app.model.LedgerItem;
import app.ui2.ToggleTarget;
import melnoria.gstbillingapp.R;

/**
 * The answer to a delete confirmation of a long-pressed ledger row: YES deletes the purchase or
 * purchase return (kind 1), sale (2), sales return (3), stock adjustment (5) or income/expense
 * entry (6) with its stock movements, then the list is refreshed; NO (kind 4, or a false toggle)
 * leaves it.
 */
public final class ConfirmListener implements ToggleTarget, ActionCallback {
    public final RowLongClickListener row;
    public final int kind;

    public ConfirmListener(RowLongClickListener row, int kind) {
        this.row = row;
        this.kind = kind;
    }

    @Override
    public void onToggled(boolean confirmed) {
        if (confirmed) {
            delete();
        }
    }

    @Override
    public void refresh() {
        if (kind == 5) {
            delete();
        }
    }

    private void delete() {
        LedgerAdapter adapter = row.adapter;
        // The position is read at confirm time, so the list must not have changed since the long
        // press.
        LedgerItem item = (LedgerItem) adapter.items.get(row.position);
        // The key is transactionId when it is non-empty, otherwise timestamp, and when that is
        // empty too, key.
        String timestamp = InvoiceHelper.isEmptyText(item.transactionId) ? item.timestamp : item.transactionId;
        if (InvoiceHelper.isEmptyText(timestamp)) {
            timestamp = item.key;
        }
        InvoiceHelper.removeSavedBill(timestamp);
        InvoiceHelper.pendingSubtitle = InvoiceHelper.getStringRes(R.string.DELETE);
        LedgerAdapter.refreshAfterDelete(adapter);
    }
}
