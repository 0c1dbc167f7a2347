/*
 * Filters the account items of a MultiList by the search text and shows the matches in a new
 * adapter. Each change of the text rebuilds the list of matches from list.items. It then builds a
 * fresh MultiLineAdapter from the list's own settings and sets the empty view to match the result.
 * Submitting the query only takes focus away from the search box.
 */
package app.ui2;

import androidx.appcompat.widget.SearchView;

import app.adapters.MultiLineAdapter;
import app.billing.AccountItem;

import melnoria.gstbillingapp.ledger.MultiList;

import java.util.ArrayList;
import java.util.Locale;

public final class MultiListQueryListener implements SearchView.OnQueryTextListener {
    public final MultiList list;
    public final SearchView searchView;

    public MultiListQueryListener(MultiList list, SearchView sview) {
        this.list = list;
        this.searchView = sview;
    }

    public final boolean onQueryTextChange(String str) {
        ArrayList array = new ArrayList();
        // An empty query removes the adapter, so no rows show. It does not list every item, and
        // the empty view stays hidden.
        if (str.equalsIgnoreCase("")) {
            this.list.emptyView.setVisibility(4);
            this.list.recyclerView.setAdapter(null);
            return true;
        } else {
            this.list.emptyView.setVisibility(4);
            ArrayList<AccountItem> items = this.list.items;
            if (items != null && items.size() > 0) {
                for (AccountItem item : items) {
                    try {
                        // Names and the query are both lowercased with Locale.ROOT.
                        // Items with a null name are skipped, and an exception skips only that
                        // item.
                        if (item.name != null && item.name.toLowerCase(Locale.ROOT).contains(str.toLowerCase(Locale.ROOT))) {
                            array.add(item);
                        }
                    } catch (Exception ex) {
                    }
                }
            }
            this.list.getApplicationContext();
            // A new adapter is built for each query, so the rows on screen always come from the
            // latest filtered array.
            MultiLineAdapter adapter = new MultiLineAdapter(this.list, array, this.list.dbHelper, this.list.listType, this.list.addEnabled, this.list.clickEnabled, this.list.clickType);
            this.list.recyclerView.setAdapter(adapter);

            // The empty view becomes visible only when a non-empty query matches nothing. For
            // example, the query "zz" against items named "Cash" and "Bank" gives size 0, so
            // setVisibility(0) makes the view VISIBLE.
            if (array.size() == 0) {
                this.list.emptyView.setVisibility(0);
            } else {
                this.list.emptyView.setVisibility(4);
            }
            return true;
        }
    }

    public final boolean onQueryTextSubmit(String str) {
        this.searchView.clearFocus();
        // Returning false lets the SearchView carry out its default submit handling once focus has
        // been dropped.
        return false;
    }
}
