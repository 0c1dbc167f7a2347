/*
 * Filters the QConsoleSearch's searchItems as the query text changes and replaces the results
 * adapter with one built from the matches. An empty query hides contentLayout and removes the
 * adapter instead of listing everything. Submitting does nothing, and its false return leaves the
 * SearchView's default handling in place.
 */
package app.invoice.pdf;

import android.view.View;

import androidx.appcompat.widget.SearchView;

import app.billing.ConsoleEntry;
import app.ui2.DefaultTermsAdapter;
import melnoria.gstbillingapp.settings.QConsoleSearch;

import java.util.ArrayList;
import java.util.Locale;

@SuppressWarnings("FieldCanBeLocal")
public final class SearchQueryListener implements SearchView.OnQueryTextListener{
    public final QConsoleSearch console;

    public SearchQueryListener(QConsoleSearch consoleSearch) {
        console = consoleSearch;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Only this branch returns true; non-empty queries return false after the adapter is set.
        if (newText.equalsIgnoreCase("")) {
            console.contentLayout.setVisibility(View.INVISIBLE);
            console.resultsView.setAdapter(null);
            return true;
        }
        newText = newText.toLowerCase();
        ArrayList<ConsoleEntry> items = console.searchItems;
        ArrayList<ConsoleEntry> filteredItems = new ArrayList<>();
        // A null or empty searchItems still produces an adapter, just an empty one, and leaves
        // contentLayout as it is.
        if (items != null && items.size() > 0) {
            for (ConsoleEntry item : items) {
                // The code is tested first, and continue skips the label test. With the query
                // "ab", an item with code "AB1" and label "abc" is added once, not twice.
                if (item.code != null && newText != null) {
                    try {
                        if (item.code.toLowerCase(Locale.ROOT).contains(newText)) {
                            filteredItems.add(item);
                            continue;
                        }
                    } catch (Exception e) {
                    }
                }
                // An item with a null label can still match on its code above; otherwise it is
                // skipped.
                if (item.label == null || newText == null) {
                    continue;
                }
                try {
                    if (item.label.toLowerCase(Locale.ROOT).contains(newText)) {
                        filteredItems.add(item);
                    }
                } catch (Exception e) {
                }
            }
        }
        // The adapter receives the lower-cased query along with the matches.
        DefaultTermsAdapter adapter = new DefaultTermsAdapter(console, filteredItems, newText);
        console.resultsView.setAdapter(adapter);
        return false;
    }
}
