/*
 * Reacts to a spinner selection on the ExpInc screen, with the mode fixed at construction. Mode 0
 * shows dnoteButton labelled PROCEED and hides submitButton, whatever was picked. Other modes look
 * up the AccountItem at the selected position in paymentTypes. They make submitButton INVISIBLE,
 * keeping its layout space, when that item's count is 0, and VISIBLE otherwise.
 */
package app.listener;

import android.view.View;
import android.widget.AdapterView;

import melnoria.gstbillingapp.R;
import melnoria.gstbillingapp.transaction.ExpInc;

import app.billing.AccountItem;
import app.config.InvoiceHelper;

public final class ItemSelectListener implements AdapterView.OnItemSelectedListener
{
  private final int mode;
  private final ExpInc expInc;

  public ItemSelectListener(ExpInc expInc, int mode)
  {
    this.mode = mode;
    this.expInc = expInc;
  }

  @Override
  public final void onItemSelected(AdapterView parent, View view, int position, long id)
  {
    if (mode == 0)
    {
      ExpInc expInc3 = expInc;
      expInc3.dnoteButton.setVisibility(View.VISIBLE);
      expInc3.dnoteButton.setText(InvoiceHelper.getStringRes(R.string.PROCEED));
      expInc3.submitButton.setVisibility(View.GONE);
    }
    else
    {
      if (((AccountItem) expInc.paymentTypes.get(position)).count == 0)
        expInc.submitButton.setVisibility(View.INVISIBLE);
      else
        expInc.submitButton.setVisibility(View.VISIBLE);
    }
  }

  @Override
  public final void onNothingSelected(AdapterView parent)
  {
    // Intentionally empty
  }

}
