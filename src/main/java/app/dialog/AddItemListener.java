/*
 * Click listener for a dialog with a name field and a price field, with two behaviours chosen by
 * mode. Mode 0 hands the raw text of both fields and the dialog to the host's onEditListener
 * export callback, and dismisses nothing itself. Any other mode checks the name, builds a new
 * CartItem with default values and appends it to the list of the static Cart.cartAdapter. That
 * path always dismisses the dialog, whether or not the name passed.
 */
package app.dialog;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import app.listener.CartDialogCallback;
import app.config.InvoiceHelper;
import app.math.NumberParser;
import model.CartItem;
import melnoria.gstbillingapp.R;
import melnoria.gstbillingapp.transaction.Cart;

public final class AddItemListener implements View.OnClickListener {
    public final DialogFactory host;
    public final EditText nameField;
    public final EditText priceField;
    public final Dialog dialog;
    public final int mode;

    public AddItemListener(DialogFactory host, EditText nameField, EditText priceField, Dialog dialog, int mode) {
        this.mode = mode;
        this.host = host;
        this.nameField = nameField;
        this.priceField = priceField;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        switch (this.mode) {
            case 0:
                // Mode 0 does no checking; the dialog is passed on to the callback instead of
                // being dismissed here.
                this.host.onEditListener.export(this.nameField.getText().toString(), this.priceField.getText().toString(), this.dialog);
                break;
            default:
                final CartDialogCallback callback = this.host.onSearchListener;
                String str1 = this.nameField.getText().toString();
                this.priceField.getText().toString();
                Cart cart = callback.cart;

                // An empty name shows an error and creates nothing, but the dialog is still
                // dismissed below.
                if (str1.equalsIgnoreCase("")) {
                    InvoiceHelper.showMessageDialog(cart, InvoiceHelper.getStringRes(R.string.Product_Name_Cannot_be_Empty));
                } else {
                    // Upper-cases only the first character, so "rice bag" becomes "Rice bag"; the
                    // non-empty check above keeps subSequence(0, 1) in range.
                    String firstLetter = str1.subSequence(0, 1).toString().toUpperCase();
                    str1 = firstLetter + str1.substring(1);
                    if (str1.equalsIgnoreCase("")) {
                        InvoiceHelper.showMessageDialog(cart.getApplicationContext(), InvoiceHelper.getStringRes(R.string.Cannot_be_empty));
                    } else {
                        // The new item starts at price 0, quantity 1, tax "None", two decimal
                        // places, unit factor 1 and category position -1, and every text field is
                        // set to an empty string.
                        CartItem item = new CartItem();
                        item.setItemId("");
                        item.setName(str1);
                        item.price = 0.0;
                        item.setQuantity(1.0);
                        item.unit = "";
                        item.categoryPosition = -1;
                        item.setTaxName("None");
                        item.hsnCode = "";
                        item.discount = 0;
                        item.taxAmount = 0;
                        item.taxRate = 0;
                        item.decimalPlaces = 2;
                        item.description = "";
                        item.barcode = "";
                        item.unitFactor = 1;
                        item.cessRate = 0.0;
                        item.stockFlag = 0;
                        item.batchNumber = "";
                        item.expiryDate = "";
                        item.manufactureDate = "";
                        item.serialNumber = "";
                        item.brand = "";
                        item.model = "";
                        item.size = "";
                        item.colour = "";
                        item.location = "";
                        item.remarks = "";
                        item.purchasePrice = 0;
                        item.mrp = 0;

                        // The item is appended and then announced at index size() - 1; with 3
                        // items already in the list, the new one is inserted at index 3.
                        NumberParser adapter = Cart.cartAdapter;
                        adapter.items.add(item);
                        int position = adapter.items.size() - 1;
                        adapter.notifyItemInserted(position);

                        cart.updateEmptyView();
                    }
                }
                this.dialog.dismiss();
                break;
        }
    }
}
