/*
 * Search box listener for GoogleCapture that ignores typing and reloads results only on submit.
 */
package app.ui.listeners;

import androidx.appcompat.widget.SearchView;

import melnoria.gstbillingapp.utility.GoogleCapture;

/**
 * Stores the submitted query on {@link GoogleCapture} and reloads its search results.
 */
public final class SearchQueryListener implements SearchView.OnQueryTextListener {

    public final GoogleCapture capture;

    public SearchQueryListener(GoogleCapture capture) {
        super();
        this.capture = capture;
    }

    @Override
    public boolean onQueryTextChange(String s) {
        // Returning false leaves each text change to the SearchView's default handling.
        return false;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        capture.searchQuery = query;
        capture.loadSearchResults();
        // Returning false lets the SearchView still run its default submit action after
        // loadSearchResults returns.
        return false;
    }
}
