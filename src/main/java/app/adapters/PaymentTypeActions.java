/*
 * Handles the results of the row dialogs in a MultiLineAdapter list: select takes a spinner choice
 * plus text, apply takes edited text, and refresh deletes a row once it is confirmed. Each update
 * path first checks the text: it must not be empty, must contain no apostrophe and must not be a
 * duplicate. It then writes to the database and, if InvoiceHelper.pendingProduct refers to the
 * changed row, updates it to match. Finally it sets InvoiceHelper.pendingSubtitle to a SAVE or
 * DELETE string and reloads the list through MultiLineAdapter.refreshList.
 * PaymentTypeClickListener builds these handlers for a single row.
 */
package app.adapters;

import android.util.Log;

import melnoria.gstbillingapp.R;
import melnoria.gstbillingapp.ledger.MultiList;

import util.ErrorLogger;
import app.config.InvoiceHelper;
import app.dialog.ActionCallback;
import app.dialog.SelectionCallback;
import app.dialog.TextCallback;
import app.ledger.DatabaseHelper;

public final class PaymentTypeActions implements ActionCallback, SelectionCallback, TextCallback {

    private final MultiLineAdapter adapter;
    /**
     * Index into adapter.items, except when actionType is 0: then it holds a payment type's key id
     * and is never used as an index.
     */
    private final int position;
    /**
     * Read only by refresh: 0 deletes a payment type, and any other value deletes a group or
     * category row according to adapter.type.
     */
    private final int actionType;

