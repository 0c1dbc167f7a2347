/*
 * Routes a click on the PaymentInOut screen by the action code fixed at construction. Action 0
 * submits the payment, and any other code calls opencon with a null view.
 */
package app.listener;

import android.view.View;

import melnoria.gstbillingapp.transaction.PaymentInOut;

public final class PaymentInOutClickListener implements View.OnClickListener {
    public final int action;
    public final PaymentInOut paymentScreen;

    public PaymentInOutClickListener(PaymentInOut paymentScreen, int action) {
        this.action = action;
        this.paymentScreen = paymentScreen;
    }

    @Override
    public final void onClick(View view) {

        switch (action) {
            case 0:
                this.paymentScreen.submitPayment();
                break;
            default: {

                this.paymentScreen.opencon(null);
            }
            break;
        }
    }
}
