/*
 * Runs a live search on the Receipt screen. Each text change builds an AND-prefixed LIKE fragment
 * into receipt.searchQuery, queries the first page with it, recounts, and installs a new
 * LedgerAdapter with a BulkActionHandler. Clearing the text reloads the unfiltered list only when
 * a search was in place; submitting just drops focus.
 */
package app.ui2;

import androidx.appcompat.widget.SearchView;

import app.adapters.LedgerAdapter;
import app.adapters2.BulkActionHandler;
import app.config.InvoiceHelper;
import app.ledger.DatabaseHelper;
import app.report.QueryBuilder;
import melnoria.gstbillingapp.ledger.Receipt;

public final class SearchQueryListener2 implements SearchView.OnQueryTextListener {
    public final Receipt receipt;
    public final SearchView searchView;

    public SearchQueryListener2(Receipt receipt, SearchView searchView) {
        this.receipt = receipt;
        this.searchView = searchView;
    }

    @Override
    public final boolean onQueryTextChange(String str) {
        if (str.equalsIgnoreCase("")) {
            this.receipt.emptyLayout.setVisibility(4);
            // searchQuery still holds the last fragment, so reloadReceipts runs only if a search
            // had been applied.
            if (!InvoiceHelper.isSameText(this.receipt.searchQuery, "")) {
                this.receipt.reloadReceipts();
            }
            return true;
        }
        this.receipt.emptyLayout.setVisibility(4);
        this.receipt.progressBar.setVisibility(4);
        // offset and pageNumber go back to 0 so results start at the first page.
        this.receipt.offset = 0;
        this.receipt.pageNumber = 0;
        // Upper-casing matches the UPPER() columns, and doubled quotes keep the text inside the
        // quoted patterns; o'neil becomes O''NEIL.
        String upperCase = str.toUpperCase().replace("'", "''");
        // The two fragments differ in only one column: rawMode matches TOTAL, and the other branch
        // matches AMOUNT.
        if (this.receipt.rawMode) {
            StringBuilder builder = QueryBuilder.builderOf("  AND  ( UPPER(transaction_list.DATE) LIKE '%", upperCase, "%' OR   UPPER(transaction_list.TIME) LIKE '%", upperCase, "%' OR   UPPER(party_list.user_phone) LIKE '%");
            QueryBuilder.appendAll(builder, upperCase, "%' OR   UPPER(party_list.NAME) LIKE '%", upperCase, "%' OR   UPPER(other_categories.cat_name) LIKE '%");
            QueryBuilder.appendAll(builder, upperCase, "%' OR   UPPER(transaction_list.REMARK) LIKE '%", upperCase, "%' OR   UPPER(transaction_list.TOTAL) LIKE '%");
            // The prefix and reference ids are joined before matching, so a full number such as
            // RC12 matches prefix RC with reference 12.
            this.receipt.searchQuery = QueryBuilder.appendAndBuild(builder, upperCase, "%' OR   UPPER(transaction_list.prefix_id || transaction_list.reference_id) LIKE '%", upperCase, "%'   )");
        } else {
            StringBuilder builder2 = QueryBuilder.builderOf("  AND  ( UPPER(transaction_list.DATE) LIKE '%", upperCase, "%' OR   UPPER(transaction_list.TIME) LIKE '%", upperCase, "%' OR   UPPER(party_list.user_phone) LIKE '%");
            QueryBuilder.appendAll(builder2, upperCase, "%' OR   UPPER(party_list.NAME) LIKE '%", upperCase, "%' OR   UPPER(other_categories.cat_name) LIKE '%");
            QueryBuilder.appendAll(builder2, upperCase, "%' OR   UPPER(transaction_list.REMARK) LIKE '%", upperCase, "%' OR   UPPER(transaction_list.AMOUNT) LIKE '%");
            this.receipt.searchQuery = QueryBuilder.appendAndBuild(builder2, upperCase, "%' OR   UPPER(transaction_list.prefix_id || transaction_list.reference_id) LIKE '%", upperCase, "%'   )");
        }
        DatabaseHelper database = this.receipt.database;
        String whereClause = this.receipt.whereClause;
        String sortClause = this.receipt.sortClause;
        boolean rawMode = this.receipt.rawMode;
        String searchQuery = this.receipt.searchQuery;
        int offset = this.receipt.offset;
        int totalCount = this.receipt.totalCount;
        int positionFilter = this.receipt.positionFilter;
        database.getClass();
        Receipt receipt2 = this.receipt;
        receipt2.receipts = DatabaseHelper.queryReceipts(whereClause, sortClause, rawMode, searchQuery, offset, totalCount, positionFilter);
        receipt2.countReceipts();
        Receipt receipt3 = this.receipt;
        receipt3.adapter = new LedgerAdapter(receipt3.getApplicationContext(), this.receipt.receipts, this.receipt, this.receipt.database, this.receipt.recyclerView, null, this.searchView, this.receipt.pendingChange);
        this.receipt.recyclerView.setAdapter(this.receipt.adapter);
        Receipt receipt4 = this.receipt;
        // The handler gets code 2 and the row total and is stored as the new adapter's
        // pendingDialog.
        receipt4.adapter.pendingDialog = new BulkActionHandler(receipt4, receipt4.receipts, receipt4.adapter, receipt4.totalRows, 2);
        // With no rows, the empty layout shows (0 is View.VISIBLE) and the progress bar stays
        // hidden.
        if (this.receipt.totalRows == 0) {
            this.receipt.emptyLayout.setVisibility(0);
            this.receipt.progressBar.setVisibility(4);
        }
        return true;
    }

    @Override
    public final boolean onQueryTextSubmit(String str) {
        // Returning false leaves the SearchView's default submit handling in place.
        this.searchView.clearFocus();
        return false;
    }
}
