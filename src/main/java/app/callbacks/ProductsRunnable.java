/*
 * Runs a deferred action on Products. Mode 0 closes the activity; any other mode hides the menu
 * and shows fab1 again.
 */
package app.callbacks;

import melnoria.gstbillingapp.products.Products;

public final class ProductsRunnable implements Runnable {
    public final int mode;

    public final Products mActivity;

    public ProductsRunnable(Products products, int tab) {
        this.mode = tab;
        this.mActivity = products;
    }

    @Override
    public final void run() {
        int i = this.mode;
        Products products = this.mActivity;
        switch (i) {
            case 0:
                products.finish();
                return;
            default:
                products.setMenuVisibility(Boolean.FALSE);
                products.fab1.show();
                return;
        }
    }
}
