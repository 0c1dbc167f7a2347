/*
 * Validates the text typed for the product grid count on the single-product screen. A positive
 * integer is saved under view_product_grid_count and the grid is rebuilt; every other input either
 * shows a message or is ignored. refresh has no effect.
 */
package app.callbacks;

import android.content.SharedPreferences;

import app.config.InvoiceHelper;
import app.dialog.ActionCallback;
import app.dialog.TextCallback;
import melnoria.gstbillingapp.R;
import melnoria.gstbillingapp.products.SingleProduct;

public final class ProductHolder implements TextCallback, ActionCallback {

    public final SingleProduct mActivity;

    public ProductHolder(SingleProduct singleProduct) {
        this.mActivity = singleProduct;
    }

    @Override
    public final void apply(String str) {
        String upperCase = str.toUpperCase();
        // Upper-casing does not change digits. Empty input gets the Cannot_be_empty message, and
        // input with a space gets the spaces message.
        boolean equals = upperCase.equals("");
        SingleProduct singleProduct = this.mActivity;
        if (!equals) {
            if (upperCase.contains(" ")) {
                InvoiceHelper.showMessageDialog(singleProduct.getApplicationContext(), InvoiceHelper.getStringRes(R.string.Spaces_not_Allowed));
                return;
            }
            // Non-numeric text, and numbers beyond int range such as "99999999999", return
            // silently with no message.
            try {
                Integer.parseInt(upperCase);
            } catch (NumberFormatException e) {
                return;
            }
            // Zero shows a message. A negative value such as "-3" parses but matches neither
            // branch, so it is ignored without notice.
            if (Integer.parseInt(upperCase) == 0) {
                InvoiceHelper.showMessageDialog(singleProduct, InvoiceHelper.getStringRes(R.string.Size_Cannot_be_Zero));
            }
            if (Integer.parseInt(upperCase) > 0) {
                int parseInt = Integer.parseInt(upperCase);
                SharedPreferences.Editor editor = singleProduct.settings.editor;
                editor.putInt("view_product_grid_count", parseInt);
                // commit writes synchronously, so the new count is saved before loadProductGrid is
                // called.
                editor.commit();
                singleProduct.loadProductGrid();
                return;
            }
            return;
        }
        InvoiceHelper.showMessageDialog(singleProduct.getApplicationContext(), InvoiceHelper.getStringRes(R.string.Cannot_be_empty));
    }

    @Override
    public final void refresh() {
    }
}
