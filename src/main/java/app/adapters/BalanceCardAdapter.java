/*
 * Fills a list of small balance cards, each a title and an amount, in one of six fixed kinds (0 to
 * 5) chosen by the constructor's type. Types 0, 2, 3, 4 and 5 read one string per card from items,
 * and the card's position picks its title. Type 1 reads paymentRows instead, where each row gives
 * a label and an amount. onCreateViewHolder inflates the same balancecard layout for every type
 * into a BalanceCardHolder. onBindViewHolder fills that holder and gives its row a ClickDispatcher
 * built with the adapter, the position and 0. getItemCount counts whichever list the type reads.
 */
package app.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.config.InvoiceHelper;
import melnoria.gstbillingapp.R;
import util.ErrorLogger;

import java.util.ArrayList;

public final class BalanceCardAdapter extends RecyclerView.Adapter {
    /**
     * One string per card for every type but 1: type 0 reads it as ArrayList<String>, and the
     * other types cast each element to String or CharSequence.
     */
    public final ArrayList items;
    /**
     * Read only when viewType is 1; each inner list holds the label at index 0 and the amount text
     * at index 1.
     */
    public final ArrayList<ArrayList<String>> paymentRows;
    public final Activity activity;
    /**
     * Fixed for the adapter's life and used in place of RecyclerView's own view type argument, so
     * one adapter shows only one kind of card list.
     */
    public final int viewType;
    /**
     * Set by the constructor and replaced by the inflated view's context in onCreateViewHolder;
     * binding reads colours through activity, not through this field.
     */
    public Context context;

