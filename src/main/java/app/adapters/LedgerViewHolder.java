/*
 * Holds the views of one ledger row, two mirrored halves for positive and negative amounts, of
 * which LedgerAdapter shows one.
 */
package app.adapters;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import me.grantland.widget.AutofitTextView;

public final class LedgerViewHolder extends RecyclerView.ViewHolder {

    public TextView positiveAmount, negativeAmount;

    public TextView positiveTime, negativeTime;

    public AutofitTextView positiveBalance, negativeBalance;

    public LinearLayout positiveLayout, negativeLayout;

    public View rowView;

    public LedgerViewHolder(View view) {
        super(view);
    }
}
