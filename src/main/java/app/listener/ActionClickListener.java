package app.listener;

import android.view.View;

import melnoria.gstbillingapp.transaction.AddItem;
import melnoria.gstbillingapp.transaction.Cart;
import model.CartItem;

/**
 * Click handler for an item row. What it does depends on the action code and, for action 0, on
 * whether the screen is in edit mode.
 */
public final class ActionClickListener implements View.OnClickListener {

    private final int action;
    private final AddItem item;
    private final int index;
    private final CartItem holder;

    public ActionClickListener(AddItem item, int index, CartItem holder, int action) {
        this.action = action;
        this.item = item;
        this.index = index;
        this.holder = holder;
    }

    @Override
    public final void onClick(View v) {
        AddItem item = this.item;
        CartItem holder = this.holder;
        int index = this.index;
        switch (action) {

            case 0:
                // In edit mode, action 0 removes the entry at item.itemPos and tells the cart
                // adapter, before finishing the screen. Outside edit mode it calls itcSpinner with
                // true.
                if (item.isOld) {
                    item.itemList.remove(item.itemPos);
                    Cart.cartAdapter.notifyItemRemoved(item.itemPos);
                    item.finish();
                } else {
                    AddItem.saveItem(item, true, index, holder);
                }
                break;

            default:
                AddItem.saveItem(item, false, index, holder);
        }
    }
}
