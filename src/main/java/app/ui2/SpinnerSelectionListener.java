/*
 * Responds to spinner selections on several screens; the type fixed at construction picks the
 * branch and how target is cast. Type 0 shows or hides the GSTIN field on AddContactPro, and type
 * 1 stores the chosen prefix as the default. Type 2 fills in the print width for a paper size.
 * Type 3 converts AddItem's price between the product's two units and recalculates the line. Type
 * 4 does nothing, and any other type writes a total or a per-unit amount into an EditText.
 */
package app.ui2;

import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.view.menu.h_2;

import melnoria.gstbillingapp.R;
import melnoria.gstbillingapp.ledger.AddContactPro;
import melnoria.gstbillingapp.settings.Prefix;
import melnoria.gstbillingapp.settings.PrintSettings;
import melnoria.gstbillingapp.transaction.AddItem;

import app.adapters2.SpinnerHelper;
import app.config.InvoiceHelper;
import app.fonts.TaskRunnable;
import model.CartItem;
import app.billing.UnitInfo;
import app.invoice.pdf.LayoutRunnable;

import libraries.singlelibrary.DetachableSpinner;

public final class SpinnerSelectionListener implements AdapterView.OnItemSelectedListener {

    public final int type;
    public final Object target;

    public SpinnerSelectionListener(Object target, int what) {
        this.type = what;
        this.target = target;
    }