    public BalanceCardAdapter(Context context, ArrayList items, Activity activity, ArrayList rows, int type) {
        float displayMetrics;
        this.context = context;
        this.activity = activity;
        this.items = items;
        this.viewType = type;
        this.paymentRows = rows;
        displayMetrics = this.activity.getResources().getDisplayMetrics().density;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        Context ctx = activity;

        if (viewType == 0) {
            ArrayList<String> amounts = items;
            // An empty amount shows a literal 0 instead of going through formatRupeesText.
            if (!amounts.get(position).equalsIgnoreCase("")) {
                ((BalanceCardHolder) holder).amountText.setText(InvoiceHelper.formatRupeesText(amounts.get(position), true));
            } else {
                ((BalanceCardHolder) holder).amountText.setText("0");
            }
            // Position sets title and colour: 0 is the amount to receive in bhari, 1 the amount to
            // give in hari, 2 the credit position. Positions above 2 get only the amount text.
            if (position == 0) {
                ((BalanceCardHolder) holder).amountText.setTextColor(ctx.getResources().getColor(R.color.bhari));
                ((BalanceCardHolder) holder).titleText.setText(InvoiceHelper.getStringRes(R.string.TO_RECEIVE));
            } else if (position == 1) {
                ((BalanceCardHolder) holder).amountText.setTextColor(ctx.getResources().getColor(R.color.hari));
                ((BalanceCardHolder) holder).titleText.setText(InvoiceHelper.getStringRes(R.string.TO_GIVE));
            } else if (position == 2) {
                // A minus sign anywhere in the third amount picks bhari, so "-250" is bhari and
                // "250" is hari. The title is then underlined by OR-ing its paint flags with 8,
                // Paint.UNDERLINE_TEXT_FLAG.
                if (((String) items.get(2)).contains("-")) {
                    ((BalanceCardHolder) holder).amountText.setTextColor(ctx.getResources().getColor(R.color.bhari));
                } else {
                    ((BalanceCardHolder) holder).amountText.setTextColor(ctx.getResources().getColor(R.color.hari));
                }
                ((BalanceCardHolder) holder).titleText.setPaintFlags(((BalanceCardHolder) holder).titleText.getPaintFlags() | 8);
                ((BalanceCardHolder) holder).titleText.setText(InvoiceHelper.getStringRes(R.string.CREDIT_POSITION));
            }
        }

        if (viewType == 2) {
            if (position == 0) {
                ((BalanceCardHolder) holder).titleText.setText(InvoiceHelper.getStringRes(R.string.VALUE_AT_COST));
            } else if (position == 1) {
                ((BalanceCardHolder) holder).titleText.setText(InvoiceHelper.getStringRes(R.string.VALUE_AT_PRICE));
            }
            // A lone "-" is a placeholder shown as is; any other string, such as "1200", goes
            // through formatRupeesText with true.
            if (((String) items.get(position)).equalsIgnoreCase("-")) {
                ((BalanceCardHolder) holder).amountText.setText("-");
            } else {
                ((BalanceCardHolder) holder).amountText.setText(InvoiceHelper.formatRupeesText((String) items.get(position), true));
            }
        }

        if (viewType == 3) {
            if (position == 0) {
                ((BalanceCardHolder) holder).titleText.setText(InvoiceHelper.getStringRes(R.string.SALES));
            } else if (position == 1) {
                ((BalanceCardHolder) holder).titleText.setText(InvoiceHelper.getStringRes(R.string.PURCHASES));
            }
            // Same placeholder rule as type 2, here under the sales and purchases titles.
            if (((String) items.get(position)).equalsIgnoreCase("-")) {
                ((BalanceCardHolder) holder).amountText.setText("-");
            } else {
                ((BalanceCardHolder) holder).amountText.setText(InvoiceHelper.formatRupeesText((String) items.get(position), true));
            }
        }

        if (viewType == 1) {
            // The amount comes from index 1 of the row, and empty text shows 0 as in type 0.
            if (!((String) ((ArrayList) paymentRows.get(position)).get(1)).equalsIgnoreCase("")) {
                ((BalanceCardHolder) holder).amountText.setText(InvoiceHelper.formatRupeesText(((ArrayList<String>) paymentRows.get(position)).get(1), true));
            } else {
                ((BalanceCardHolder) holder).amountText.setText("0");
            }
            // Only the substrings CASH and CHEQUE in the label are swapped for their localized
            // strings, and other text passes through. For example, "CASH A/C" becomes the
            // localized cash word followed by " A/C".
            String label = ((ArrayList<String>) paymentRows.get(position)).get(0).replace("CASH", InvoiceHelper.getStringRes(R.string.CASH)).replace("CHEQUE", InvoiceHelper.getStringRes(R.string.CHEQUE));
            ((BalanceCardHolder) holder).titleText.setText(label);
            ((BalanceCardHolder) holder).titleText.setTextColor(ctx.getResources().getColor(R.color.textColor));
            // The sign test runs on the raw amount text and uses the same two colours as the
            // credit position card.
            if (((String) ((ArrayList) paymentRows.get(position)).get(1)).contains("-")) {
                ((BalanceCardHolder) holder).amountText.setTextColor(ctx.getResources().getColor(R.color.bhari));
            } else {
                ((BalanceCardHolder) holder).amountText.setTextColor(ctx.getResources().getColor(R.color.hari));
            }
        }

        // Types 4 and 5 show the item text raw, with no formatting and no empty check.
        if (viewType == 4) {
            if (position == 0) {
                ((BalanceCardHolder) holder).titleText.setText(InvoiceHelper.getStringRes(R.string.PURCHASE_ORDER));
            } else if (position == 1) {
                ((BalanceCardHolder) holder).titleText.setText(InvoiceHelper.getStringRes(R.string.SALE_ORDER));
            }
            ((BalanceCardHolder) holder).amountText.setText((CharSequence) items.get(position));
        }

        if (viewType == 5) {
            if (position == 0) {
                ((BalanceCardHolder) holder).titleText.setText(InvoiceHelper.getStringRes(R.string.QUOTATION));
            } else if (position == 1) {
                ((BalanceCardHolder) holder).titleText.setText(InvoiceHelper.getStringRes(R.string.PROFORMA));
            }
            ((BalanceCardHolder) holder).amountText.setText((CharSequence) items.get(position));
        }
        ((BalanceCardHolder) holder).itemView.setOnClickListener(new ClickDispatcher(this, position, 0));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        // Every type inflates the same balancecard layout; the type argument is never read.
        View view = ErrorLogger.inflate(parent, R.layout.balancecard, parent, false);
        BalanceCardHolder holder = new BalanceCardHolder(view);
        holder.lineView = view;
        this.context = holder.itemView.getContext();
        holder.titleText = view.findViewById(R.id.title1);
        holder.amountText = view.findViewById(R.id.snnoo);
        holder.divider = view.findViewById(R.id.line);
        return holder;
    }

    @Override
    public int getItemCount() {
        // Type 1 counts payment rows, and every other type counts items.
        if (this.viewType == 1) {
            return this.paymentRows.size();
        }
        return this.items.size();
    }
}
