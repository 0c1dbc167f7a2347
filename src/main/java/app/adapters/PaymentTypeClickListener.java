/*
 * Handles clicks on a MultiLineAdapter row, with actionType choosing between a row tap (0), edit
 * (1) and delete (any other value). A tap does nothing unless allowDelete is set. With extra 0, it
 * stores the row in InvoiceHelper.pendingProduct and finishes the activity. With extra 1 and type
 * 2 or 3, it puts an SQL filter in InvoiceHelper.selectedDate and opens a two-date dialog. Edit
 * and delete either call MultiLineAdapter helpers or build a DialogFactory dialog whose result
 * goes to a PaymentTypeActions for the same row.
 */
package app.adapters;

import android.database.Cursor;
import android.view.View;

import melnoria.gstbillingapp.R;

import util.ErrorLogger;
import app.config.InvoiceHelper;
import app.dialog.DialogFactory;
import app.ledger.DatabaseHelper;
import app.billing.AccountItem;

public final class PaymentTypeClickListener implements View.OnClickListener {
    private final MultiLineAdapter adapter;
    private final int position;
    /**
     * 0 is a row tap, 1 is edit, and any other value is delete.
     */
    private final int actionType;

    public PaymentTypeClickListener(MultiLineAdapter adapter, int position, int actionType) {
        this.actionType = actionType;
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        switch (actionType) {
            case 0: {
                if (adapter.allowDelete) {
                    if (adapter.extra == 0) {
                        // Hands the chosen row back through shared state before closing the
                        // screen.
                        InvoiceHelper.pendingProduct = new AccountItem(adapter.items.get(position).name, adapter.items.get(position).id);
                        adapter.activity.finish();
                    }
                    if (adapter.extra == 1) {
                        DatabaseHelper dh = adapter.database;
                        if (adapter.type == 2) {
                            // Shared with the date dialog as an SQL fragment. For id 7 it reads "
                            // AND transaction_list.expense_id= 7 ". Only types 2 and 3 set it,
                            // tagged "exp" and "inc".
                            InvoiceHelper.selectedDate = " AND transaction_list.expense_id= " + adapter.items.get(position).id + " ";
                            DialogFactory am = new DialogFactory(adapter.activity);
                            am.cancelable = true;
                            am.showDateTwoDialog(dh, "exp");
                        }
                        if (adapter.type == 3) {
                            InvoiceHelper.selectedDate = " AND transaction_list.expense_id= " + adapter.items.get(position).id + " ";
                            DialogFactory am = new DialogFactory(adapter.activity);
                            am.cancelable = true;
                            am.showDateTwoDialog(dh, "inc");
                        }
                    }
                }
            }
            break;
            case 1: {
                if (adapter.type == 0) {
                    MultiLineAdapter.showEditDialog(adapter, position);
                } else if (adapter.type == 2) {
                    DialogFactory am = new DialogFactory(adapter.activity);
                    am.title = InvoiceHelper.getStringRes(R.string.Update);
                    am.hint = "";
                    am.inputType = 8193;
                    am.message = adapter.items.get(position).name;
                    am.cancelable = true;
                    am.setIconResource(R.drawable.setting);
                    am.positiveText = InvoiceHelper.getStringRes(R.string.SAVE);
                    // Built with actionType 2, so a later refresh call would take its default
                    // branch.
                    am.onItemListener = new PaymentTypeActions(adapter, position, 2);
                    am.negativeText = InvoiceHelper.getStringRes(R.string.CANCEL);
                    am.onCancelListener = new androidx.work.b_2();
                    String[] tax = {"Direct Expense", "Indirect Expense"};
                    // Stays -1 unless the query returns a row. When several rows come back, the
                    // last one wins.
                    int isDirect = -1;
                    int selection = 0;
                    try {
                        Cursor cursor = DatabaseHelper.db.rawQuery("SELECT is_direct  FROM other_categories WHERE expense_id="
                                + adapter.items.get(position).id, null);
                        while (cursor.moveToNext()) {
                            isDirect = cursor.getInt(0);
                        }
                        // Example: a stored 0 gives index 1, "Indirect Expense". A stored 1, or no
                        // row at all, keeps index 0, "Direct Expense".
                        if (isDirect == 0) selection = 1;
                    } catch (Exception e) {
                        ErrorLogger.logError("", e, "d.ADDCATEGORY");
                        // If the query fails, the spinner index becomes isDirect, which is -1 when
                        // nothing was read.
                        selection = isDirect;
                    }
                    am.showEditSpinnerDialog(selection, tax);
                } else if (adapter.type == 3) {
                    MultiLineAdapter.showEditDialog(adapter, position);
                }else if (adapter.type == 4) {
                    // Types 0, 3 and 4 share MultiLineAdapter.showEditDialog, while type 2 builds
                    // its own spinner dialog above.
                    MultiLineAdapter.showEditDialog(adapter, position);
                } else
                    InvoiceHelper.showAlert("Edit");
            }
            break;
            default: {
                if (adapter.type == 0) {
                    MultiLineAdapter.confirmDelete(adapter, position);
                } else if (adapter.type == 2) {
                    MultiLineAdapter.confirmDelete(adapter, position);
                } else if (adapter.type == 3) {
                    MultiLineAdapter.confirmDelete(adapter, position);
                } else if (adapter.type == 4) {
                    String pt = adapter.items.get(position).name;
                    int id = adapter.items.get(position).id;
                    int cnt = 0;
                    try {
                        // Counts this payment type's ledger rows, leaving out two POSITION values.
                        // If the query fails or returns no row, cnt stays 0 and the delete
                        // confirmation is offered.
                        Cursor cursor = DatabaseHelper.db.rawQuery("SELECT COUNT(*) FROM payment_ledger WHERE POSITION!=22 AND POSITION!=25 AND keyid="
                                + id, null);
                        while (cursor.moveToNext()) {
                            cnt = cursor.getInt(0);
                        }
                    } catch (Exception e) {
                        ErrorLogger.logError("", e, "d.COUNTPAYMENTYPETRANSACTION");
                    }
                    // Example: 3 matching rows show "3 " followed by the message text, and no
                    // delete dialog opens.
                    if (cnt > 0)
                        InvoiceHelper.showMessageDialog(adapter.context, cnt + " " + InvoiceHelper.getStringRes(R.string.Transactions_Found_Delete_all_related_transactions_to_continue));
                    else {
                        DialogFactory o2 = new DialogFactory(adapter.activity);
                        o2.title = InvoiceHelper.getStringRes(R.string.Remove_Account) + " '" +
                                pt +
                                "'";
                        o2.message = InvoiceHelper.getStringRes(R.string.Removing_a_Bank_Wallet_also_removes_all_related_information);
                        o2.cancelable = true;
                        o2.setIconResource(R.drawable.setting);
                        o2.negativeText = InvoiceHelper.getStringRes(R.string.NO);
                        o2.onCancelListener = new androidx.work.b_2();
                        o2.positiveText = InvoiceHelper.getStringRes(R.string.YES);
                        // The confirm handler receives the key id in place of the list position,
                        // which matches actionType 0 in PaymentTypeActions. It runs on YES.
                        o2.onAcceptListener = new PaymentTypeActions(adapter, id, 0);
                        o2.showAlertDialog();
                    }
                } else
                    InvoiceHelper.showAlert("Edit");
            }
            break;
        }
    }
}