    @Override
    public final void onItemSelected(AdapterView parent, View view, int position, long id) {
        switch (type) {
            case 0:
                AddContactPro c =(AddContactPro)target;
                String oldgstin;
                // Position 2 hides the GSTIN field and enables the state spinner. Any other
                // position shows the field and leaves the state spinner's enabled state as it was.
                if (position == 2)
                {
                    c.gstinLayout.setVisibility(View.GONE);
                    c.stateSpinner.setEnabled(true);

                } else {
                    oldgstin = c.gstinInput.getText().toString();
                    // re-set the current text so its change listeners run again
                    if (!InvoiceHelper.isSameText(InvoiceHelper.getEditTextValue(c.gstinInput),""))
                    {
                        c.gstinInput.setText("");
                        c.gstinInput.setText(oldgstin);
                    }
                    c.gstinLayout.setVisibility(View.VISIBLE);
                }
                break;

            case 1:
                // The selected text is shown in runnable.view and saved as the default prefix for
                // runnable.index. The returned flag picks which alert appears.
                LayoutRunnable runnable= (LayoutRunnable) target;
                ((TextView) runnable.view).setText(((DetachableSpinner)(runnable.container)).getSelectedItem().toString());
                boolean b=SpinnerHelper.setDefaultPrefix(runnable.index,((DetachableSpinner)(runnable.container)).getSelectedItem().toString());
                if(!b)
                {
                    InvoiceHelper.showAlert(InvoiceHelper.getStringRes(R.string.Update_Successful));
                }
                else
                {
                    InvoiceHelper.showAlert(InvoiceHelper.getStringRes(R.string.Error_Occurred));
                }
                break;

            case 2:
                PrintSettings ps=(PrintSettings) target;
                // Position 0 sets 32 characters and position 1 sets 48; other positions leave the
                // field unchanged.
                if (position == 0)
                    ps.charactersInput.setText("32");
                if (position == 1)
                    ps.charactersInput.setText("48");
                break;
            case 3:
                // target is a TaskRunnable carrying the AddItem screen in first and the CartItem
                // in third.
                AddItem item = (AddItem) ((TaskRunnable) target).first;
                CartItem product = (CartItem) ((TaskRunnable) target).third;
                try {
                    Double rate= item.currentPrice;
                    Double conversionFactor=product.conversionFactor;
                    // With no primary rate, or in cost mode, the rate is converted from the
                    // current price. Reselecting the current unit cancels out: with price 120 and
                    // factor 12, going from unit 0 to position 0 gives 120/12*12 = 120. Switching
                    // from 1 to 0 gives 120*12 = 1440, and from 0 to 1 gives 120/12 = 10.
                    if((product.primaryRate==0 || item.isCost)) {
                        if (item.currentUnit == 0 && position == 0)
                            rate = rate / conversionFactor;
                        if (item.currentUnit == 1 && position == 1)
                            rate = rate * conversionFactor;
                        if (position == 0)
                            rate = rate * conversionFactor;
                        else if (position == 1)
                        {
                            rate = rate / conversionFactor;
                            // Dividing a Double by zero gives infinity or NaN instead of throwing,
                            // so a zero factor is mapped to a rate of 0.
                            if(conversionFactor.doubleValue()==0.0)
                                rate=0.0;
                        }
                    }
                    else
                    {
                        // Otherwise the stored rate is used: secondaryRate for position 0 and
                        // primaryRate for any other position.
                        if (position == 0)
                            rate = product.secondaryRate;
                        else
                            rate = product.primaryRate;

                    }
                    // The reference price comes from the opposite field to the active rate
                    // mode; it is per primary unit, so only position 1 divides it by the
                    // factor. It is kept in otherPrice.
                    Double newProductRate= item.isCost?product.basePrice:product.altBasePrice;
                    if (position == 1)
                        newProductRate =newProductRate / conversionFactor;
                    item.otherPrice = newProductRate;
                    // When the price spinner is at position 1, the rate is replaced by
                    // computeTaxAmount of the rate and the GST and cess percents.
                    if (item.priceSpinner.getSelectedItemPosition() == 1) {
                        String a1 = rate + "";
                        String a2 = InvoiceHelper.getEditTextValue(item.gstPercentField);
                        String a3 = InvoiceHelper.getEditTextValue(item.cessPercentField);
                        InvoiceHelper.getEditTextValue(item.discPercentField);
                        rate=InvoiceHelper.computeTaxAmount(a1,a2,a3);
                    }


                    // The unit and price are recorded before recalcLine, which is passed
                    // item.currentPrice.
                    item.currentUnit = position;
                    item.currentPrice = rate;
                    item.priceField.setText(InvoiceHelper.formatTwoDecimals(rate));
                    AddItem.updateConvertedPrice(item.priceField,item.convField,product);
                    // The hint and the conversion text change only when the product has an
                    // alternate unit. Position 0 prices per baseUnit and shows convtext, and other
                    // positions price per altUnit and hide it.
                    if (!product.altUnit.equalsIgnoreCase("")) {
                        if (position == 0) {
                            item.findViewById(R.id.convtext).setVisibility(View.VISIBLE);
                            item.priceField.setHint(InvoiceHelper.getStringRes(R.string.Price)+"/"+product.baseUnit);
                        } else {
                            item.priceField.setHint(InvoiceHelper.getStringRes(R.string.Price)+"/"+product.altUnit);
                            item.findViewById(R.id.convtext).setVisibility(View.GONE);
                        }
                    }
                    // Recomputes the sub-total, discount, GST, cess and total fields from the new
                    // price and the current quantity and percents.
                    AddItem.recalculate(item,item.currentPrice, InvoiceHelper.getEditTextValue(item.qtyField), item.discPercentField,
                            InvoiceHelper.getEditTextValue(item.gstPercentField), InvoiceHelper.getEditTextValue(item.cessPercentField),
                            item.subField, item.discAmountField, item.gstAmountField,
                            item.cessAmountField, item.totalField, item.priceField,
                            product,false,item.convField);
                } catch (NumberFormatException ex) {

                    // On a parse failure the price shows zero, the dependent fields are
                    // recalculated and an alert appears. currentUnit and currentPrice keep any
                    // values already set before the exception.
                    item.priceField.setText(InvoiceHelper.formatTwoDecimalsText("0"));
                    AddItem.updateConvertedPrice(item.priceField,item.convField,product);

                    AddItem.recalculate(item,item.currentPrice, InvoiceHelper.getEditTextValue(item.qtyField), item.discPercentField,
                            InvoiceHelper.getEditTextValue(item.gstPercentField), InvoiceHelper.getEditTextValue(item.cessPercentField),
                            item.subField, item.discAmountField, item.gstAmountField,
                            item.cessAmountField, item.totalField, item.priceField,
                            product,false,item.convField);
                    InvoiceHelper.showAlert(InvoiceHelper.getStringRes(R.string.Conversion_Failed));
                }

                break;
            case 4:
                break;
            default:
                // Position 0 writes the UnitInfo total into the EditText. Any other position
                // writes the total divided by discount, so a total of 100 with a discount of 4
                // shows 25 to two decimals.
                if (position == 0) {

                    h_2 g=(h_2)target;
                    ((EditText) g.c).setText(InvoiceHelper.formatTwoDecimals(((UnitInfo) g.d).total));
                }
                else
                {
                    h_2 g=(h_2)target;
                    ((EditText) g.c).setText(InvoiceHelper.formatTwoDecimals(((UnitInfo) g.d).total/((UnitInfo) g.d).discount));
                }
                break;

        }
    }

    @Override
    public final void onNothingSelected(AdapterView parent) {
    }
}
