/*
 * Keeps a due term's paid and balance amounts in step while the user types, or copies typed text
 * into a list for image list rows. The index field picks the mode: 0 reacts to a
 * LinkPaymentHolder's received box, 1 to its balance box, and any other value to an
 * EditTextViewHolder's input. Modes 0 and 1 read and write the DueTerm at position in the
 * TransactionAdapter's items, store paid and balance as text, and rewrite the partner box from the
 * result.
 */
package app.adapters;

import android.text.Editable;
import android.text.TextWatcher;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import util.ErrorLogger;
import app.adapters2.EditTextViewHolder;
import app.adapters2.ImageListAdapter;
import app.config.InvoiceHelper;
import app.listener.DueTerm;
import app.math.NumberParser;

public final class AmountTextWatcher implements TextWatcher {
    public final int index;
    public final RecyclerView.ViewHolder holder;
    public final RecyclerView.Adapter adapter;
    public final int position;
    /**
     * The first int is the row position and the second is the mode index; swapping them reads the
     * wrong row or takes the wrong branch.
     */
    public AmountTextWatcher(RecyclerView.Adapter adapter, RecyclerView.ViewHolder holder, int i, int i2) {
        this.index = i2;
        this.adapter = adapter;
        this.holder = holder;
        this.position = i;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        switch (this.index) {
            case 0:
                LinkPaymentHolder dueTermHolder = (LinkPaymentHolder) this.holder;
                // The focus check makes this mode respond only while the user is in the received
                // box, and not to text set by code while focus is elsewhere.
                if (dueTermHolder.receivedView.hasFocus()) {
                    String str = charSequence + "";
                    // A cleared box means nothing was received, so the balance goes back to the
                    // full total and paid becomes empty.
                    if (str.equalsIgnoreCase("")) {
                        dueTermHolder.balanceView.setText(((DueTerm) ((TransactionAdapter) this.adapter).items.get(position)).total);
                        ((DueTerm) ((TransactionAdapter) this.adapter).items.get(position)).balance = ((DueTerm) ((TransactionAdapter) this.adapter).items.get(position)).total;
                        ((DueTerm) ((TransactionAdapter) this.adapter).items.get(position)).paid = "";
                    } else {
                        ((DueTerm) ((TransactionAdapter) this.adapter).items.get(position)).paid = str;
                        // Balance is total minus paid. For example, a total of 100 with 30 typed
                        // gives 70.0, which is stored as text and shown with two decimals.
                        Double balance = NumberParser.parse(((DueTerm) ((TransactionAdapter) this.adapter).items.get(position)).total) - NumberParser.parse(((DueTerm) ((TransactionAdapter) this.adapter).items.get(position)).paid);
                        ((DueTerm) ((TransactionAdapter) this.adapter).items.get(position)).balance = ErrorLogger.concat("", balance);
                        dueTermHolder.balanceView.setText(InvoiceHelper.formatTwoDecimals(balance));
                        // When the formatted balance comes out empty, the row falls back to paid
                        // in full: balance is cleared, and the received box and paid both take the
                        // total.
                        if (dueTermHolder.balanceView.getText().toString().equals("")) {
                            ((DueTerm) ((TransactionAdapter) this.adapter).items.get(position)).balance = "";
                            dueTermHolder.receivedView.setText(((DueTerm) ((TransactionAdapter) this.adapter).items.get(position)).total);
                            ((DueTerm) ((TransactionAdapter) this.adapter).items.get(position)).paid = ((DueTerm) ((TransactionAdapter) this.adapter).items.get(position)).total;
                        }
                    }
                }
                break;
            case 1:
                LinkPaymentHolder dueTermHolder2 = (LinkPaymentHolder) this.holder;
                if (dueTermHolder2.balanceView.hasFocus()) {
                    String str2 = charSequence + "";
                    // A cleared balance box is read as paid in full, so the received box and paid
                    // take the total and balance becomes empty.
                    if (str2.equalsIgnoreCase("")) {
                        dueTermHolder2.receivedView.setText(((DueTerm) ((TransactionAdapter) this.adapter).items.get(position)).total);
                        ((DueTerm) ((TransactionAdapter) this.adapter).items.get(position)).paid = ((DueTerm) ((TransactionAdapter) this.adapter).items.get(position)).total;
                        ((DueTerm) ((TransactionAdapter) this.adapter).items.get(position)).balance = "";
                    } else {
                        ((DueTerm) ((TransactionAdapter) this.adapter).items.get(position)).balance = str2;
                        // Paid is derived the other way round, as total minus the typed balance.
                        // For example, a total of 100 with 30 typed as balance gives 70.0 paid.
                        Double paidAmount = NumberParser.parse(((DueTerm) ((TransactionAdapter) this.adapter).items.get(position)).total) - NumberParser.parse(((DueTerm) ((TransactionAdapter) this.adapter).items.get(position)).balance);
                        ((DueTerm) ((TransactionAdapter) this.adapter).items.get(position)).paid = ErrorLogger.concat("", paidAmount);
                        dueTermHolder2.receivedView.setText(InvoiceHelper.formatTwoDecimals(paidAmount));
                        // If the formatted paid amount is empty, the row falls back to nothing
                        // paid, and the balance box and balance are reset to the total.
                        if (dueTermHolder2.receivedView.getText().toString().equals("")) {
                            ((DueTerm) ((TransactionAdapter) this.adapter).items.get(position)).paid = "";
                            dueTermHolder2.balanceView.setText(((DueTerm) ((TransactionAdapter) this.adapter).items.get(position)).total);
                            ((DueTerm) ((TransactionAdapter) this.adapter).items.get(position)).balance = ((DueTerm) ((TransactionAdapter) this.adapter).items.get(position)).total;
                        }
                    }
                }
                break;
            default:
                EditTextViewHolder editTextViewHolder = (EditTextViewHolder) this.holder;
                if (editTextViewHolder.input.hasFocus()) {
                    // The typed text is stored as a String in the adapter's host list, replacing
                    // the entry at this row, so the list must already hold an element at position.
                    ImageListAdapter imageListAdapter = (ImageListAdapter) this.adapter;
                    ((ArrayList) imageListAdapter.host).set(position, "" + charSequence);
                    break;
                }
                break;
        }
    }

    /**
     * Only onTextChanged does any work; TextWatcher requires the other two callbacks, and they are
     * left empty.
     */
    @Override
    public void afterTextChanged(Editable editable) {
    }
}
