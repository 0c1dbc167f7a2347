/*
 * Applies the opening-stock dialog on OK. It reads the dialog's primary and secondary counts and
 * the product screen's conversion rate, and combines them into one stock figure. It writes that
 * figure and the price into the AddProductPro fields, then closes the dialog. All state lives on
 * the activity passed in; this listener only reads from and writes to it.
 */
package app.listeners;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.config.InvoiceHelper;
import app.math.NumberParser;

import melnoria.gstbillingapp.products.AddProductPro;

/**
 * OK of the opening-stock dialog: whole primary units plus secondary units (divided by the
 * conversion rate) become the opening stock, e.g. 2 boxes and 3 pieces at 12 give 2.250; the
 * primary unit price becomes the stock's price. kind tags the caller.
 */
public final class DialogSaveListener implements View.OnClickListener {
    public final AddProductPro activity;
    public final TextView primaryStockField;
    public final TextView secondaryStockField;
    public final EditText primaryPriceField;

    /**
     * kind is accepted but not kept.
     */
    public DialogSaveListener(AddProductPro activity, TextView primaryStockField, TextView secondaryStockField, EditText primaryPriceField, int kind) {
        this.activity = activity;
        this.primaryStockField = primaryStockField;
        this.secondaryStockField = secondaryStockField;
        this.primaryPriceField = primaryPriceField;
    }

    @Override
    public void onClick(View view) {
        double primary = NumberParser.parseDoubleSafe(primaryStockField.getText().toString());
        double secondary = NumberParser.parseDoubleSafe(secondaryStockField.getText().toString());
        double conversion = NumberParser.parseDoubleSafe(InvoiceHelper.getEditTextValue(activity.conversionField));
        // A conversion of 0 (blank or unreadable) drops the secondary count so that no division by
        // zero happens. For example, 2 and 3 at rate 0 give 2, while at rate 12 they give 2 + 3/12
        // = 2.25.
        double stock = conversion == 0 ? primary : primary + secondary / conversion;
        // The figure is written with three decimals, e.g. 2.25 shows as 2.250.
        activity.openingStockField.setText(InvoiceHelper.formatThreeDecimals(stock));
        // Only the primary unit price is carried over. The dialog holds no secondary price field.
        activity.atPriceField.setText(InvoiceHelper.getEditTextValue(primaryPriceField));
        activity.stockDialog.dismiss();
    }
}
