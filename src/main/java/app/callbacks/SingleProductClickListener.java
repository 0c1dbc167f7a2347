/*
 * Handles clicks on the SingleProduct screen. Code 0 opens the add-to-cart dialog for the product
 * in InvoiceHelper.pendingReference at InvoiceHelper.lastSelectedIndex, and any other code shares
 * the product view as an image.
 */
package app.callbacks;

import android.view.View;

import app.config.InvoiceHelper;

import melnoria.gstbillingapp.products.SingleProduct;

public final class SingleProductClickListener implements android.view.View.OnClickListener {

    public final int action;
    public final SingleProduct activity;

    public SingleProductClickListener(SingleProduct activitySingleProductBinding, int i) {
        this.action = i;
        this.activity = activitySingleProductBinding;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            default: {
                this.activity.shareViewAsImage();
                return;
            }
            case 0: {
                // The product and index come from static InvoiceHelper state, so both must already
                // be set when this screen is showing.
                InvoiceHelper.showAddToCartDialog(this.activity, this.activity.database, InvoiceHelper.pendingReference, InvoiceHelper.lastSelectedIndex, false, false);
                return;
            }
        }
    }
}
