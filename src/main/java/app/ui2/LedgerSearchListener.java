/*
 * Live search for the Ledger screen. An empty box clears the search and reloads the list if a
 * search clause had been set. Any other text builds an SQL LIKE clause over the columns of the
 * current screen kind and stores it in ledger.COUNTERQUERY. It then reloads records from the first
 * page and rebuilds the adapter, row count and bulk-action handler, in that order. Submitting only
 * drops focus.
 */
package app.ui2;

import android.view.View;

import androidx.appcompat.widget.SearchView;

import melnoria.gstbillingapp.ledger.Ledger;

import app.adapters.LedgerAdapter;
import app.adapters2.BulkActionHandler;
import app.config.InvoiceHelper;
import app.report.QueryBuilder;
import util.ErrorLogger;

public final class LedgerSearchListener implements SearchView.OnQueryTextListener {
    public final Ledger ledger;
    public final SearchView searchView;

    public LedgerSearchListener(Ledger ledger, SearchView searchView) {
        this.ledger = ledger;
        this.searchView = searchView;
    }

    @Override
    public boolean onQueryTextChange(String newText) {

        // An empty box hides the con view. The list is reloaded only if a search clause had been
        // set, so clearing an already empty box does no work.
        if (newText.equalsIgnoreCase("")) {
            ledger.con.setVisibility(View.INVISIBLE);
            if (!InvoiceHelper.isSameText(ledger.COUNTERQUERY, "")) {
                ledger.reloadList();
            }
        } else {
            // Paging restarts at zero so loadRecords fetches the first page under the new filter
            // rather than continuing from an earlier offset.
            ledger.pageOffset = 0;
            ledger.loadedPages = 0;
            // quotes are doubled so the term stays inside the SQL string literal
            String term = newText.toUpperCase().replace("'", "''");

            // The literal pieces around term form a clause like AND ( UPPER(column) LIKE '%TERM%'
            // OR ... ) for one screen kind; typing o'neil searches for O''NEIL. The checks are
            // separate ifs, so if none matches, COUNTERQUERY keeps its previous clause, and if
            // several match, the last one wins.
            if (ErrorLogger.isScreenMatch(ledger, "fun", "stock")) {
                StringBuilder clause = QueryBuilder.begin(
                        "  AND  ( UPPER(product_ledger.DATE) LIKE '%",
                        term, "%' OR   UPPER(product_ledger.TIME) LIKE '%", term, "%' OR   UPPER(party_list.user_phone) LIKE '%");
                QueryBuilder.append(clause, term, "%' OR   UPPER(party_list.NAME) LIKE '%", term, "%' OR   UPPER(product_ledger.SNO) LIKE '%");
                QueryBuilder.append(clause, term, "%' OR   UPPER(product_ledger.BALANCE) LIKE '%", term, "%' OR   UPPER(product_ledger.PUREREMARK) LIKE '%");
                QueryBuilder.append(clause, term, "%' OR   UPPER(product_ledger.AMOUNT) LIKE '%", term, "%' OR   UPPER(product_ledger.prefix_id || product_ledger.reference_id) LIKE '%");
                ledger.COUNTERQUERY = com.google.android.gms.measurement.internal.a_2.k(clause, term, "%'   )");
            }

            // conled searches unqualified DATE, TIME, PUREREMARK and AMOUNT columns, the category
            // name, and prefix_id joined to reference_id with ||. A term spanning both parts, such
            // as INV12 for prefix INV and id 12, still matches.
            if (ErrorLogger.isScreenMatch(ledger, "fun", "conled")) {
                StringBuilder clause = QueryBuilder.begin(
                        "  AND  ( UPPER(DATE) LIKE '%",
                        term, "%' OR   UPPER(TIME) LIKE '%", term, "%' OR   UPPER(other_categories.cat_name) LIKE '%");
                QueryBuilder.append(clause, term, "%' OR   UPPER(PUREREMARK) LIKE '%", term, "%' OR   UPPER(AMOUNT) LIKE '%");
                ledger.COUNTERQUERY = QueryBuilder.finish(clause, term, "%' OR   UPPER(prefix_id || reference_id) LIKE '%", term, "%'   )");
            }

            if (ErrorLogger.isScreenMatch(ledger, "fun", "payled")) {
                StringBuilder clause = QueryBuilder.begin(
                        "  AND  ( UPPER(payment_ledger.DATE) LIKE '%",
                        term, "%' OR   UPPER(payment_ledger.TIME) LIKE '%", term, "%' OR   UPPER(party_list.user_phone) LIKE '%");
                QueryBuilder.append(clause, term, "%' OR   UPPER(party_list.NAME) LIKE '%", term, "%' OR   UPPER(other_categories.cat_name) LIKE '%");
                QueryBuilder.append(clause, term, "%' OR   UPPER(payment_ledger.PUREREMARK) LIKE '%", term, "%' OR   UPPER(payment_ledger.REMARK) LIKE '%");
                QueryBuilder.append(clause, term, "%' OR   UPPER(payment_ledger.AMOUNT) LIKE '%", term, "%' OR   UPPER(payment_ledger.prefix_id || payment_ledger.reference_id) LIKE '%");
                ledger.COUNTERQUERY = com.google.android.gms.measurement.internal.a_2.k(clause, term, "%'   )");
            }

            // expinc is the only kind that searches transaction_list, and it searches REMARK but
            // not PUREREMARK.
            if (ErrorLogger.isScreenMatch(ledger, "fun", "expinc")) {
                StringBuilder clause = QueryBuilder.begin(
                        "  AND  ( UPPER(transaction_list.DATE) LIKE '%",
                        term, "%' OR   UPPER(transaction_list.TIME) LIKE '%", term, "%' OR   UPPER(party_list.user_phone) LIKE '%");
                QueryBuilder.append(clause, term, "%' OR   UPPER(party_list.NAME) LIKE '%", term, "%' OR   UPPER(other_categories.cat_name) LIKE '%");
                QueryBuilder.append(clause, term, "%' OR   UPPER(transaction_list.REMARK) LIKE '%", term, "%' OR   UPPER(transaction_list.AMOUNT) LIKE '%");
                ledger.COUNTERQUERY = QueryBuilder.finish(clause, term, "%' OR   UPPER(transaction_list.prefix_id || transaction_list.reference_id) LIKE '%", term, "%'   )");
            }

            if (ErrorLogger.isScreenMatch(ledger, "fun", "daybook")) {
                StringBuilder clause = QueryBuilder.begin(
                        "  AND  ( UPPER(payment_ledger.DATE) LIKE '%",
                        term, "%' OR   UPPER(payment_ledger.TIME) LIKE '%", term, "%' OR   UPPER(party_list.user_phone) LIKE '%");
                QueryBuilder.append(clause, term, "%' OR   UPPER(party_list.NAME) LIKE '%", term, "%' OR   UPPER(other_categories.cat_name) LIKE '%");
                QueryBuilder.append(clause, term, "%' OR   UPPER(payment_ledger.PUREREMARK) LIKE '%", term, "%' OR   UPPER(payment_ledger.REMARK) LIKE '%");
                QueryBuilder.append(clause, term, "%' OR   UPPER(payment_ledger.AMOUNT) LIKE '%", term, "%' OR   UPPER(payment_ledger.prefix_id || payment_ledger.reference_id) LIKE '%");
                ledger.COUNTERQUERY = com.google.android.gms.measurement.internal.a_2.k(clause, term, "%'   )");
            }

            // Records are reloaded with the new clause before the adapter is built, because the
            // adapter is handed ledger.entries.
            ledger.loadRecords();

            ledger.adapter = new LedgerAdapter(ledger.getApplicationContext(), ledger.entries, ledger, ledger.helper, ledger.mRecyclerView, ledger.getActivity, searchView, ledger.swipeState);
            // rowCount is computed after the adapter exists and before BulkActionHandler receives
            // it. It also decides the con view: 0 rows makes it VISIBLE, and any other count makes
            // it GONE.
            ledger.rowCount = ledger.initializeRowCount();
            ledger.mRecyclerView.setAdapter(ledger.adapter);
            ledger.adapter.pendingDialog = new BulkActionHandler(ledger, ledger.entries, ledger.adapter, ledger.rowCount, 1);

            if (ledger.rowCount == 0) {
                ledger.con.setVisibility(View.VISIBLE);
            } else {
                ledger.con.setVisibility(View.GONE);
            }
        }
        // Returning true marks the change as handled by this listener.
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Dropping focus ends editing; returning false leaves the SearchView to run its default
        // submit action.
        searchView.clearFocus();
        return false;
    }
}
