/*
 * Watches typing in the discount-amount and conversion fields of the AddItem screen and keeps the
 * linked fields of that screen in step. With kind 0 it turns a typed discount amount into a
 * percentage of the subtotal. With any other kind it turns a typed conversion value into a unit
 * price through ErrorLogger.calculateAmount. Each path acts only while its own field holds focus,
 * and each ends by passing the current field values to AddItem.recalculate.
 */
package app.listener;

import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.widget.EditText;

import app.config.DecimalInputFilter;
import app.config.InvoiceHelper;
import app.math.NumberParser;
import melnoria.gstbillingapp.R;
import melnoria.gstbillingapp.transaction.AddItem;
import model.CartItem;
import util.ErrorLogger;

public final class AmountWatcher implements TextWatcher {

    /**
     * 0 selects the discount-amount path, and every other value selects the conversion path.
     */
    private final int kind;
    private final AddItem item;
    private final CartItem holder;

    public AmountWatcher(AddItem item, CartItem holder, int kind) {
        this.kind = kind;
        this.item = item;
        this.holder = holder;
    }

    @Override public final void beforeTextChanged(CharSequence s, int start, int before, int count) {}

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        CartItem holder = this.holder;
        AddItem item = this.item;
        switch (kind) {

            case 0:
                // Only typing in the discount-amount field is handled; text that changes while
                // another field holds focus falls through to break and is ignored.
                if (item.discAmountField.hasFocus()) {
                    Double subTotal = app.math.NumberParser.parseDoubleSafe(InvoiceHelper.getEditTextValue(item.subField));
                    // A zero subtotal would make the division below meaningless, and a zero
                    // current price also blocks discounting, so the alert is shown and no field is
                    // updated.
                    if (subTotal == 0 || item.currentPrice == 0) {
                        InvoiceHelper.showAlert(InvoiceHelper.getStringRes(R.string.Discount_cannot_be_applied_as_SubTotal_is_Zero));
                        return;
                    }
                    // Express the entered discount amount as a percentage of the subtotal
                    Double discountPercent = (NumberParser.parseDoubleSafe(s + "") * 100) / NumberParser.parseDoubleSafe(InvoiceHelper.getEditTextValue(item.subField));
                    // For example, 50 on a subtotal of 200 gives 25 percent; 250 on 200 gives 125,
                    // which is above 100, so the amount is reset to "0" and the percentage to 0.
                    boolean isMoreThan100 = discountPercent > 100.0;
                    if (isMoreThan100) {
                        item.discAmountField.setText("0");
                        discountPercent = 0.0;
                        InvoiceHelper.showAlert(InvoiceHelper.getStringRes(R.string.Discount_cannot_be_more_than_Percent));
                    }
                    item.discPercentField.setText(InvoiceHelper.formatThreeDecimals(discountPercent));
                    item.discPercentField.setFilters(new InputFilter[]{new DecimalInputFilter(2, 3)});
                    Double subTotal2 = item.currentPrice;
                    String igstValue = InvoiceHelper.getEditTextValue(item.qtyField);
                    EditText editText = item.discPercentField;
                    String cgstValue = InvoiceHelper.getEditTextValue(item.gstPercentField);
                    String sgstValue = InvoiceHelper.getEditTextValue(item.cessPercentField);
                    EditText editText2 = item.subField;
                    EditText editText3 = item.discAmountField;
                    EditText editText4 = item.gstAmountField;
                    EditText editText5 = item.cessAmountField;
                    EditText editText6 = item.totalField;
                    String str = holder.name;
                    // The percentage field written just above is among the fields passed, so
                    // recalculate receives the newly derived percentage.
                    AddItem.recalculate(item, subTotal2, igstValue, editText, cgstValue, sgstValue, editText2, editText3, editText4, editText5, editText6, item.priceField, holder, false, item.convField);
                    return;
                }
                break;

            default:
                if (item.convField.hasFocus()) {
                    double parseDoubleSafe = app.math.NumberParser.parseDoubleSafe(s + "");
                    Double totalAmount = ErrorLogger.calculateAmount(holder.rate, parseDoubleSafe);
                    item.priceField.setText(InvoiceHelper.formatTwoDecimals(totalAmount));
                    // The new price is also stored in item.currentPrice, which the discount path
                    // checks against zero, so both paths work from the same price.
                    item.currentPrice = totalAmount;
                    AddItem.recalculate(item, totalAmount, InvoiceHelper.getEditTextValue(item.qtyField), item.discPercentField, InvoiceHelper.getEditTextValue(item.gstPercentField), InvoiceHelper.getEditTextValue(item.cessPercentField), item.subField, item.discAmountField, item.gstAmountField, item.cessAmountField, item.totalField, item.priceField, holder, false, item.convField);
                }
        }
    }

    @Override public final void afterTextChanged(Editable s) {}
}
