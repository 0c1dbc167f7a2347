/*
 * Runs on the PaymentInOut screen to make its recyclerView visible and then reload its
 * transactions. Both action branches perform the same two steps in the same order, so the action
 * code passed at construction does not change the result.
 */
package app.listener;

import android.view.View;

import melnoria.gstbillingapp.transaction.PaymentInOut;

public final class PaymentInOutRunnable implements Runnable {
    public final int action;
    public final PaymentInOut paymentScreen;

    public PaymentInOutRunnable(PaymentInOut paymentScreen, int action) {
        this.action = action;
        this.paymentScreen = paymentScreen;
    }

    @Override
    public final void run() {

        switch (action) {
            case 0: {

                this.paymentScreen.recyclerView.setVisibility(View.VISIBLE);
                this.paymentScreen.loadTransactions();
            }
            break;
            default:
                this.paymentScreen.recyclerView.setVisibility(View.VISIBLE);
                this.paymentScreen.loadTransactions();
                break;
        }
    }
}
