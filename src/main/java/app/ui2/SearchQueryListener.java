/*
 * Forwards every change of search text to the low-inventory screen's applySearch and reports it
 * handled; submitting is left to the SearchView's default handling.
 */
package app.ui2;

import androidx.appcompat.widget.SearchView;

import melnoria.gstbillingapp.ledger.LowInventory;

public final class SearchQueryListener implements SearchView.OnQueryTextListener
{
    public final LowInventory activity;

    public SearchQueryListener(LowInventory productViewActivity) {
        this.activity = productViewActivity;
    }

    @Override
    public final boolean onQueryTextChange(String str) {

        this.activity.applySearch(str);
        return true;
    }

    @Override
    public final boolean onQueryTextSubmit(String str) {
        return false;
    }
}
