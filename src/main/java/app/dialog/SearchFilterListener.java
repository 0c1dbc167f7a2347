/*
 * Search-box listener that filters the host's items by case-insensitive substring into
 * host.searchResults and puts a new ArrayAdapter on the list view at each text change. An empty
 * query shows the full items list again without clearing searchResults.
 */
package app.dialog;

import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.widget.SearchView;

import melnoria.gstbillingapp.R;

public final class SearchFilterListener implements SearchView.OnQueryTextListener {
    public final ListView list;
    public final DialogFactory host;

    public SearchFilterListener(DialogFactory host, ListView list) {
        this.host = host;
        this.list = list;
    }

    @Override
    public final boolean onQueryTextSubmit(String query) {
        // Returning false leaves submit handling to the SearchView's default behaviour.
        return false;
    }

    @Override
    public final boolean onQueryTextChange(String query) {
        if (query.equalsIgnoreCase("")) {
            this.list.setAdapter(new ArrayAdapter<String>(this.host.activity, R.layout.listtextview, R.id.textView, this.host.items));
        } else {
            // The list is cleared and refilled in place; ItemSelectListener reads this same list
            // to map tapped rows back into items.
            this.host.searchResults.clear();
            if (this.host.items.size() > 0) {
                for (int i = 0; i < this.host.items.size(); i++) {
                    // Both sides are lower-cased, so the query "Ice" matches "Rice" and "ICE tea".
                    if (((String) this.host.items.get(i)).toLowerCase().contains(query.toLowerCase())) {
                        this.host.searchResults.add(this.host.items.get(i));
                    }
                }
            }
            this.list.setAdapter(new ArrayAdapter<String>(this.host.activity, R.layout.listtextview, R.id.textView, this.host.searchResults));
        }
        return false;
    }
}
