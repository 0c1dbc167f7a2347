/*
 * Holds the views of one link_payment row, so TransactionAdapter looks them up once at creation
 * and rewrites them on every bind.
 */
package app.adapters;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class LinkPaymentHolder
        extends RecyclerView.ViewHolder {
  public TextView nameView;
  public TextView dateView;
  public TextView paidStatusView;
  public EditText totalView;
  public EditText receivedView;
  public EditText balanceView;
  public EditText valueView;
  public CheckBox checkBox;
  public View rowView;

  public LinkPaymentHolder(View itemView) {
    super(itemView);
  }
}
