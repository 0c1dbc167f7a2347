/*
 * Applies the quantity typed into a unit selection dialog to a cart item. Blank input, or input
 * with a space, only shows a message dialog. Otherwise the item's price, cost, unit position and
 * quantity are set from the chosen code, the item is queued in a shared list and a success toast
 * follows. The only constructor sets isBulk to false, so the item always goes to
 * BusinessDetailsWriter.recentItems, and the cart adapter hears of an insert only when showInCart
 * is true.
 */
package app.config;

import android.app.Activity;
import android.widget.Toast;

import androidx.annotation.NonNull;

import app.billing.UnitInfo;
import model.CartItem;
import app.math.NumberParser;
import app.dialog.SelectionCallback;

import melnoria.gstbillingapp.App;
import melnoria.gstbillingapp.R;
import melnoria.gstbillingapp.transaction.Cart;

public final class AddItemListener implements SelectionCallback {

    public final CartItem item;
    public final Activity activity;
    public final boolean isBulk;
    public final boolean showInCart;

    public final UnitInfo product;
    public final Double price;


    public AddItemListener(Activity a, CartItem itemCart, Double priceAmt, UnitInfo unitProduct, boolean showCart) {
        activity = a;
        item = itemCart;
        price = priceAmt;
        product = unitProduct;
        isBulk = false;
        showInCart = showCart;
    }


    @Override
    public final void select(int code, @NonNull String value) {

        value = value.toUpperCase();

        // A value made only of spaces is not empty, so it reaches the space check below and gets
        // the Spaces_not_Allowed message.
        if (!value.equals("")) {

            if (value.contains(" ")) {
                BusinessDetailsWriter.showMessageDialog(activity, BusinessDetailsWriter.getStringRes(R.string.Spaces_not_Allowed));
            } else {

                Double sellingPrice = price;

                // Codes 0 and 2 keep the price. Any other code divides it by product.discount, so
                // 120 with discount 12 gives a price of 10.
                if (code == 2 || code == 0) {
                    item.setPrice(sellingPrice);
                } else {
                    item.setPrice(sellingPrice / product.discount);
                }

                // The item's cost is kept only when serialNo is 0, using the same code rule.
                // Otherwise it becomes 0.0.
                if (product.serialNo == 0) {
                    Double itemCost = item.cost;
                    if (code == 2 || code == 0) {
                        item.setCost(itemCost);
                    } else {
                        item.setCost(itemCost / product.discount);
                    }
                } else {
                    item.setCost(0.0);
                }

                // code is the unit picked in the dialog: 0 primary, 1 secondary.
                item.setUnitPosition(code);
                // The quantity is parsed from the upper-cased text; upper-casing leaves digits and
                // the decimal point as they are.
                item.quantity = (NumberParser.parseDoubleSafe(value));

                if (!isBulk) {
                    BusinessDetailsWriter.recentItems.add(item);
                } else {
                    if (showInCart) {
                        BusinessDetailsWriter.recentEntries.add(item);
                    }
                }

                String itemadded = BusinessDetailsWriter.getStringRes(R.string.Item_Added);
                FancyToast.makeSuccessToast(App.appContext, "" + itemadded, Toast.LENGTH_SHORT).show();
                if (showInCart) {
                    // The insert is reported at the last index of cartAdapter.items, so the item
                    // must already sit at the end of that list when this runs.
                    Cart.cartAdapter.notifyItemInserted(Cart.cartAdapter.items.size() - 1);
                }
            }
        } else {
            BusinessDetailsWriter.showMessageDialog(activity, BusinessDetailsWriter.getStringRes(R.string.Cannot_be_empty));
        }
    }

}
