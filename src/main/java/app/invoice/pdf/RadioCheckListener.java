/*
 * Keeps the payment-method radio buttons of BillPayment mutually exclusive and shows the matching
 * detail layouts. Each index clears the buttons that conflict with its own. Nothing happens when a
 * button becomes unchecked, so the setChecked(false) calls made here trigger no further changes.
 */
package app.invoice.pdf;

import android.widget.CompoundButton;

import melnoria.gstbillingapp.settings.BillPayment;

public final class RadioCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final int i;
    public final BillPayment billPayment;

    public RadioCheckListener(BillPayment billPayment, int i) {
        this.i = i;
        this.billPayment = billPayment;
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        int i = this.i;
        BillPayment billPayment = this.billPayment;
        switch (i) {
            // Indices 0 and 1 clear bankAccountRadio and vpaRadio respectively, keeping those two
            // options apart.
            case 0:
                if (z) {
                    billPayment.bankAccountRadio.setChecked(false);
                    return;
                }
                return;
            case 1:
                if (z) {
                    billPayment.vpaRadio.setChecked(false);
                    return;
                }
                return;
            case 2:
                if (z) {
                    billPayment.upiRadio.setChecked(false);
                    billPayment.noPaymentRadio.setChecked(false);
                    // Bank details show the bank and QR layouts and hide the UPI layout.
                    billPayment.bankLayout.setVisibility(0);
                    billPayment.upiLayout.setVisibility(8);
                    billPayment.qrLayout.setVisibility(0);
                    return;
                }
                return;
            case 3:
                if (z) {
                    billPayment.bankDetailsRadio.setChecked(false);
                    billPayment.noPaymentRadio.setChecked(false);
                    // UPI shows its own layout and the QR layout and hides the bank layout.
                    billPayment.upiLayout.setVisibility(0);
                    billPayment.bankLayout.setVisibility(8);
                    billPayment.qrLayout.setVisibility(0);
                    return;
                }
                return;
            default:
                if (z) {
                    // The remaining index clears both the bank and UPI choices and hides every
                    // detail layout, including QR.
                    billPayment.bankDetailsRadio.setChecked(false);
                    billPayment.upiRadio.setChecked(false);
                    billPayment.upiLayout.setVisibility(8);
                    billPayment.bankLayout.setVisibility(8);
                    billPayment.qrLayout.setVisibility(8);
                    return;
                }
                return;
        }
    }
}
