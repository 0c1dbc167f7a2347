/*
 * Runnable for the PurchaseReturn screen, with its work picked by index. Index 0 hides the
 * reverse-charge switch when transactionMode() is not 0. Any other index recalculates totals and
 * then submits. Mode 0 goes through the static submitWithTax and other modes through
 * submitWithoutTax, each with false. The document type is "PURCHASE" when the ispurchase extra is
 * true and "DEBIT NOTE" otherwise.
 */
package app.listener;

import android.view.View;

import melnoria.gstbillingapp.transaction.PurchaseReturn;

public final class ReturnPostRunnable implements Runnable {
    public final PurchaseReturn activity;
    public final int index;
    public ReturnPostRunnable(PurchaseReturn activity,int index) {
          this.index=index;
          this.activity=activity;
    }

    @Override
    public final void run() {
        switch (index){
            case 0:
                if (activity.transactionMode() != 0) {
                    activity.reverseChargeSwitch.setVisibility(View.GONE);
                }
                break;
            default:
                activity.recalculateTotals();
                if (activity.transactionMode() == 0) {
                    // The intent must carry extras here. getBoolean returns false when the
                    // ispurchase key is absent, which selects "DEBIT NOTE".
                    if (activity.getIntent().getExtras().getBoolean("ispurchase")) {
                        PurchaseReturn.submitWithTax(activity,false, "PURCHASE");
                    } else {
                        PurchaseReturn.submitWithTax(activity,false, "DEBIT NOTE");

                    }
                } else {
                    if (activity.getIntent().getExtras().getBoolean("ispurchase")) {
                        activity.submitWithoutTax("PURCHASE",false);
                    } else {
                        activity.submitWithoutTax("DEBIT NOTE",false);
                    }
                }
                break;
        }
    }
}
