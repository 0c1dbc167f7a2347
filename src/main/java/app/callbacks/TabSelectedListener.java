/*
 * Maps tab selection on AddProductPro to its productType. Position 0 sets type 0 and any other
 * position sets 1, after which the stock visibility is updated and the tabs are rebuilt, in that
 * order. Reselecting or leaving a tab does nothing.
 */
package app.callbacks;

import com.google.android.material.tabs.TabLayout;

import melnoria.gstbillingapp.products.AddProductPro;

public final class TabSelectedListener implements TabLayout.OnTabSelectedListener {

    public final AddProductPro activity;

    public TabSelectedListener(AddProductPro addProductPro) {
        this.activity = addProductPro;
    }

    @Override
    public final void onTabReselected(TabLayout.Tab tab) {
    }

    @Override
    public final void onTabSelected(TabLayout.Tab tab) {
        // Only two types exist here, so any tab beyond the first counts as type 1.
        if (tab.getPosition() == 0) {
            this.activity.productType = 0;
        } else {
            this.activity.productType = 1;
        }
        int n = AddProductPro.defaultProductType;

        // productType is assigned first because both calls below run after it and see the new
        // value.
        this.activity.updateStockVisibility();
        this.activity.setupTabs();
    }

    @Override
    public final void onTabUnselected(TabLayout.Tab tab) {
    }
}
