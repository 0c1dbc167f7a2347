/*
 * Click handler that opens the GST-rate picker for one item row. It passes the activity, the
 * item's GST and cess percent fields, its position, and its isCost and isGst flags to the item's
 * clickDebouncer. Both switch branches do the same work, so the index does not change behavior.
 */
package app.listener;

import android.app.Activity;
import android.view.View;

import melnoria.gstbillingapp.transaction.AddItem;

public final class ExtraClickListener implements View.OnClickListener {
    public final AddItem item;
    public  final int index;
    public final Activity activity;
    public ExtraClickListener(AddItem item, Activity activity, int index) {
        this.index = index;
        this.item=item;
        this.activity=activity;
    }

    @Override
    public final void onClick(View v) {
        switch (index){
            case 0:
                // The total field loses focus before the picker is shown; if it already lacks
                // focus, this step is skipped.
                if(item.totalField.hasFocus()){
                    item.totalField.clearFocus();
                }
                item.clickDebouncer.pickItemGstRate(activity,item.gstPercentField,item.itemPos,item.isCost,item.isGst,item.cessPercentField);
                break;
            default:
                if(item.totalField.hasFocus()){
                    item.totalField.clearFocus();
                }
                item.clickDebouncer.pickItemGstRate(activity,item.gstPercentField,item.itemPos,item.isCost,item.isGst,item.cessPercentField);
                break;
        }

    }
}
