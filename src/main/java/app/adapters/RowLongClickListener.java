/*
 * Handles a long press on a ledger row by choosing which delete confirmation to show for that
 * entry. It first clears search focus, ignores the press unless the activity's editable extra is
 * true, and records the row in the adapter's selection. The checks then run top to bottom on the
 * row's type and the screen's fun extra, and the first one that returns decides which
 * ConfirmListener code is used or which message is shown.
 */
package app.adapters;

import android.view.View;

import melnoria.gstbillingapp.R;
import melnoria.gstbillingapp.ledger.Ledger;
import util.ErrorLogger;
import app.config.InvoiceHelper;
import app.dialog.DialogFactory;
import app.model.LedgerItem;

public final class RowLongClickListener
        implements View.OnLongClickListener {

    public final LedgerAdapter adapter;
    public final int position;

    public RowLongClickListener(LedgerAdapter adapter,
                                 int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public boolean onLongClick(View v) {

        if (adapter.searchView != null &&
                adapter.searchView.hasFocus()) {
            adapter.searchView.clearFocus();
        }

        // Bundle.getBoolean returns false for a missing key, so a screen without the editable
        // extra consumes the press without acting.
        if (!adapter.activity.getIntent().getExtras()
                .getBoolean("editable")) {
            return true;
        }

        // The selection is set before any branch runs, so it holds this row whichever dialog
        // follows, or if none does.
        adapter.selection.position = position;
        adapter.selection.selectedKey = ((LedgerItem) adapter.items.get(position)).transactionId;
        adapter.selection.selectedId = ((LedgerItem) adapter.items.get(position)).accountId;

        /* ===== open entries ===== */
        if (((LedgerItem) adapter.items.get(position)).type == 1
                || ((LedgerItem) adapter.items.get(position)).type == 2
                || ((LedgerItem) adapter.items.get(position)).type == 5
                || ((LedgerItem) adapter.items.get(position)).type == 6
                || ((LedgerItem) adapter.items.get(position)).type == 7) {

            // These types go to the adapter's own delete prompt, labelled Open, with the row's
            // transaction id, and stop there.
            InvoiceHelper.setSelectedItem((LedgerItem) adapter.items.get(position));
            LedgerAdapter.showDeleteConfirm(
                    adapter,
                    InvoiceHelper.getStringRes(R.string.Open),
                    false,
                    ((LedgerItem) adapter.items.get(position)).transactionId);

            return true;
        }
        /* ===== day book ===== */
        if (ErrorLogger.extraEquals(adapter.activity, "fun", "daybook")) {
            adapter.ledger.type_category =
                    ((LedgerItem) adapter.items.get(position)).accountId;
            adapter.ledger.partyName =
                    adapter.dbHelper.getPaymentTypeName(adapter.ledger.type_category);
        }

        /* ===== purchase / preturn ===== */
        if (ErrorLogger.extraEquals(adapter.activity, "fun", "preturn")
                || ErrorLogger.extraEquals(adapter.activity, "fun", "purchase")
                || ((LedgerItem) adapter.items.get(position)).type == 9
                || ((LedgerItem) adapter.items.get(position)).type == 4) {
            Ledger.showDeleteConfirm(adapter.activity, new ConfirmListener(this, 1));
            return true;
        }

        /* ===== sale ===== */
        if (ErrorLogger.extraEquals(adapter.activity, "fun", "sale")
                || ((LedgerItem) adapter.items.get(position)).type == 0) {
            Ledger.showDeleteConfirm(adapter.activity, new ConfirmListener(this, 2));
            return true;
        }

        /* ===== return ===== */
        if (ErrorLogger.extraEquals(adapter.activity, "fun", "return")
                || ((LedgerItem) adapter.items.get(position)).type == 3) {
            Ledger.showDeleteConfirm(adapter.activity, new ConfirmListener(this, 3));
            return true;
        }

        /* ===== stock adjustment ===== */
        if (((LedgerItem) adapter.items.get(position)).type == 23
                || ((LedgerItem) adapter.items.get(position)).type == 24) {

            // A stock adjustment gets its own warning dialog, with code 5 on Yes and code 4 on No.
            DialogFactory dialog = new DialogFactory(adapter.activity);

            dialog.setIconResource(R.drawable.delbig);
            dialog.message = InvoiceHelper.getStringRes(R.string.Deleting_Stock_Adjustment_transaction_will_affect_Stock_balance);
            dialog.title = InvoiceHelper.getStringRes(R.string.Delete_Stock_Adjustment);
            dialog.positiveText = InvoiceHelper.getStringRes(R.string.YES);
            dialog.onAcceptListener = new ConfirmListener(this, 5);
            dialog.negativeText = InvoiceHelper.getStringRes(R.string.NO);
            dialog.onCancelListener = new ConfirmListener(this, 4);
            dialog.cancelable = true;
            dialog.showAlertDialog();

            return true;
        }

        if (((LedgerItem) adapter.items.get(position)).type == 15
                || ((LedgerItem) adapter.items.get(position)).type == 14) {
            Ledger.showDeleteConfirm(adapter.activity, new ConfirmListener(this, 6));
            return true;
        }

        /* ===== balance adjustment (blocked) ===== */
        if (((LedgerItem) adapter.items.get(position)).type == 22
                || ((LedgerItem) adapter.items.get(position)).type == 25) {

            // These types cannot be deleted, so only a message is shown.
            InvoiceHelper.showMessageDialog(
                    adapter.context,
                    InvoiceHelper.getStringRes(
                            R.string.Balance_Adjusment_cannot_be_deleted));

            return true;
        }
        // This branch returns, so a row matching it does not reach the transfer checks
        // below.
        if (ErrorLogger.extraMatches(adapter.activity, "fun", "conled")
                || ((LedgerItem) adapter.items.get(position)).type == 17
                || ((LedgerItem) adapter.items.get(position)).type == 16) {
            Ledger.showDeleteConfirm(adapter.activity, new ConfirmListener(this, 7));
            return true;
        }

        /* ===== transfer ===== */
        if (((LedgerItem) adapter.items.get(position)).type == 20) {

            if (ErrorLogger.extraMatches(adapter.activity, "fun", "daybook")) {
                InvoiceHelper.showAlert(
                        InvoiceHelper.getStringRes(R.string.Update_Transfer_in_Respective_Bank));
                return false;
            }

            Ledger.showDeleteConfirm(adapter.activity, new ConfirmListener(this, 8));
        }

        /* ===== transfer ===== */
        if (((LedgerItem) adapter.items.get(position)).type == 21) {

            if (ErrorLogger.extraMatches(adapter.activity, "fun", "daybook")) {
                InvoiceHelper.showAlert(
                        InvoiceHelper.getStringRes(R.string.Update_Transfer_in_Respective_Bank));
                return false;
            }

            Ledger.showDeleteConfirm(adapter.activity, new ConfirmListener(this, 9));
        }

        if (((LedgerItem) adapter.items.get(position)).type == 18
                || ((LedgerItem) adapter.items.get(position)).type == 19) {

            Ledger.showDeleteConfirm(adapter.activity,new ConfirmListener(this, 0));
            return true;
        }
        // Rows that match no check still consume the press.
        return true;
    }
}
