/*
 * Shows a ledger's entries as RecyclerView rows, placing each one on a positive or negative side
 * according to whether its amount text contains a minus sign. Null entries in items become loading
 * rows with a spinning progress bar, and a scroll listener is added when the list uses a grid
 * layout. On stock screens an amount is shown either as a quantity with its unit or as money,
 * depending on a valuation mode read once in the constructor. Row clicks and long presses go to
 * ClickDispatcher and RowLongClickListener, and the static helpers confirm a delete and refresh
 * the screens afterwards.
 */
package app.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import melnoria.gstbillingapp.R;
import melnoria.gstbillingapp.ledger.Ledger;
import melnoria.gstbillingapp.ledger.Receipt;

import java.util.ArrayList;

import util.ErrorLogger;
import selection.SelectionState;
import app.config.InvoiceHelper;
import app.config.ScreenRefreshListener;
import app.dialog.DialogFactory;
import app.math.NumberParser;
import app.dispatch.LoadingDialog;
import app.ledger.DatabaseHelper;
import app.model.LedgerItem;

public final class LedgerAdapter extends RecyclerView.Adapter {

    /**
     * Starts as the constructor's context and is replaced by each new row view's context in
     * onCreateViewHolder.
     */
    public Context context;

    public int lastPosition;

    /**
     * The caller's list is kept as given, not copied; a null entry stands for a loading row, as
     * getItemViewType shows.
     */
    public final ArrayList<LedgerItem> items;

    public final Activity activity;

    public final SearchView searchView;
    public ScreenRefreshListener pendingDialog;

    /**
     * Records the row picked by a long press: its position, transaction id and account id.
     */
    public final SelectionState selection;

    public final Ledger ledger;

    public final DatabaseHelper dbHelper;

    public boolean ready;

    public final int pageSize = 20;

    /**
     * Read only when the activity's fun extra matches stock, and otherwise left at 0. A value of 0
     * makes stock rows show quantities, and any other value shows money amounts.
     */
    public int valuationMode;

