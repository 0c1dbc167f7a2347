/*
 * Click handler for discount-related views on the item entry screen, with behavior picked by the
 * index given at construction. Indexes 0 through 3 each show the same alert that a discount cannot
 * be applied because the subtotal is zero. Index 4 and any other value show a select-item alert,
 * but only while the view with id bottom1 is GONE. It reads that visibility from the AddItem at
 * click time and changes no state.
 */
package app.listener;

import android.view.View;

import app.config.InvoiceHelper;
import melnoria.gstbillingapp.R;
import melnoria.gstbillingapp.transaction.AddItem;

public final class DiscountClickListener implements View.OnClickListener {
    public final int index;
    public final AddItem item;
    public DiscountClickListener(AddItem item, int index) {
    this.index=index;
    this.item=item;
    }

    @Override
    public final void onClick(View v) {
        switch (index) {
            case 0:
                InvoiceHelper.showAlert(InvoiceHelper.getStringRes(R.string.Discount_cannot_be_applied_as_SubTotal_is_Zero));
                break;
            case 1:
                InvoiceHelper.showAlert(InvoiceHelper.getStringRes(R.string.Discount_cannot_be_applied_as_SubTotal_is_Zero));
                break;
            case 2:
                InvoiceHelper.showAlert(InvoiceHelper.getStringRes(R.string.Discount_cannot_be_applied_as_SubTotal_is_Zero));
                break;
            case 3:
                InvoiceHelper.showAlert(InvoiceHelper.getStringRes(R.string.Discount_cannot_be_applied_as_SubTotal_is_Zero));
                break;
            case 4:
                // The visibility is looked up on every click, so the alert follows the current
                // layout state. While bottom1 is visible, the click does nothing.
                if (item.findViewById(R.id.bottom1).getVisibility() == View.GONE) {
                    InvoiceHelper.showAlert(InvoiceHelper.getStringRes(R.string.Select_Item));
                }
                break;
            default:
                if (item.findViewById(R.id.bottom1).getVisibility() == View.GONE) {
                    InvoiceHelper.showAlert(InvoiceHelper.getStringRes(R.string.Select_Item));
                }
                break;
        }
    }
}
