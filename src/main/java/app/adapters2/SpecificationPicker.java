/*
 * Shows a list dialog of six column labels and hands the operation code it was given, with
 * parallel key and label lists, to a kind 0 BulkActionHandler that receives the chosen index.
 */
package app.adapters2;

import app.config.InvoiceHelper;
import app.dialog.ActionCallback;
import app.dialog.DialogFactory;
import app.dialog.DriveCallback;
import melnoria.gstbillingapp.R;

import java.util.ArrayList;

/**
 * refresh does nothing. Dismissing the dialog needs no extra work.
 */
public final class SpecificationPicker implements DriveCallback, ActionCallback {
    /**
     * Supplies the activity hosting the dialog and is passed on to the handler.
     */
    public final CategoryAdapter owner;

    public SpecificationPicker(CategoryAdapter owner) {
        this.owner = owner;
    }

    @Override // app.dialog.ActionCallback
    public final void refresh() {
    }

    /**
     * position is not a list index here: it is the operation code that BulkActionHandler keeps in
     * its position field to pick the amount or percentage message.
     */
    @Override // app.dialog.DriveCallback
    public final void remove2(int position) {
        CategoryAdapter adapter = this.owner;
        ArrayList list = new ArrayList();
        ArrayList list2 = new ArrayList();
        // list holds column keys and list2 their labels at matching indexes; only list2 is shown,
        // and the chosen index reads both.
        list.add("PRICE");
        list2.add(InvoiceHelper.getStringRes(R.string.Price));
        list.add("price_secondary");
        list2.add(InvoiceHelper.getStringRes(R.string.Secondary_Price));
        list.add("discount_percentage");
        list2.add(InvoiceHelper.getStringRes(R.string.Discount_per));
        list.add("COST");
        list2.add(InvoiceHelper.getStringRes(R.string.Cost));
        list.add("STOCK_ALERT_AT");
        list2.add(InvoiceHelper.getStringRes(R.string.para_stock_alert_at));
        list.add("CONVERSION_RATE");
        list2.add(InvoiceHelper.getStringRes(R.string.para_conversion_rate));

        DialogFactory dialogFactory = new DialogFactory(adapter.activity);
        dialogFactory.title = InvoiceHelper.getStringRes(R.string.Select_Specification_of);
        dialogFactory.cancelable = true;
        BulkActionHandler bulkActionHandler = new BulkActionHandler(adapter, position, list, list2);
        dialogFactory.items = list2;
        dialogFactory.onDateListener = bulkActionHandler;
        dialogFactory.showListDialog();
    }
}
