/*
 * Checked-change listener for the PurchaseReturn screen, with three behaviors chosen by index.
 * Index 0 refreshes the total label on every change. Index 1 handles round-off: when checked with
 * an empty round-off box it fills the box from roundedTotalPrice; otherwise it reruns alltotals.
 * Any other index recalculates totals only when activity.roundoff is already true and
 * transactionMode() is 0.
 */
package app.listener;

import android.widget.CompoundButton;

import app.config.InvoiceHelper;
import melnoria.gstbillingapp.transaction.PurchaseReturn;

public final class ReturnCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final PurchaseReturn activity;
    public final int index;
    public ReturnCheckListener(PurchaseReturn activity,int index) {
        this.index=index;
        this.activity=activity;
    }
    @Override
    public final void onCheckedChanged(CompoundButton buttonView2, boolean isChecked2) {
                switch (index){
                    case 0:
                        {
                            int defaultMode = PurchaseReturn.DEFAULT_MODE;
                            activity.updateTotalLabel();
                        }
                        break;
                    case 1:
                        if (isChecked2
                                && InvoiceHelper.isSameText(InvoiceHelper.getEditTextValue(activity.roundOff), "")) {
                            activity.roundOff.setText(InvoiceHelper.getRoundOffText(activity.roundedTotalPrice));
                        } else {
                            int defaultMode = PurchaseReturn.DEFAULT_MODE;
                            activity.alltotals();
                        }
                        break;
                    default:
                        if (activity.roundoff) {

                            if (activity.transactionMode() == 0) {

                                activity.recalculateTotals();
                            }

                        }

                        // roundoff is set to true after the check. The first change seen while it
                        // is false skips the recalculation, and later changes run it.
                        activity.roundoff = true;
                        break;
                }
    }
}
