/*
 * Reads the dialog's fields only when Save is pressed. It forwards them in one call to the
 * factory's onSubmitListener, together with the factory's selectedDateText; each listener instance
 * holds references to every field it reads.
 */
package dialogs;

import android.app.Dialog;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import app.billing.AccountItem;
import app.config.InvoiceHelper;
import app.dialog.DialogFactory;

import java.util.ArrayList;

import libraries.singlelibrary.CurrencyText;

/**
 * Save button of the ledger's transfer dialog. The first spinner entry is only the "select
 * account" prompt, so nothing is saved until another account is picked; then the amount, the
 * date and remark texts, the other account's id and the picked date go to the dialog's submit
 * listener, which saves the transfer and closes the dialog.
 */
public final class TransferClickListener implements View.OnClickListener {
    public final DialogFactory factory;
    public final CurrencyText amountField;
    public final TextView dateField;
    public final TextView remarkField;
    /**
     * This list runs parallel to the spinner's rows: spinner row n is accounts entry n, and entry
     * 0 is the prompt, so the list must hold at least that entry.
     */
    public final ArrayList accounts;
    public final Spinner spinner;
    public final Dialog dialog;
    public final int mode;

    public TransferClickListener(DialogFactory factory, CurrencyText amountField, TextView dateField, TextView remarkField,
            ArrayList accounts, Spinner spinner, Dialog dialog, int mode) {
        this.factory = factory;
        this.amountField = amountField;
        this.dateField = dateField;
        this.remarkField = remarkField;
        this.accounts = accounts;
        this.spinner = spinner;
        this.dialog = dialog;
        this.mode = mode;
    }

    @Override
    public void onClick(View view) {
        int position = this.spinner.getSelectedItemPosition();
        // With no selection the position is -1; clamping it to 0 picks the prompt entry, whose
        // name then becomes the alert text.
        AccountItem account = (AccountItem) this.accounts.get(Math.max(position, 0));
        if (position <= 0) {
            InvoiceHelper.showAlert(account.name);
            return;
        }
        // The amount becomes text through string concatenation, so the listener receives its
        // printed form.
        this.factory.onSubmitListener.onAmountEntered("" + this.amountField.getValue(),
                this.dateField.getText().toString(), this.remarkField.getText().toString(), account.id,
                this.dialog, this.factory.selectedDateText);
    }
}
