/*
 * A RecyclerView row holder with a title, a layout and two icon views. The constructor leaves all
 * of them null for later assignment.
 */
package app.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class PaymentTypeViewHolder extends RecyclerView.ViewHolder {
    public TextView titleView;
    public LinearLayout rowLayout;
    public ImageView iconView;
    public ImageView actionIconView;

    public PaymentTypeViewHolder(View itemView) {
        super(itemView);
    }
}
