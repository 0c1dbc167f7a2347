/*
 * TextWatcher that reacts to edits of one item-entry field and recomputes the item's price and
 * totals. It acts only while its source field has focus, or always when focusOverride is set, so
 * text set from code on an unfocused field is otherwise ignored. With recalcOnInput it stores the
 * typed number as item.currentPrice. With discountEnabled it works the typed value back to a
 * per-unit price and writes that price to priceField. In every active case it then calls
 * AddItem.recalculate. It shares item.currentPrice and item.taxMode with PriceSpinnerListener.
 */
package app.listener;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import app.config.InvoiceHelper;
import melnoria.gstbillingapp.transaction.AddItem;
import app.math.NumberParser;
import model.CartItem;

public final class FieldWatcher implements TextWatcher {
    public final AddItem item;
    public final EditText sourceField;
    /**
     * When true, the watcher runs even if sourceField does not have focus.
     */
    public final boolean focusOverride;
    public final boolean recalcOnInput;
    public final EditText priceField;
    public final EditText taxField;
    public final CartItem rowData;
    public final boolean discountEnabled;
    public final EditText discountPercentField;
    public final EditText discountAmountField;
    public final EditText quantityField;
    public final EditText gstField;
    public final EditText cessField;
    public final EditText costField;
    public final EditText unitField;
    public final EditText customFieldOne;
    public final EditText customFieldTwo;
    public FieldWatcher(AddItem item,EditText source,boolean focus,boolean recalcOnInput,EditText priceFiled,
                        EditText taxField,CartItem rowData,boolean enableDiscount,EditText discountField,
                        EditText discountAmount,EditText quantityField,EditText gstField,EditText cessField,
                        EditText costField,EditText unitField,EditText customField1,EditText customField2,String selectedItem) {
        this.item=item;
        this.sourceField=source;
        this.focusOverride=focus;
        this.recalcOnInput=recalcOnInput;
        this.priceField=priceFiled;
        this.taxField=taxField;
        this.rowData=rowData;
        this.discountEnabled=enableDiscount;
        this.discountPercentField=discountField;
        this.discountAmountField=discountAmount;
        this.quantityField=quantityField;
        this.gstField= gstField;
        this.cessField=cessField;
        this.costField=costField;
        this.unitField=unitField;
        this.customFieldOne=customField1;
        this.customFieldTwo=customField2;

    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count,int after) {

    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    if(sourceField.hasFocus() || focusOverride){
        if (recalcOnInput) {
            item.currentPrice = NumberParser.parseDoubleSafe(s+"");
            AddItem.updateConvertedPrice(priceField, taxField, rowData);
        }
        double priceValue;
        // In this path the typed text is treated as an amount for the whole quantity, and the
        // steps below reduce it to one unit's price.
        if (discountEnabled) {
            if (item.isGst) {
                // For isGst items the amount is divided by (100 + discountPercentField +
                // discountAmountField) / 100. For example, typing 236 with 12 and 6 in those
                // fields gives 23600 / 118 = 200.
                priceValue = (100 * NumberParser.parseDoubleSafe(s + "")) / (100 + NumberParser.parseDoubleSafe(InvoiceHelper.getEditTextValue(discountPercentField)) + NumberParser.parseDoubleSafe(InvoiceHelper.getEditTextValue(discountAmountField)));
            } else {
                priceValue = NumberParser.parseDoubleSafe(s + "");
            }
            double qty = NumberParser.parseDoubleSafe(InvoiceHelper.getEditTextValue(quantityField));
            // A zero quantity is replaced with 1, both here and in quantityField, so the per-unit
            // division below cannot divide by zero.
            if (qty == 0) {
                qty = 1;
                quantityField.setText("1");
            }
            // The amount is grossed up by the gstField percentage and then split per unit. For
            // example, 200 with gstField 20 and qty 2 gives 200 * 100 / 80 = 250, then 125 per
            // unit.
            priceValue = (priceValue * 100) / (100 - (NumberParser.parseDoubleSafe(InvoiceHelper.getEditTextValue(gstField))));
            priceValue = priceValue / qty;
            item.currentPrice = priceValue;
            // FieldWatcher and PriceSpinnerListener share taxMode (the price type). Position 0 shows the
            // base price; other positions show it with both percentages added.
            if (item.taxMode == 0) {
                priceField.setText(InvoiceHelper.formatTwoDecimals(priceValue));
                AddItem.updateConvertedPrice(priceField, taxField, rowData);
            } else {
                // Both percentages apply to the same base price
                double withFirstTax = priceValue + ((priceValue * NumberParser.parseDoubleSafe(InvoiceHelper.getEditTextValue(discountPercentField))) / 100);
                priceField.setText(InvoiceHelper.formatTwoDecimals((NumberParser.parseDoubleSafe(InvoiceHelper.getEditTextValue(discountAmountField)) * priceValue) / 100 + withFirstTax));
                AddItem.updateConvertedPrice(priceField, taxField, rowData);
            }
        }
        // This runs even when the discount path is off, using whatever item.currentPrice holds at that
        // point.
        AddItem.recalculate(item, item.currentPrice, InvoiceHelper.getEditTextValue(quantityField), gstField, InvoiceHelper.getEditTextValue(discountPercentField), InvoiceHelper.getEditTextValue(discountAmountField), cessField, costField, unitField, customFieldOne, customFieldTwo, priceField, rowData, false, taxField);
    }

    }

    @Override
    public final void afterTextChanged(Editable s) {

    }
}