    public LedgerAdapter(
            Context context,
            ArrayList items,
            Activity activity,
            DatabaseHelper dbHelper,
            RecyclerView recyclerView,
            Ledger ledger,
            SearchView searchView,
            SelectionState selection) {

        this.context = context;
        this.activity = activity;
        this.selection = selection;
        this.searchView = searchView;
        this.ledger = ledger;
        this.items = items;

        float density = activity.getResources().getDisplayMetrics().density;

        this.dbHelper = dbHelper;

        /* ===== valuation mode ===== */
        if (ErrorLogger.extraMatches(activity, "fun", "stock")) {
            valuationMode = dbHelper.getValuationMode(InvoiceHelper.pendingReference);
        }

        /* ===== scroll listener for grid layouts ===== */
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            GridLayoutManager gridLayoutManager =
                    (GridLayoutManager) recyclerView.getLayoutManager();

            recyclerView.addOnScrollListener(
                    new ScrollListener(this, gridLayoutManager, 1));
        }
    }


    /**
     * Asks the user to confirm deleting one transaction. A receipt gets a fixed prompt, and
     * anything else reads like "Delete this <label> Transaction ?". Yes hands the transaction id
     * to a LoadingDialog with mode 1, No goes to a DialogDismissListener with mode 1, and the
     * dialog is marked cancelable.
     */
    public static void showDeleteConfirm(LedgerAdapter adapter, String label, boolean isReceipt, String transactionId) {
        Activity activity = adapter.activity;
        DialogFactory dialogFactory = new DialogFactory(activity);

        String message;
        if (isReceipt) {
            message = InvoiceHelper.getStringRes(R.string.Delete_this_Receipt);
        } else {
            message = InvoiceHelper.getStringRes(R.string.Delete_this)
                    + " " + label + " "
                    + InvoiceHelper.getStringRes(R.string.Transaction) + " ?";
        }

        dialogFactory.message = message;
        dialogFactory.title = InvoiceHelper.getStringRes(R.string.Delete);
        dialogFactory.positiveText = InvoiceHelper.getStringRes(R.string.YES);
        dialogFactory.onAcceptListener = new LoadingDialog(adapter, transactionId, 1);
        dialogFactory.negativeText = InvoiceHelper.getStringRes(R.string.NO);
        dialogFactory.onCancelListener = new DialogDismissListener(adapter, 1);
        dialogFactory.setIconResource(R.drawable.delbig);
        dialogFactory.cancelable = true;
        dialogFactory.showAlertDialog();
    }

    /**
     * Sets the pending subtitle to the delete label, then reruns onResume on the ledger when one
     * is set and on the activity when it is a Receipt.
     */
    public static void refreshAfterDelete(LedgerAdapter adapter) {

        InvoiceHelper.pendingSubtitle =
                InvoiceHelper.getStringRes(R.string.DELETE);

            if (adapter.ledger != null) {
                adapter.ledger.onResume();
            }

            if (adapter.activity instanceof Receipt) {
                ((Receipt) adapter.activity).onResume();
            }
    }

    /**
     * Builds the quantity text for a stock row. When useAltUnit is 1, the amount is converted with
     * the row's conversion and shown with three decimals and the alternate unit. Otherwise the
     * amount is formatted as is and followed by the row's unit, or by InvoiceHelper.pendingNote
     * when the unit is null or empty. For example, amount 12 with unit kg gives the formatted 12
     * followed by kg.
     */
    public String describeItem(int position) {

        String result;

        if (((LedgerItem) items.get(position)).useAltUnit == 1) {

            double amount = NumberParser.parse(((LedgerItem) items.get(position)).amount);
            double value = ErrorLogger.convertQuantity(((LedgerItem) items.get(position)).conversion, amount);

            result = InvoiceHelper.formatThreeDecimals(value)
                    + " " + ((LedgerItem) items.get(position)).altUnit;
        } else {

            String unit = ((LedgerItem) items.get(position)).unit;
            if (unit == null || InvoiceHelper.isSameText(unit, "")) {
                unit = InvoiceHelper.pendingNote;
            }

            result = InvoiceHelper.formatNumberText(((LedgerItem) items.get(position)).amount) + " " + unit;
        }

        return result;
    }
    @Override
    public int getItemCount() {
        return this.items.size();
    }

    /**
     * Pairs with onCreateViewHolder: 1 marks a real entry, and 0 marks a null placeholder that
     * becomes a progress row.
     */
    public int getItemViewType(int i) {
        if (items.get(i) != null) {
            return 1;
        }
        return 0;
    }

    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {

        if (holder instanceof LedgerViewHolder) {

            // The sign decides the side. Here 8 and 0 are View.GONE and View.VISIBLE, so only one
            // half of the row shows, filled with the remark and time.
            if (((LedgerItem) items.get(i)).amount.contains("-")) {
                ((LedgerViewHolder) holder).positiveLayout.setVisibility(8);
                ((LedgerViewHolder) holder).negativeLayout.setVisibility(0);
                ((LedgerViewHolder) holder).negativeAmount.setText(((LedgerItem) items.get(i)).remark);
                ((LedgerViewHolder) holder).negativeTime.setText(((LedgerItem) items.get(i)).time);
            } else {
                ((LedgerViewHolder) holder).positiveLayout.setVisibility(0);
                ((LedgerViewHolder) holder).negativeLayout.setVisibility(8);
                ((LedgerViewHolder) holder).positiveAmount.setText(((LedgerItem) items.get(i)).remark);
                ((LedgerViewHolder) holder).positiveTime.setText(((LedgerItem) items.get(i)).time);
            }

            if (ErrorLogger.extraMatches(this.activity, "fun", "stock")) {

                // In stock mode with valuation 0 the quantity text is shown; with any other
                // valuation the money text keeps the minus sign.
                if (valuationMode == 0) {

                    if (((LedgerItem) items.get(i)).amount.contains("-")) {
                        ((LedgerViewHolder) holder).negativeBalance.setText(describeItem(i));
                    } else {
                        ((LedgerViewHolder) holder).positiveBalance.setText(describeItem(i));
                    }

                } else {
                    if (((LedgerItem) items.get(i)).amount.contains("-")) {
                        ((LedgerViewHolder) holder).negativeBalance.setText(InvoiceHelper.formatRupeesText(((LedgerItem) items.get(i)).amount,false));
                    } else {
                        ((LedgerViewHolder) holder).positiveBalance.setText(InvoiceHelper.formatRupeesText(((LedgerItem) items.get(i)).amount,false));
                    }
                }

            } else {

                // Outside stock screens a negative amount is shown without its minus, because the
                // side already marks the sign; for example, -250 shows as the money text of 250.
                if (((LedgerItem) items.get(i)).amount.contains("-")) {
                    ((LedgerViewHolder) holder).negativeBalance
                            .setText(InvoiceHelper.formatRupeesText(((LedgerItem) items.get(i)).amount.replace("-", ""),false));
                } else {
                    ((LedgerViewHolder) holder).positiveBalance
                            .setText(InvoiceHelper.formatRupeesText(((LedgerItem) items.get(i)).amount,false));
                }
            }

            // Both listeners capture the position i from bind time and read items at that index
            // when they fire.
            holder.itemView.setOnClickListener(new ClickDispatcher(this, i, 1));

            holder.itemView.setOnLongClickListener(new RowLongClickListener(this, i));

        } else {

            ((ProgressViewHolder) holder).progressBar.setIndeterminate(true);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(
            ViewGroup parent,
            int viewType) {

        // viewType 1 inflates the ledger row layout and looks up both halves; any other type gives
        // a progress row.
        if (viewType == 1) {

            LedgerViewHolder holder =
                    new LedgerViewHolder(
                            ErrorLogger.inflate(
                                    parent,
                                    R.layout.ledgerlist,
                                    parent,
                                    false));

            holder.rowView = holder.itemView;

            context = holder.itemView.getContext();

            holder.positiveAmount =
                    holder.rowView.findViewById(R.id.posrem);

            holder.negativeAmount =
                    holder.rowView.findViewById(R.id.negrem);

            holder.positiveTime =
                    holder.rowView.findViewById(R.id.postime);

            holder.negativeTime =
                    holder.rowView.findViewById(R.id.negtime);

            holder.positiveBalance =
                    holder.rowView.findViewById(R.id.low);

            holder.negativeBalance =
                    holder.rowView.findViewById(R.id.low2);

            holder.positiveLayout =
                    holder.rowView.findViewById(R.id.pos);

            holder.negativeLayout =
                    holder.rowView.findViewById(R.id.neg);

            return holder;

        } else {

            ProgressViewHolder holder =
                    new ProgressViewHolder(
                            ErrorLogger.inflate(
                                    parent,
                                    R.layout.progress_item,
                                    parent,
                                    false));

            holder.progressBar =
                    (ProgressBar) holder.itemView
                            .findViewById(R.id.progressBar1);

            return holder;
        }
    }


}
