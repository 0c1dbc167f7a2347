/*
 * Shows DueTerm rows as link_payment rows whose checkbox reflects whether the term is enabled.
 * Only enabled terms let the received and balance fields be edited. Each bind first removes the
 * text watchers left on a recycled holder, which are kept in view tags. It then fills the row and
 * attaches fresh AmountTextWatchers, so a watcher never serves two positions. On disabled rows the
 * amount fields carry ClickAction code 0, which shows a "select transaction first" alert instead
 * of editing. items has no initial value and must be assigned before the adapter counts or binds
 * rows.
 */
package app.adapters;

import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import melnoria.gstbillingapp.R;

import java.util.ArrayList;

import util.ErrorLogger;
import app.config.InvoiceHelper;
import app.config.ScreenRefreshListener;
import app.listener.DueTerm;

public final class TransactionAdapter
        extends RecyclerView.Adapter {
  // DueTerm rows; a null entry shows a progress row
  public ArrayList items;
  /** Loads the next page when the list is scrolled near its end. */
  public ScreenRefreshListener dataSource;
  public int highlightedPosition;
  public int lastCount;
  public boolean checkable;

  /**
   * Turns focus, touch focus and the cursor on or off together. A null status unboxes into a
   * NullPointerException that the catch swallows, leaving the field unchanged.
   */
  public static void setEditable(EditText valueEditor, Boolean status) {
    try {
      valueEditor.setFocusable(status);
      valueEditor.setFocusableInTouchMode(status);
      valueEditor.setCursorVisible(status); // hide pointer
    } catch (Exception e) {

    }
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                    int viewType) {
    RecyclerView.ViewHolder vh;
    View v;
    // Type 1 is a non-null DueTerm (see getItemViewType); other types get a progress row.
    if (viewType == 1) {
      v = ErrorLogger.inflate(parent, R.layout.link_payment, parent, false);
      vh = new LinkPaymentHolder(v);
      LinkPaymentHolder h = (LinkPaymentHolder) vh;
      h.rowView = v;
      h.itemView.getContext();
      h.nameView = (TextView) v.findViewById(R.id.name);
      h.dateView = (TextView) v.findViewById(R.id.date);
      h.totalView = (EditText) v.findViewById(R.id.total);
      h.paidStatusView = (TextView) v.findViewById(R.id.recpaid);
      h.receivedView = (EditText) v.findViewById(R.id.rec);
      h.valueView = (EditText) v.findViewById(R.id.val);
      h.balanceView = (EditText) v.findViewById(R.id.bal);
      h.checkBox = (CheckBox) v.findViewById(R.id.check);

    } else {
      v = ErrorLogger.inflate(parent, R.layout.progress_item, parent, false);
      vh = new ProgressHolder2(v);
      ((ProgressHolder2) vh).progressBar = (ProgressBar) v.findViewById(R.id.progressBar1);
    }

    return vh;
  }

  /**
   * A clickable field shows the code-0 alert when tapped, and false clears any listener so enabled
   * fields edit normally.
   */
  public void bindEditClick(EditText e, boolean toMakeClickable) {
    if (toMakeClickable) e.setOnClickListener(new ClickAction(this, 0));
    else e.setOnClickListener(null);

  }

  /**
   * Watchers are remembered in the view tag under the given key. Removing them and clearing the
   * tag keeps recycled fields from stacking watchers or reporting edits to a previous position.
   */
  private static void removeWatcher(EditText e, int key) {
    Object old = e.getTag(key);
    if (old instanceof TextWatcher) e.removeTextChangedListener((TextWatcher) old);
    e.setTag(key, null);
  }

  // Replace the contents of a view (invoked by the layout manager)
  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder,
                               int position) {
    if (holder instanceof LinkPaymentHolder) {
      LinkPaymentHolder h = (LinkPaymentHolder) holder;
      // Old watchers go first, so the setText calls during this bind cannot trigger watchers from
      // an earlier position.
      removeWatcher(h.receivedView, R.id.rec);
      removeWatcher(h.balanceView, R.id.bal);
      InvoiceHelper.setQuantityInput(h.balanceView);
      InvoiceHelper.setQuantityInput(h.receivedView);

      h.nameView.setText(((DueTerm) items.get(position)).title);
      // A disabled term shows its subtitle, the same text as the total, as the balance and clears
      // the received field.
      if (!((DueTerm) items.get(position)).enabled) {
        h.balanceView.setText(((DueTerm) items.get(position)).subtitle);
        h.receivedView.setText("");
      }

      // The listener is attached before setChecked, so a recycled checkbox whose state differs
      // from this term's flag calls the new listener during binding.
      h.checkBox.setOnCheckedChangeListener(new DefaultTermCheckListener(this, position, holder, 0));
      h.checkBox.setChecked(((DueTerm) items.get(position)).enabled);
      // Watcher mode 0 serves the received field and mode 1 the balance field; both are added only
      // after the row's text is set.
      AmountTextWatcher receivedWatcher = new AmountTextWatcher(this, h, position, 0);
      h.receivedView.addTextChangedListener(receivedWatcher);
      // Stored under the same key removeWatcher reads on the next bind of this holder.
      h.receivedView.setTag(R.id.rec, receivedWatcher);
      AmountTextWatcher balanceWatcher = new AmountTextWatcher(this, h, position, 1);
      h.balanceView.addTextChangedListener(balanceWatcher);
      h.balanceView.setTag(R.id.bal, balanceWatcher);
      h.totalView.setText(((DueTerm) items.get(position)).subtitle);
      h.dateView.setText(((DueTerm) items.get(position)).unit);
      h.valueView.setText(((DueTerm) items.get(position)).group);

      // The total and value fields are never editable, whatever the term's state.
      InvoiceHelper.setEditable(h.totalView, false);
      InvoiceHelper.setEditable(h.valueView, false);

      // Enabled terms get editable fields with no click listener; disabled ones become unfocusable
      // and show the alert on tap.
      if (((DueTerm) items.get(position)).enabled) {
        setEditable(h.receivedView, true);
        setEditable(h.balanceView, true);
        bindEditClick(h.receivedView, false);
        bindEditClick(h.balanceView, false);

      } else {
        bindEditClick(h.receivedView, true);
        bindEditClick(h.balanceView, true);
        setEditable(h.receivedView, false);
        setEditable(h.balanceView, false);
      }


      // Terms whose count is 3, 9 or 17 are labelled "Paid"; every other count shows "Received".
      if (((DueTerm) items.get(position)).count == 3 || ((DueTerm) items.get(position)).count == 9 || ((DueTerm) items.get(position)).count == 17) {
        h.paidStatusView.setText("Paid");
      } else {
        h.paidStatusView.setText("Received");
      }

    } else {
      ((ProgressHolder2) holder).progressBar.setIndeterminate(true);
    }
  }

  // Return the number of items for the RecyclerView to manage
  @Override
  public int getItemCount() {
    return items.size();
  }

  @Override
  public int getItemViewType(int position) {
    // Null entries become type 0 progress rows, matching the check in onCreateViewHolder.
    return items.get(position) == null ? 0 : 1;
  }
}
