/*
 * Lists AccountItem names as rows and wires each row and its two icons to
 * PaymentTypeClickListener. showEditDialog opens an update dialog prefilled with the item's name
 * and hands SAVE to PaymentTypeActions with code 3. confirmDelete first counts linked database
 * rows for types 0, 2 and 3 and stops with an alert when any exist. Otherwise it asks for
 * confirmation, and PaymentTypeActions with code 1 runs on YES. refreshList reloads through the
 * host activity, so that activity must be a MultiList.
 */
package app.adapters;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.work.b_2;

import app.config.InvoiceHelper;
import app.dialog.DialogFactory;
import app.ledger.DatabaseHelper;
import melnoria.gstbillingapp.R;
import melnoria.gstbillingapp.ledger.MultiList;
import app.billing.AccountItem;
import util.ErrorLogger;

import java.util.ArrayList;

public final class MultiLineAdapter extends RecyclerView.Adapter {
    public final ArrayList<AccountItem> items;
    public final Activity activity;
    public final DatabaseHelper database;
    /**
     * Selects the usage check in confirmDelete: 0 counts parties in the group, and 2 or 3 count
     * transactions under the expense id. Other values go straight to the confirmation.
     */
    public final int type;
    public final boolean editable;
    public final boolean allowDelete;
    public final int extra;
    public Context context;

