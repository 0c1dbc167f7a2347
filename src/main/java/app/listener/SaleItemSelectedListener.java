/*
 * Reacts to spinner selections on the Sale screen according to the mode given at construction.
 * Mode 0 shows or hides the clear-stock button by the picked account's count. Any other mode shows
 * the next button labelled PROCEED and removes the clear-stock button.
 */
package app.listener;

import android.view.View;
import android.widget.AdapterView;

import app.billing.AccountItem;
import app.config.InvoiceHelper;
import melnoria.gstbillingapp.R;
import melnoria.gstbillingapp.transaction.Sale;

public final class SaleItemSelectedListener implements AdapterView.OnItemSelectedListener {
    public final int mode;
    public final Sale sale;

    public SaleItemSelectedListener(Sale sale, int mode) {
        this.mode = mode;
        this.sale = sale;
    }

    @Override
    public final void onItemSelected(AdapterView adapterView, View view, int pos, long id) {
        int mode = this.mode;
        Sale sale = this.sale;
        switch (mode) {
            case 0:
                // pos indexes paymentAccounts directly, so that list must match the spinner's
                // order.
                if (((AccountItem) sale.paymentAccounts.get(pos)).count == 0) {
                    sale.clearStockButton.setVisibility(4);
                } else {
                    sale.clearStockButton.setVisibility(0);
                }
                return;
            default:
                sale.nextButton.setVisibility(0);
                sale.nextButton.setText(InvoiceHelper.getStringRes(R.string.PROCEED));
                // 8 is GONE, which frees the layout space, unlike the 4 (INVISIBLE) used in mode
                // 0.
                sale.clearStockButton.setVisibility(8);
                return;
        }
    }

    @Override
    public final void onNothingSelected(AdapterView adapterView) {
    }
}
