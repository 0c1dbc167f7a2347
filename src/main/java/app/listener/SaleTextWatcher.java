package app.listener;

import android.text.Editable;
import android.text.TextWatcher;

import melnoria.gstbillingapp.transaction.Sale;

public final class SaleTextWatcher implements TextWatcher
{
  private final int mode;
  private final Sale sale;

  public SaleTextWatcher(Sale sale, int mode)
  {
    this.mode = mode;
    this.sale = sale;
  }

  @Override
  public final void afterTextChanged(Editable editable)
  {
    // Intentionally empty
  }

  @Override
  public final void beforeTextChanged(CharSequence text, int start, int count, int after)
  {
    // Intentionally empty
  }

  /**
   * This runs on every keystroke. Mode 0 passes amountField's value as text to setChange, and
   * any other mode reruns updateTotals.
   */
  @Override
  public final void onTextChanged(CharSequence text, int start, int before, int count)
  {
    if (mode == 0)
    {
      sale.setChange(sale.amountField.getValue() + "");
    }
    else
    {
      sale.updateTotals();
    }
  }

}
