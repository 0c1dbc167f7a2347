/*
 * Routes a tap to the Quotation screen: action id 0 calls opencon, and any other id calls note,
 * both with a null argument.
 */
package app.listener;

import android.view.View;

import melnoria.gstbillingapp.transaction.Quotation;

public final class QuotationClickListener implements View.OnClickListener
{
  private final int actionId;
  private final Quotation quotation;

  public QuotationClickListener(Quotation quotation, int actionId)
  {
    this.actionId = actionId;
    this.quotation = quotation;
  }

  @Override
  public final void onClick(View view)
  {
    if (actionId == 0)
      quotation.opencon(null);
    else
      quotation.note(null);
  }

}
