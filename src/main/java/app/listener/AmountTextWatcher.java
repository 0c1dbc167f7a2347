/*
 * Text watcher that keeps an ExpInc screen's figures in step with typing: only onTextChanged acts,
 * and the action code picks the reaction.
 */
package app.listener;

import android.text.Editable;
import android.text.TextWatcher;

import melnoria.gstbillingapp.transaction.ExpInc;

public final class AmountTextWatcher implements TextWatcher {
    public final ExpInc expInc;
    public final int action;

    public AmountTextWatcher(ExpInc expInc, int action) {
        this.action = action;
        this.expInc = expInc;
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public final void afterTextChanged(Editable editable) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        switch (action) {
            case 0:

                // Action 0 turns the amount input's current value into a string and passes it to
                // updateChange.
                expInc.updateChange(expInc.amountInput.getValue() + "");
                break;

            default:

                int change = ExpInc.DEFAULT_CODE;
                // Every other action code recalculates the totals instead.
                expInc.recalculateTotals();
                break;

        }
    }
}
