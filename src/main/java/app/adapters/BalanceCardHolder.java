/*
 * Holds one balance card's title, auto-fitting amount text and two plain views, all assigned by
 * BalanceCardAdapter after inflating.
 */
package app.adapters;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import me.grantland.widget.AutofitTextView;

public final class BalanceCardHolder extends RecyclerView.ViewHolder {
    public TextView titleText;
    public AutofitTextView amountText;
    public View lineView, divider;

    public BalanceCardHolder(View view) {
        super(view);
    }
}
