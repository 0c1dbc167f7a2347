/*
 * Saves a purchase order when the confirm callback fires, acting only for kind 0. It picks a
 * transaction number and writes one receipt_product_wise row per cart item, all keyed by that
 * number. It then hands the order to the export or submit path and updates the stored next number
 * for normal saves. Last, it sets the pending subtitle from the "from" and "basic" intent extras.
 * The intent must carry "from", and also "basic" when "from" is normal, because each is compared
 * without a null check.
 */
package app.listener;

import android.content.ContentValues;

import app.config.InvoiceHelper;
import app.ledger.DatabaseHelper;
import app.dialog.ActionCallback;
import app.adapters2.SpinnerHelper;
import melnoria.gstbillingapp.R;
import melnoria.gstbillingapp.transaction.PurchaseOrder;
import model.CartItem;
import util.ErrorLogger;

import java.util.ArrayList;

public final class OrderSaveAction implements ActionCallback
{
    public final int kind;
    public final PurchaseOrder order;
    
    public OrderSaveAction(PurchaseOrder purchaseorder, int i) {
        super();
        kind = i;
        order = purchaseorder;
    }

    @Override
    public final void refresh() {
        // The switch has no default, so any kind other than 0 returns without touching the order
        // or the database.
        switch (kind) {
            case 0:
                InvoiceHelper.deleteCurrentReceipt(order.settings);
                InvoiceHelper.selectedFilter = order.phoneField.getText().toString();
                // The five listed sources reuse InvoiceHelper.currentTimestamp, so the rows
                // written here share that existing key. Any other source, such as "normal", gets a
                // new key from the current time in milliseconds. Bundle.getString returns null for
                // a missing key, and the comparison would then throw.
                boolean flag1 = order.getIntent().getExtras().getString("from").equalsIgnoreCase("QUOTE");
                if (flag1 || order.getIntent().getExtras().getString("from").equalsIgnoreCase("PORDER") || order.getIntent().getExtras().getString("from").equalsIgnoreCase("DELIVER") || order.getIntent().getExtras().getString("from").equalsIgnoreCase("PROFORMA") || order.getIntent().getExtras().getString("from").equalsIgnoreCase("SORDER"))
                    order.transactionNumber = InvoiceHelper.currentTimestamp;
                else
                    order.transactionNumber = "" + System.currentTimeMillis();
                ArrayList<CartItem> iIGTList=order.cartItems;
                // These values are read once before the loop, so every row of this save carries
                // the same timestamp, bill type, prefix and reference.
                String orderNumber=order.transactionNumber;
                int billType=order.getTaxMode();
                String prefix= SpinnerHelper.getSpinnerValue(order.prefixSpinner);
                String refenceNumber = InvoiceHelper.getEditTextValue(order.orderNumberInput);
 
                int size=iIGTList.size();

                // The try wraps the whole loop, so a step that throws stops the remaining items.
                // Rows already inserted stay, and the method still goes on to submit the order.
                try {
                    for(int i=0;i<size;i++)
                    {
                        ContentValues cv = new ContentValues();

                        cv.put("reference_id",refenceNumber);
                        cv.put("prefix_id",prefix);
                        cv.put("bill_type",billType);
                        cv.put("TIMESTAMP",orderNumber);
                        // An empty cart inserts no rows, but the order is still exported or
                        // submitted below.
                        cv.put("SNO",iIGTList.get(i).serialNo);
                        cv.put("NAME",iIGTList.get(i).name);
                        cv.put("MAINPRICE",iIGTList.get(i).mainPrice);
                        cv.put("QTY",iIGTList.get(i).quantity);
                        cv.put("category_id",iIGTList.get(i).categoryId);
                        cv.put("GSTPERCENT",iIGTList.get(i).gstPercent);
                        cv.put("HSN",iIGTList.get(i).hsn);
                        cv.put("CESSPERCENT",iIGTList.get(i).cessPercent);
                        cv.put("DISCOUNTPERCENT",iIGTList.get(i).discountPercent);
                        cv.put("COST",iIGTList.get(i).cost);
                        cv.put("UNIT_POSITION",iIGTList.get(i).unitPosition);
                        cv.put("PRIMARY_UNIT",iIGTList.get(i).primaryUnit);
                        cv.put("SECONDARY_UNIT",iIGTList.get(i).secondaryUnit);
                        cv.put("CONVERSION_RATE",iIGTList.get(i).conversionRate);
                        cv.put("cost_discount",iIGTList.get(i).costDiscount);
                        cv.put("itc_applicable",iIGTList.get(i).itcApplicable);
                        cv.put("custom_1", iIGTList.get(i).custom1);
                        cv.put("custom_2", iIGTList.get(i).custom2);
                        cv.put("custom_3", iIGTList.get(i).custom3);
                        cv.put("custom_4", iIGTList.get(i).custom4);
                        cv.put("custom_5", iIGTList.get(i).custom5);
                        cv.put("custom_6", iIGTList.get(i).custom6);
                        cv.put("custom_7", iIGTList.get(i).custom7);
                        cv.put("custom_8", iIGTList.get(i).custom8);
                        cv.put("custom_9", iIGTList.get(i).custom9);
                        cv.put("custom_10",iIGTList.get(i).custom10);
                        cv.put("price_primary", iIGTList.get(i).pricePrimary);
                        cv.put("price_secondary", iIGTList.get(i).priceSecondary);

                        DatabaseHelper.database.insert("receipt_product_wise", null, cv);
                    }
                } catch (Exception e) {
                    ErrorLogger.logError("", e, "d.ADDMULTIDATACOST");
                }

                // Tax mode 0 goes through the static startExport path; every other mode uses
                // submitOrder.
                if (order.getTaxMode()==0) {
                    PurchaseOrder.startExport(order, true);
                } else {
                    order.submitOrder(true);
                }
                
                // Only a "normal" save advances the stored next number, using the selected prefix
                // text and the number typed into the order number field.
                if (order.getIntent().getExtras().getString("from").equalsIgnoreCase("normal")) {
                    order.purchaseOrderHelper.saveNextNumber(order.prefixSpinner.getSelectedItem().toString(), InvoiceHelper.getEditTextValue(order.orderNumberInput));
                }
                // For a normal save the subtitle is set only when "basic" is PORDER and is
                // otherwise left as it was. Every other source sets the update label.
                flag1 = order.getIntent().getExtras().getString("from").equalsIgnoreCase("normal");
                if (flag1) {
                    flag1 = order.getIntent().getExtras().getString("basic").equalsIgnoreCase("PORDER");
                    if (flag1) {
                        InvoiceHelper.pendingSubtitle = InvoiceHelper.getStringRes(R.string.Purchase_Order);
                    }
                } else {
                    InvoiceHelper.pendingSubtitle = InvoiceHelper.getStringRes(R.string.UPDATE);
                }
                return;
        }
    }
}
