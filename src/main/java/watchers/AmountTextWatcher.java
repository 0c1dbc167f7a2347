/*
 * Recomputes the quotation totals on every text change of a watched amount field; the
 * before-change and after-change callbacks do nothing.
 */
package watchers;

import android.text.Editable;
import android.text.TextWatcher;

import melnoria.gstbillingapp.transaction.Quotation;

/**
 * Watches the quotation's amount fields (round-off and extra charges): every edit recomputes the
 * totals. kind tags the caller's field group.
 */
public final class AmountTextWatcher implements TextWatcher {
    public final Quotation quotation;

    /**
     * kind is not stored, so every field group triggers the same recompute.
     */
    public AmountTextWatcher(Quotation quotation, int kind) {
        this.quotation = quotation;
    }

    @Override
    public void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count) {
        // This runs on each change, including text the screen sets itself, and the field already
        // holds its new text when updateTotals reads it.
        quotation.updateTotals();
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }
}
