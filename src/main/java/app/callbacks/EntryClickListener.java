/*
 * Handles taps on a mode 0 product field row. A field holding more than one value stays read-only
 * and opens the edit dialog. A single-value field becomes editable, with the input filter chosen
 * by mode (0 text, 1 decimal), the same rule onBindViewHolder applies.
 */
package app.callbacks;

import android.app.Activity;
import android.view.View;

import app.adapters2.SpinnerHelper;
import app.config.InvoiceHelper;
import melnoria.gstbillingapp.products.AddProductPro;

import java.util.ArrayList;

public final class EntryClickListener implements View.OnClickListener {
  public final CustomFieldAdapter adapter;
  public final int position;
  public final ProductBinder holder;
  public final int mode;

  /**
   * mode is the flag worked out at bind time from the field's ParamItem type.
   */
  public EntryClickListener(CustomFieldAdapter adapter, int position, ProductBinder holder, int mode) {
    this.adapter = adapter;
    this.position = position;
    this.holder = holder;
    this.mode = mode;
  }

  @Override
  public final void onClick(View v) {

    CustomFieldAdapter a = adapter;
    int p = position;
    ProductBinder h = holder;

    if (((ArrayList) a.values.get(p)).size() > 1) {
      h.editText.clearFocus();
      a.showEditDialog(p);
      InvoiceHelper.setEditable(h.editText, false);
      SpinnerHelper.hideKeyboard((Activity) a.context);
      AddProductPro.setTextFilter(h.editText);
    } else {
      InvoiceHelper.setEditable(h.editText, true);
      if(mode == 0)
      {
        AddProductPro.setTextFilter(h.editText);
      } else if(mode == 1)
      {
        ((AddProductPro) a.activity).setDecimalFilter(h.editText);
      }
    }
  }
}