    public MultiLineAdapter(Activity activity, ArrayList items, DatabaseHelper database, int type, boolean editable, boolean allowDelete, int extra) {
        this.items = items;
        this.activity = activity;
        this.database = database;
        this.type = type;
        this.editable = editable;
        this.allowDelete = allowDelete;
        this.extra = extra;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PaymentTypeViewHolder viewHolder = (PaymentTypeViewHolder) holder;
        viewHolder.titleView.setText(((AccountItem) items.get(position)).name);

        // The last argument picks the action a PaymentTypeClickListener runs: 0 for the whole row, 1 for
        // the icon, 2 for the action icon.
        PaymentTypeClickListener clickDispatcher = new PaymentTypeClickListener(this, position, 0);
        viewHolder.rowLayout.setOnClickListener(clickDispatcher);

        PaymentTypeClickListener clickDispatcher2 = new PaymentTypeClickListener(this, position, 1);
        viewHolder.iconView.setOnClickListener(clickDispatcher2);

        PaymentTypeClickListener clickDispatcher3 = new PaymentTypeClickListener(this, position, 2);
        viewHolder.actionIconView.setOnClickListener(clickDispatcher3);
        // The listeners are attached first and the icons are then removed with GONE (8), so a
        // read-only list still responds to a tap on the row.
        if (!this.editable) {
            viewHolder.iconView.setVisibility(8);
            viewHolder.actionIconView.setVisibility(8);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        View view = ErrorLogger.inflate(parent, R.layout.multi_line, parent, false);
        PaymentTypeViewHolder holder = new PaymentTypeViewHolder(view);
        // Context is taken from each inflated view and replaces any earlier value.
        this.context = holder.itemView.getContext();
        holder.titleView = view.findViewById(R.id.rowtext);
        holder.rowLayout = view.findViewById(R.id.lin);
        holder.iconView = view.findViewById(R.id.img);
        holder.actionIconView = view.findViewById(R.id.del);
        return holder;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    /**
     * Builds the update dialog with the current name as its message and the setting icon. SAVE is
     * wired through onPositiveListener and CANCEL through onCancelListener, then
     * showEditDetailDialog displays it.
     */
    public static void showEditDialog(MultiLineAdapter adapter, int position) {
        DialogFactory dialogFactory = new DialogFactory(adapter.activity);
        dialogFactory.title = InvoiceHelper.getStringRes(R.string.Update);
        dialogFactory.hint = "";
        dialogFactory.inputType = 8193;
        dialogFactory.message = ((AccountItem) adapter.items.get(position)).name;
        dialogFactory.cancelable = true;
        dialogFactory.setIconResource(R.drawable.setting);
        String stringRes = InvoiceHelper.getStringRes(R.string.SAVE);
        PaymentTypeActions paymentTypeActions = new PaymentTypeActions(adapter, position, 3);
        dialogFactory.positiveText = stringRes;
        dialogFactory.onPositiveListener = paymentTypeActions;
        String stringRes2 = InvoiceHelper.getStringRes(R.string.CANCEL);
        b_2 b2 = new b_2();
        dialogFactory.negativeText = stringRes2;
        dialogFactory.onCancelListener = b2;
        dialogFactory.showEditDetailDialog();
    }

    /**
     * The usage checks run before any dialog and return early with an alert, so the delete
     * confirmation never opens for an item that is still referenced.
     */
    public static void confirmDelete(MultiLineAdapter adapter, int position) {
        DatabaseHelper database = adapter.database;
        Activity activity = adapter.activity;
        ArrayList items = adapter.items;
        int type = adapter.type;
        if (type == 0) {
            int id = ((AccountItem) adapter.items.get(position)).id;
            database.getClass();
            // Counts party_list rows whose group_id equals the item id. If, say, 3 parties are in
            // the group, the alert names the group and the count "3" and nothing is deleted.
            Cursor rawQuery = DatabaseHelper.db.rawQuery("SELECT COUNT(*) FROM party_list WHERE group_id = " + id, null);
            rawQuery.moveToFirst();
            int m = rawQuery.getInt(0);
            rawQuery.close();
            if (m > 0) {
                InvoiceHelper.showAlert(activity.getString(R.string.used_grp, ((AccountItem) items.get(position)).name, ErrorLogger.concat("", m)));
                return;
            }
        }
        if (type == 2 || type == 3) {
            int id2 = ((AccountItem) adapter.items.get(position)).id;
            database.getClass();
            // For types 2 and 3 the same check runs on transaction_list.expense_id. A count of 5,
            // for example, shows "5 " followed by the message asking to delete related
            // transactions first.
            Cursor rawQuery2 = DatabaseHelper.db.rawQuery("SELECT COUNT(*) FROM transaction_list WHERE expense_id = " + id2, null);
            rawQuery2.moveToFirst();
            int m2 = rawQuery2.getInt(0);
            rawQuery2.close();
            if (m2 > 0) {
                InvoiceHelper.showAlert(m2 + " " + InvoiceHelper.getStringRes(R.string.Transactions_Found_Delete_all_related_transactions_to_continue));
                return;
            }
        }
        // Reached only when the count checks pass or do not apply to this type.
        DialogFactory dialogFactory = new DialogFactory(adapter.activity);
        dialogFactory.title = InvoiceHelper.getStringRes(R.string.Alert);
        dialogFactory.message = adapter.activity.getString(R.string.Delete_Item, ((AccountItem) adapter.items.get(position)).name);
        dialogFactory.cancelable = true;
        dialogFactory.setIconResource(R.drawable.alert);
        String stringRes = InvoiceHelper.getStringRes(R.string.YES);
        // Action code 1 runs the delete. DialogFactory runs onAcceptListener on the positive
        // (YES) button.
        PaymentTypeActions paymentTypeActions = new PaymentTypeActions(adapter, position, 1);
        dialogFactory.positiveText = stringRes;
        dialogFactory.onAcceptListener = paymentTypeActions;
        String stringRes2 = InvoiceHelper.getStringRes(R.string.NO);
        b_2 b2 = new b_2();
        dialogFactory.negativeText = stringRes2;
        dialogFactory.onCancelListener = b2;
        dialogFactory.showAlertDialog();
    }

    /**
     * Reloads through the host activity, which this cast requires to be a MultiList; the adapter's
     * own items list is not changed here.
     */
    public static void refreshList(MultiLineAdapter adapter) {
        adapter.getClass();
        int m = InvoiceHelper.lastSelectedIndex;
        ((MultiList) adapter.activity).loadItems();
    }
}
