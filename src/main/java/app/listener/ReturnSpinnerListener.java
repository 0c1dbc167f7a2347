/*
 * Spinner listener for the PurchaseReturn screen that toggles its action buttons. Index 0 looks up
 * the chosen payment mode and hides saveButton when that entry's count is 0, showing it otherwise.
 * Any other index shows doButton labeled with the PROCEED string and removes saveButton.
 */
package app.listener;

import android.view.View;
import android.widget.AdapterView;

import app.billing.AccountItem;
import melnoria.gstbillingapp.R;
import melnoria.gstbillingapp.transaction.PurchaseReturn;
import app.config.InvoiceHelper;

public final class ReturnSpinnerListener implements AdapterView.OnItemSelectedListener {
    public final PurchaseReturn activity;
    public  final int index;
    public ReturnSpinnerListener(PurchaseReturn activity,int index) {
          this.index=index;
          this.activity=activity;
    }

    @Override
    public final void onItemSelected(AdapterView<?> arg0, View arg1, int pos,
                                     long id) {
          switch (index){
              case 0:
                  // The spinner position is used directly as a paymentModes index, so the list
                  // must match the spinner entries in order, and the entry must be an AccountItem
                  // for the cast to succeed.
                  AccountItem item = (AccountItem) activity.paymentModes.get(pos);
                  if (item.count == 0) {
                      // INVISIBLE keeps the button's space in the layout, unlike the GONE used in
                      // the other branch.
                      activity.saveButton.setVisibility(View.INVISIBLE);
                  } else {
                      activity.saveButton.setVisibility(View.VISIBLE);
                  }
                  break;
              default:
                  activity.doButton.setVisibility(View.VISIBLE);
                  String save = InvoiceHelper.getStringRes(R.string.PROCEED);
                  activity.doButton.setText(save);
                  activity.saveButton.setVisibility(View.GONE);
                  break;
          }
    }

    @Override
    public final void onNothingSelected(AdapterView<?> arg0) {
    }
}
