/*
 * Shows due entries in a RecyclerView, where a non-null PartyRecord becomes a due card and a null
 * entry becomes a progress row. Binding fills the card's texts and attaches one RowClickListener
 * per button, with action indices 0 to 3. A ScrollListener is added only when the list uses a
 * GridLayoutManager.
 */
package app.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.config.InvoiceHelper;
import app.config.Refreshable;
import selection.SelectionState;
import app.ui2.PartyRecord;
import util.ErrorLogger;

import melnoria.gstbillingapp.R;

import java.util.ArrayList;

public final class DueListAdapter extends RecyclerView.Adapter {
    public final Activity activity;
    public Context context;
    public boolean loadingMore;
    public final SelectionState listener;
    public final ArrayList items;
    public final int prefetchDistance = 20;
    public int scrollState;
    public Refreshable sourceHelper;

    public DueListAdapter(Context context, ArrayList items, Activity activityRef, RecyclerView recyclerView, SelectionState selectionState) {
        this.context = context;
        this.activity = activityRef;
        this.items = items;
        this.listener = selectionState;
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
            recyclerView.addOnScrollListener(new ScrollListener(this, layoutManager, 0));
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Maps null entries to type 0, a progress row, and records to type 1, a due card.
     * onCreateViewHolder and onBindViewHolder both depend on this split.
     */
    @Override
    public int getItemViewType(int position) {
        return items.get(position) != null ? 1 : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof SummaryHolder) {
            SummaryHolder summaryHolder = (SummaryHolder) holder;
            // Shows record fields as they are stored: address as the balance, email as the total,
            // phone as the date, account as the due value, name in the inv view and note in the
            // party view.
            summaryHolder.subtitleText.setText(InvoiceHelper.getStringRes(R.string.Balance) + " " +
                    InvoiceHelper.formatRupeesText(((PartyRecord) items.get(position)).address, true));
            summaryHolder.labelText.setText(InvoiceHelper.getStringRes(R.string.Total) + " " +
                    InvoiceHelper.formatRupeesText(((PartyRecord) items.get(position)).email, true));
            summaryHolder.countText.setText(InvoiceHelper.getStringRes(R.string.Date) + " : " + ((PartyRecord) items.get(position)).phone);
            summaryHolder.valueText.setText(InvoiceHelper.getStringRes(R.string.Due) + " : " + ((PartyRecord) items.get(position)).account);
            summaryHolder.secondaryAmount.setText(((PartyRecord) items.get(position)).name);
            summaryHolder.primaryAmount.setText(((PartyRecord) items.get(position)).note);
            // Balance codes 0, 4 and 14 label the button Payment In; every other value, including
            // unknown codes, gives Payment out.
            if (((PartyRecord) items.get(position)).balance == 0 || ((PartyRecord) items.get(position)).balance == 4 || ((PartyRecord) items.get(position)).balance == 14) {
                summaryHolder.actionButton.setText(InvoiceHelper.getStringRes(R.string.Payment_In));
            } else {
                summaryHolder.actionButton.setText(InvoiceHelper.getStringRes(R.string.Payment_out));
            }
            // Each listener keeps the position it was bound with, so the rows must be rebound
            // after items move for clicks to reach the right record.
            summaryHolder.addButton.setOnClickListener(new RowClickListener(this, position, 0));
            summaryHolder.editButton.setOnClickListener(new RowClickListener(this, position, 1));
            summaryHolder.actionButton.setOnClickListener(new RowClickListener(this, position, 2));
            summaryHolder.card.setOnClickListener(new RowClickListener(this, position, 3));
            return;
        }
        ((ProgressHolder) holder).progressBar.setIndeterminate(true);
    }

    /**
     * Looks up the card's views once per holder, and replaces context with the inflated view's
     * context each time a card holder is made. Any view type other than 1 gets a progress row,
     * whose bar is set to indeterminate when bound.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            final SummaryHolder holder = new SummaryHolder(ErrorLogger.inflateView(parent, R.layout.duecard, parent, false));
            holder.separator = holder.itemView;
            context = holder.itemView.getContext();
            holder.primaryAmount = holder.separator.findViewById(R.id.party);
            holder.labelText = holder.separator.findViewById(R.id.total);
            holder.valueText = holder.separator.findViewById(R.id.duedate);
            holder.subtitleText = holder.separator.findViewById(R.id.bal);
            holder.countText = holder.separator.findViewById(R.id.date);
            holder.secondaryAmount = holder.separator.findViewById(R.id.inv);
            holder.actionButton = holder.separator.findViewById(R.id.pay);
            holder.addButton = holder.separator.findViewById(R.id.whatsspp);
            holder.editButton = holder.separator.findViewById(R.id.msg);
            holder.card = holder.separator.findViewById(R.id.card_view2);
            return holder;
        }
        final ProgressHolder holder2 = new ProgressHolder(ErrorLogger.inflateView(parent, R.layout.progress_item, parent, false));
        holder2.progressBar = holder2.itemView.findViewById(R.id.progressBar1);
        return holder2;
    }
}