    public PaymentTypeActions(MultiLineAdapter adapter, int position, int actionType) {
        this.actionType = actionType;
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void select(int requestId, String value) {
        // Empty text shows an alert, but an apostrophe or a duplicate returns silently here, with
        // no write and no list refresh.
        if (InvoiceHelper.isSameText(value, "")) {
            InvoiceHelper.showAlert(InvoiceHelper.getStringRes(R.string.Cannot_be_empty));
            return;
        }
        if (InvoiceHelper.containsApostrophe(value)) return;

        // The row's current name is passed along with the new value; a true result stops the
        // update.
        if (MultiList.isDuplicate(adapter.type, null, value, false, adapter.items.get(position).name))
            return;
        DatabaseHelper dh = adapter.database;

        // A spinner index of 0 maps to 1 and any other index maps to 0, and the write counts as
        // done only when updateAccount returns 1. This matches the click listener, where a stored
        // is_direct of 0 preselects index 1.
        if (dh.updateAccount(1, adapter.items.get(position).id,
                requestId == 0 ? 1 : 0, value) == 1) {
            // Keeps a selection held in shared state showing the new name when it refers to the
            // renamed row.
            if (InvoiceHelper.pendingProduct != null && InvoiceHelper.pendingProduct.id == adapter.items.get(position).id) {
                InvoiceHelper.pendingProduct.name = value;
            }
            InvoiceHelper.pendingSubtitle = InvoiceHelper.getStringRes(R.string.SAVE);
            MultiLineAdapter.refreshList(adapter);
        } else
            InvoiceHelper.showAlert(InvoiceHelper.getStringRes(R.string.Error_Occurred_Retry));
    }

    @Override
    public void apply(String value) {
        if (InvoiceHelper.isSameText(value, "")) {
            InvoiceHelper.showAlert(InvoiceHelper.getStringRes(R.string.Cannot_be_empty));
            return;
        }
        if (InvoiceHelper.containsApostrophe(value)) return;

        if (MultiList.isDuplicate(adapter.type, null, value, false, adapter.items.get(position).name)) {
            return;
        }

        // Types other than 0, 3 and 4 do nothing after validation and do not refresh.
        if (adapter.type == 0) { // Party Group
            DatabaseHelper dh = adapter.database;
            if (dh.renameAccount(adapter.items.get(position).id, value, false)) {
                if (InvoiceHelper.pendingProduct != null && InvoiceHelper.pendingProduct.id == adapter.items.get(position).id) {
                    InvoiceHelper.pendingProduct.name = value;
                }
                InvoiceHelper.pendingSubtitle = InvoiceHelper.getStringRes(R.string.SAVE);
                MultiLineAdapter.refreshList(adapter);
            } else {
                InvoiceHelper.showAlert(InvoiceHelper.getStringRes(R.string.Error_Occurred_Retry));
            }
        } else if (adapter.type == 3) { // "Other Income"
            DatabaseHelper dh = adapter.database;
            // Same success test as select, but with 0 as both the first and third arguments.
            if (dh.updateAccount(0, adapter.items.get(position).id, 0, value) == 1) {
                if (InvoiceHelper.pendingProduct != null && InvoiceHelper.pendingProduct.id == adapter.items.get(position).id) {
                    InvoiceHelper.pendingProduct.name = value;
                }
                InvoiceHelper.pendingSubtitle = InvoiceHelper.getStringRes(R.string.SAVE);
                MultiLineAdapter.refreshList(adapter);
            } else {
                InvoiceHelper.showAlert(InvoiceHelper.getStringRes(R.string.Error_Occurred_Retry));
            }
        } else if (adapter.type == 4) { // Payment Types
            // Rejected before any database lookup, ignoring case, so "Credit" is refused too.
            if (value.equalsIgnoreCase("credit")) {
                InvoiceHelper.showMessageDialog(adapter.context, InvoiceHelper.getStringRes(R.string.Bank_Cannot_be_renamed_as_Credit));
                return;
            }
            DatabaseHelper dh = adapter.database;
            String oldName = adapter.items.get(position).name;
            int id = adapter.items.get(position).id;
            // There are three outcomes. If the name exists and equals the old name ignoring case,
            // a same-name alert is shown. If the name does not exist, the row is updated. If it
            // exists on another row, an exists alert is shown. Example: renaming "Cash" to "cash"
            // when "cash" is reported as existing gives the same-name alert.
            if (dh.paymentTypeExists(value) && value.equalsIgnoreCase(oldName)) {
                InvoiceHelper.showAlert(InvoiceHelper.getStringRes(R.string.Cannot_Rename_to_Same_Name));
            } else if (!dh.paymentTypeExists(value)) {
                try {
                    // The new name is bound as a parameter and the id is concatenated. Unlike the
                    // other types, pendingProduct is not renamed here.
                    DatabaseHelper.db.execSQL("UPDATE payment_type_balance SET NAME = ? WHERE  keyid=" + id, new Object[]{value});
                    InvoiceHelper.pendingSubtitle = InvoiceHelper.getStringRes(R.string.SAVE);
                } catch (Exception e) {
                    InvoiceHelper.showAlert(InvoiceHelper.getStringRes(R.string.Failed_to_Change_Name));
                    Log.e("d.UPDATEPAYMENTTYPE1", "" + e);
                }
            } else {
                InvoiceHelper.showAlert(InvoiceHelper.getStringRes(R.string.Bank_Exists_Failed_to_Save));
            }
            // Runs after all three outcomes, including the alert cases.
            MultiLineAdapter.refreshList(adapter);
        }
    }

    @Override
    public void refresh() {
        switch (actionType) {
            // Each delete has its own try, so a failure on the balance row still lets the ledger
            // rows be deleted. The refresh runs either way.
            case 0: {
                // position holds the payment type's key id here
                try {
                    DatabaseHelper.db.execSQL("DELETE FROM payment_type_balance WHERE keyid=" + position);
                } catch (Exception e) {
                    ErrorLogger.logError("", e, "d.DELETEPAYMENTTYPE1");
                }
                try {
                    DatabaseHelper.db.execSQL("DELETE FROM payment_ledger WHERE keyid=" + position);
                } catch (Exception e) {
                    ErrorLogger.logError("", e, "d.DELETEPAYMENTTYPE2");
                }
                InvoiceHelper.pendingSubtitle = InvoiceHelper.getStringRes(R.string.DELETE);
                MultiLineAdapter.refreshList(adapter);
            }
            break;
            default:
                // Type 4 matches neither check and deletes nothing here. These statements have no
                // try, so a failing execSQL throws out of refresh.
                if (adapter.type == 0) {
                    DatabaseHelper.db.execSQL("DELETE FROM party_group  WHERE group_id = " + adapter.items.get(position).id);
                    // -1 marks the held selection as pointing at a deleted row, while its name
                    // stays as it was.
                    if (InvoiceHelper.pendingProduct != null && InvoiceHelper.pendingProduct.id == adapter.items.get(position).id)
                        InvoiceHelper.pendingProduct.id = -1;
                    InvoiceHelper.pendingSubtitle = InvoiceHelper.getStringRes(R.string.DELETE);
                    MultiLineAdapter.refreshList(adapter);
                }
                if (adapter.type == 2 || adapter.type == 3) {
                    DatabaseHelper.db.execSQL("DELETE FROM other_categories  WHERE expense_id = " + adapter.items.get(position).id);
                    if (InvoiceHelper.pendingProduct != null && InvoiceHelper.pendingProduct.id == adapter.items.get(position).id)
                        InvoiceHelper.pendingProduct.id = -1;
                    InvoiceHelper.pendingSubtitle = InvoiceHelper.getStringRes(R.string.DELETE);
                    MultiLineAdapter.refreshList(adapter);
                }
                break;
        }
    }
}
