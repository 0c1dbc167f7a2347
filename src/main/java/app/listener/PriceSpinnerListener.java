/*
 * Spinner listener for an item's price type. On each selection it stores the chosen position in
 * item.taxMode. It then reruns AddItem.recalculate with the item's current price, quantity and
 * percentage and amount fields, passing true where FieldWatcher passes false. Clearing the
 * selection does nothing.
 */
package app.listener;

import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import app.config.InvoiceHelper;
import melnoria.gstbillingapp.transaction.AddItem;
import model.CartItem;

public final class PriceSpinnerListener implements AdapterView.OnItemSelectedListener {
    public final AddItem item;
    public final CartItem rowData;
    public PriceSpinnerListener(AddItem item,CartItem rowData) {
        this.item=item;
        this.rowData=rowData;
    }

    @Override
    public final void onItemSelected(AdapterView<?> arg0, View arg1,
                                     int arg2, long arg3) {

        // This must be set before updateAmounts runs. FieldWatcher also reads taxMode (the price type) to
        // decide how it displays the price.
        item.taxMode = arg2;
        // Every value is read from the item at selection time and passed by position. Each
        // argument sits in the same slot that FieldWatcher's recalculate call uses, so the price
        // type change is reflected at once.
        Double mainPrice = item.currentPrice;
        String quantity = InvoiceHelper.getEditTextValue(item.qtyField);
        EditText gst = item.discPercentField;
        String hsn = InvoiceHelper.getEditTextValue(item.gstPercentField);
        String cess = InvoiceHelper.getEditTextValue(item.cessPercentField);
        EditText discount = item.subField;
        EditText category = item.discAmountField;
        EditText itc = item.gstAmountField;
        EditText convertionSpin = item.cessAmountField;
        EditText extra = item.totalField;
        String codeNo = rowData.sno;
        AddItem.recalculate(item, mainPrice, quantity, gst, hsn, cess, discount, category, itc, convertionSpin, extra, item.priceField, rowData, true, item.convField);

    }

    @Override
    public final void onNothingSelected(AdapterView<?> arg0) {

    }
}
