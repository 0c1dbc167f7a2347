/*
 * Links a SearchView to Products. Each text change re-runs searchProducts with the current query,
 * and a submit only clears focus from the field.
 */
package app.callbacks;

import androidx.appcompat.widget.SearchView;

import melnoria.gstbillingapp.products.Products;

public final class ProductsSearchListener implements SearchView.OnQueryTextListener {
    public final SearchView searchView;

    public final Products mActivity;

    public ProductsSearchListener(Products products, SearchView searchView) {
        this.mActivity = products;
        this.searchView = searchView;
    }

    @Override
    public final boolean onQueryTextChange(String str) {
        this.mActivity.searchProducts(str);
        // Returning true marks the change as handled by this listener.
        return true;
    }

    @Override
    public final boolean onQueryTextSubmit(String str) {
        this.searchView.clearFocus();
        // Returning false lets the SearchView go on with its default submit handling after focus
        // is cleared.
        return false;
    }
}
