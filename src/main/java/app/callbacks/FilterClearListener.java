/*
 * Click handling for the Products advanced-search dialog. Mode 0 resets every filter checkbox to
 * false, applies the filters with false, shows a notice, reloads and cancels the dialog. Any other
 * mode applies the filters with true and reloads, leaving the dialog open.
 */
package app.callbacks;

import android.app.Dialog;
import android.view.View;

import app.adapters2.SearchFilterAdapter;
import app.config.InvoiceHelper;
import melnoria.gstbillingapp.R;
import melnoria.gstbillingapp.products.Products;

import java.util.ArrayList;

public final class FilterClearListener implements View.OnClickListener {
    public final int mode;

    public final Products mActivity;

    public FilterClearListener(Products products, int tab) {
        this.mode = tab;
        this.mActivity = products;
    }

    @Override
    public final void onClick(View view) {
        int i = this.mode;
        Products products = this.mActivity;
        switch (i) {
            case 0:
                SearchFilterAdapter searchFilterAdapter = products.advanceSearch;
                Dialog dialog = products.dialog;
                int i2 = 0;
                while (true) {
                    // Removing and re-adding at the same index replaces each entry in place and
                    // keeps the list size; for example, [true, false, true] becomes [false, false,
                    // false].
                    ArrayList arrayList = searchFilterAdapter.checkedStates;
                    if (i2 < arrayList.size()) {
                        arrayList.remove(i2);
                        arrayList.add(i2, Boolean.FALSE);
                        i2++;
                    } else {
                        searchFilterAdapter.applyFilters(dialog, false);
                        InvoiceHelper.showAlert(InvoiceHelper.getStringRes(R.string.Removed_all_Filters));
                        products.reload();
                        products.dialog.cancel();
                        // After the cancel, the reference is cleared so Products no longer holds
                        // this dialog.
                        products.dialog = null;
                        return;
                    }
                }
            default:
                products.advanceSearch.applyFilters(products.dialog, true);
                products.reload();
                return;
        }
    }
}
