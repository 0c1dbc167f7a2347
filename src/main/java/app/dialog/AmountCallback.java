/*
 * Single-method listener; the dialog hands over its fields as text, with the payment type as a
 * number.
 */
package app.dialog;

import android.app.Dialog;

/**
 * Receives what the user entered in an amount dialog when Save is pressed. The listener decides
 * whether to dismiss the dialog.
 */
public interface AmountCallback {
    void onAmountEntered(String amount, String remark, String chequeNo, int paymentType, Dialog dialog, String dateText);
}
