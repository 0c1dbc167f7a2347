package app.listener;

import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import app.config.InvoiceHelper;
import melnoria.gstbillingapp.transaction.AddItem;
import model.CartItem;

/**
 * Stores the chosen price type and recomputes the row amounts using the item's current price.
 */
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

        // This must be set before updateAmounts runs. FieldWatcher also reads priceTypePosition to
        // decide how it displays the price.
        item.priceTypePosition = arg2;
        Double mainPrice = item.price;
        String quantity = InvoiceHelper.getEditTextValue(item.quantityEdit);
        EditText gst = item.discountEdit;
        String hsn = InvoiceHelper.getEditTextValue(item.gstEdit);
        String cess = InvoiceHelper.getEditTextValue(item.cessEdit);
        EditText discount = item.discountAmountEdit;
        EditText category = item.taxableAmountEdit;
        EditText itc = item.gstAmountEdit;
        EditText convertionSpin = item.cessAmountEdit;
        EditText extra = item.totalAmountEdit;
        String codeNo = rowData.sno;
        // The arguments are positional. Each local holds the field on its right-hand side,
        // whatever its name says. The flag is true here, where FieldWatcher passes false.
        AddItem.updateAmounts(item, mainPrice, quantity, gst, hsn, cess, discount, category, itc, convertionSpin, extra, item.priceEdit, rowData, true, item.taxEdit);

    }

    @Override
    public final void onNothingSelected(AdapterView<?> arg0) {

    }
}
