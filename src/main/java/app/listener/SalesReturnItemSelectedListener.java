/*
 * Reacts to spinner selections on the SalesReturn screen by the mode given at construction. Mode 0
 * ignores them. Mode 1 shows the pay view only when the picked account has a nonzero count. Any
 * other mode shows the fab labelled PROCEED and removes the pay view.
 */
package app.listener;

import android.view.View;
import android.widget.AdapterView;

import app.billing.AccountItem;
import app.config.InvoiceHelper;
import melnoria.gstbillingapp.R;
import melnoria.gstbillingapp.transaction.SalesReturn;

public final class SalesReturnItemSelectedListener implements AdapterView.OnItemSelectedListener {
    public final int mode;
    public final SalesReturn salesReturn;

    public SalesReturnItemSelectedListener(SalesReturn salesReturn, int mode) {
        this.mode = mode;
        this.salesReturn = salesReturn;
    }

    @Override
    public final void onItemSelected(AdapterView adapterView, View view, int pos, long id) {
        int mode = this.mode;
        SalesReturn salesReturn = this.salesReturn;
        switch (mode) {
            case 0:
                return;
            case 1:
                // pos must line up with accountList. A count of 0 makes the pay view INVISIBLE
                // (4), which keeps its space.
                if (((AccountItem) salesReturn.accountList.get(pos)).count == 0) {
                    salesReturn.pay.setVisibility(4);
                    return;
                } else {
                    salesReturn.pay.setVisibility(0);
                    return;
                }
            default:
                salesReturn.fab.setVisibility(0);
                salesReturn.fab.setText(InvoiceHelper.getStringRes(R.string.PROCEED));
                // 8 is GONE, so the pay view also gives up its layout space.
                salesReturn.pay.setVisibility(8);
                return;
        }
    }

    @Override
    public final void onNothingSelected(AdapterView adapterView) {
    }
}
