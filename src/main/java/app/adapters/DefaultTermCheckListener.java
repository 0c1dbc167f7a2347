/*
 * Responds to a checkbox tick in one of two lists, chosen by the index field. With index 0 it
 * settles a DueTerm row in a TransactionAdapter: ticking pays it, unticking leaves the total owed,
 * and the received and balance boxes can be typed into only while the row is ticked. With any
 * other index it makes the ticked term the only default in a DefaultTermsAdapter, unticks the
 * previous default on screen, and then writes the choice to the due_terms table.
 */
package app.adapters;

import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import util.ErrorLogger;
import app.config.InvoiceHelper;
import app.invoice.pdf.DefaultTermHolder;
import app.listener.DueTerm;
import app.math.NumberParser;
import app.ui2.DefaultTermsAdapter;
import app.ledger.DatabaseHelper;
import app.billing.DueTermItem;

public final class DefaultTermCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final RecyclerView.ViewHolder holder;
    public final RecyclerView.Adapter adapter;
    public final int position;
    public final int index;
    /**
     * The first int is the row position and the second is the mode index.
     */
    public DefaultTermCheckListener(RecyclerView.Adapter adapter, int i, RecyclerView.ViewHolder holder, int i2) {
        this.index = i2;
        this.adapter = adapter;
        this.position = i;
        this.holder = holder;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        int i = 0;
        switch (this.index) {
            case 0:
                TransactionAdapter dueTermAdapter = (TransactionAdapter) this.adapter;
                ((DueTerm) dueTermAdapter.items.get(position)).selected = isChecked;
                LinkPaymentHolder dueTermHolder = (LinkPaymentHolder) this.holder;
                if (((DueTerm) dueTermAdapter.items.get(position)).selected) {
                    // keepPaid restores a paid amount already on the row instead of paying in
                    // full, and it is cleared after one use so the next tick pays the whole total.
                    // For example, a total of 100 with 40 paid gives a balance of 60.0.
                    if (((DueTerm) dueTermAdapter.items.get(position)).keepPaid) {
                        dueTermHolder.receivedView.setText(((DueTerm) dueTermAdapter.items.get(position)).paid);
                        Double balance = NumberParser.parse(((DueTerm) dueTermAdapter.items.get(position)).total) - NumberParser.parse(((DueTerm) dueTermAdapter.items.get(position)).paid);
                        ((DueTerm) dueTermAdapter.items.get(position)).balance = ErrorLogger.concat("", balance);
                        dueTermHolder.balanceView.setText(InvoiceHelper.formatTwoDecimals(balance));
                        ((DueTerm) dueTermAdapter.items.get(position)).keepPaid = false;
                    } else {
                        // Without keepPaid, a tick means paid in full: received shows the total
                        // and balance is 0.0.
                        dueTermHolder.receivedView.setText(((DueTerm) dueTermAdapter.items.get(position)).total);
                        dueTermHolder.balanceView.setText("0.0");
                        ((DueTerm) dueTermAdapter.items.get(position)).balance = "0.0";
                        ((DueTerm) dueTermAdapter.items.get(position)).paid = ((DueTerm) dueTermAdapter.items.get(position)).total;
                    }
                } else {
                    // Unticking resets the row to nothing received: balance goes back to the
                    // total, paid is stored as 0.0, and the received box is emptied.
                    dueTermHolder.balanceView.setText(((DueTerm) dueTermAdapter.items.get(position)).total);
                    dueTermHolder.receivedView.setText("");
                    ((DueTerm) dueTermAdapter.items.get(position)).balance = ((DueTerm) dueTermAdapter.items.get(position)).total;
                    ((DueTerm) dueTermAdapter.items.get(position)).paid = "0.0";
                }
                if (((DueTerm) dueTermAdapter.items.get(position)).selected) {
                    // A ticked row's boxes take typing; an unticked row's ask for the tick first.
                    TransactionAdapter.setEditable(dueTermHolder.receivedView, true);
                    TransactionAdapter.setEditable(dueTermHolder.balanceView, true);
                    dueTermAdapter.bindEditClick(dueTermHolder.receivedView, false);
                    dueTermAdapter.bindEditClick(dueTermHolder.balanceView, false);
                    return;
                }
                dueTermAdapter.bindEditClick(dueTermHolder.receivedView, true);
                dueTermAdapter.bindEditClick(dueTermHolder.balanceView, true);
                TransactionAdapter.setEditable(dueTermHolder.receivedView, false);
                TransactionAdapter.setEditable(dueTermHolder.balanceView, false);
                return;
            default:
                DefaultTermsAdapter defaultTermsAdapter = (DefaultTermsAdapter) this.adapter;
                // The current default cannot be unticked directly; its box is ticked again, so a
                // term stays default until another one is chosen.
                if (((DueTermItem) defaultTermsAdapter.items.get(position)).isDefault == 1 && !isChecked) {
                    ((DefaultTermHolder) this.holder).defaultCheck.setChecked(true);
                    return;
                }
                // The loop below unticks the previous default, which calls this listener again with
                // false; that row is no longer the default, so nothing more is done for it.
                if (!isChecked) {
                    return;
                }
                // The scan covers every row. Any row other than this one that is still flagged
                // default loses the flag, and its checkbox, taken from the query list at the same
                // index, is unticked. When the scan ends, this row is flagged. For example, with
                // row 2 as default and row 0 ticked, row 2 is cleared and row 0 becomes default.
                while (true) {
                    if (i >= defaultTermsAdapter.items.size()) {
                        ((DueTermItem) defaultTermsAdapter.items.get(position)).isDefault = 1;
                        int autoId = ((DueTermItem) defaultTermsAdapter.items.get(position)).autoId;
                        // Only the selected term stays marked as default
                        try {
                            // All rows are cleared first and then the chosen auto_id is set, so
                            // the table ends with this single default; in the other order the
                            // chosen row would be cleared too.
                            DatabaseHelper.db.execSQL("UPDATE due_terms SET is_default=0");
                            DatabaseHelper.db.execSQL("UPDATE due_terms SET is_default=1 WHERE  auto_id=" + autoId);
                        } catch (Exception e) {
                            // A database failure is only logged under the given tag; the in-memory
                            // flags and checkboxes already changed stay as they are.
                            ErrorLogger.logError("", e, "d.add_due_terms");
                        }
                        return;
                    } else {
                        if (i != position && ((DueTermItem) defaultTermsAdapter.items.get(i)).isDefault == 1) {
                            ((DueTermItem) defaultTermsAdapter.items.get(i)).isDefault = 0;
                            ((CheckBox) ((ArrayList) defaultTermsAdapter.query).get(i)).setChecked(false);
                        }
                        i++;
                    }
                }
        }
    }
}
