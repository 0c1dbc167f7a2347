/*
 * Turns each edit of a row's minimum or maximum number field into an entry in the
 * SearchFilterAdapter's minValues or maxValues list. Text that Double.parseDouble rejects brings
 * up a message dialog, clears the field and leaves null in the row's slot. Valid text stores the
 * parsed Double, and empty text stores null. Each slot is changed by removing at an index and then
 * adding at an index, so every branch keeps the list size unchanged. Only onTextChanged does any
 * work.
 */
package app.adapters2;

import android.text.Editable;
import android.text.TextWatcher;

import app.config.InvoiceHelper;
import melnoria.gstbillingapp.R;

import java.util.ArrayList;

public final class NumberTextWatcher implements TextWatcher
{
    public final ReportCheckHolder holder;
    public final int position;
    // 0 edits the minimum value list, otherwise the maximum value list
    public final int type;
    public final SearchFilterAdapter adapter;
    
    public NumberTextWatcher(final SearchFilterAdapter adapter, final ReportCheckHolder holder, final int position, final int type) {
        this.type = type;
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }
    
    @Override
    public final void afterTextChanged(final Editable editable) {
    }
    
    @Override
    public final void beforeTextChanged(final CharSequence charSequence, final int n, final int n2, final int n3) {
    }
    
    @Override
    public final void onTextChanged(final CharSequence charSequence, final int n, final int n2, final int n3) {
        switch (this.type) {
            case 0: {
                // This first parse only checks the text. For example, 12.5 passes, while abc or
                // 1.2.3 throws, which shows the dialog and sets the min slot to null.
                if (!charSequence.toString().equalsIgnoreCase("")) {
                    try {
                        Double.parseDouble("" + charSequence);
                    }
                    catch (Exception ex) {
                        InvoiceHelper.showMessageDialog(this.adapter.context, InvoiceHelper.getStringRes(R.string.Number_Too_large_To_handle));
                        // Clearing primaryEdit removes the bad text from the screen, and the min
                        // slot is then reset to null at the holder's current adapter position.
                        this.holder.primaryEdit.setText("");
                        final ArrayList minValues = this.adapter.minValues;
                        minValues.remove(this.holder.getAdapterPosition());
                        minValues.add(this.holder.getAdapterPosition(), null);
                        return;
                    }
                }
                // Valid input is parsed a second time and replaces the row's entry, so 12.5
                // becomes Double 12.5.
                if (!charSequence.toString().equalsIgnoreCase("")) {
                    this.adapter.minValues.remove(this.holder.getAdapterPosition());
                    this.adapter.minValues.add(this.holder.getAdapterPosition(), Double.valueOf(Double.parseDouble("" + charSequence)));
                }
                if (charSequence.toString().equalsIgnoreCase("")) {
                    this.adapter.minValues.remove(this.holder.getAdapterPosition());
                    this.adapter.minValues.add(this.position, null);
                }
                return;
            }
            default: {
                if (!charSequence.toString().equalsIgnoreCase("")) {
                    try {
                        Double.parseDouble("" + charSequence);
                    }
                    catch (Exception ex) {
                        InvoiceHelper.showMessageDialog(this.adapter.context, InvoiceHelper.getStringRes(R.string.Number_Too_large_To_handle));
                        this.holder.secondaryEdit.setText("");
                        final ArrayList maxValues = this.adapter.maxValues;
                        maxValues.remove(this.holder.getAdapterPosition());
                        maxValues.add(this.holder.getAdapterPosition(), null);
                        return;
                    }
                }
                // The max slot is removed before either add below, and exactly one of those adds
                // runs, so the list returns to its earlier size.
                this.adapter.maxValues.remove(this.holder.getAdapterPosition());
                final boolean isEmpty = charSequence.toString().equalsIgnoreCase("");
                final ArrayList maxValues = this.adapter.maxValues;
                if (!isEmpty) {
                    maxValues.add(this.holder.getAdapterPosition(), Double.valueOf(Double.parseDouble("" + charSequence)));
                }
                if (charSequence.toString().equalsIgnoreCase("")) {
                    maxValues.add(this.position, null);
                }
                return;
            }
        }
    }
}
