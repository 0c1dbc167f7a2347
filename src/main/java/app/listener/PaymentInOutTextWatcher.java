/*
 * Keeps the PaymentInOut screen's final amount equal to the sum of the field being edited and one
 * other field, recomputing it on every change in onTextChanged. Action 0 pairs the new text with
 * discountEdit, and any other action pairs it with totalsEdit. The before and after callbacks do
 * nothing.
 */
package app.listener;

import android.text.Editable;
import android.text.TextWatcher;

import melnoria.gstbillingapp.transaction.PaymentInOut;

import app.config.InvoiceHelper;
import app.math.NumberParser;

public final class PaymentInOutTextWatcher implements TextWatcher {
    public final int action;
    public final PaymentInOut paymentScreen;

    public PaymentInOutTextWatcher(PaymentInOut paymentScreen, int action) {
        this.action = action;
        this.paymentScreen = paymentScreen;
    }

    @Override
    public final void afterTextChanged(Editable e) {
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {

        switch (action) {
            case 0: {

                // Reads the new text from charSequence, not from the field. For example, a
                // discount of 20 and a typed 130 give 150, which formatTwoDecimals formats before
                // it is shown.
                Double total = NumberParser.parseDoubleSafe(InvoiceHelper.getEditTextValue(this.paymentScreen.discountEdit)) + NumberParser.parseDoubleSafe(charSequence + "");
                this.paymentScreen.finalAmountEdit.setText(InvoiceHelper.formatTwoDecimals(total));
            }
            break;
            default: {


                Double total = NumberParser.parseDoubleSafe(InvoiceHelper.getEditTextValue(this.paymentScreen.totalsEdit)) + NumberParser.parseDoubleSafe(charSequence + "");
                this.paymentScreen.finalAmountEdit.setText(InvoiceHelper.formatTwoDecimals(total));
            }
            break;
        }
    }
}
