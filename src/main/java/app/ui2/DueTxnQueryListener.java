/*
 * Runs a live search on the DueTxn screen: each text change turns the text into an SQL fragment,
 * stores it as extraClause, recounts, loads the first page and installs a new adapter. Clearing
 * the text detaches the adapter without querying. Submitting returns false, which leaves the
 * SearchView's default handling in place.
 */
package app.ui2;

import androidx.appcompat.widget.SearchView;

import app.adapters.DueListAdapter;
import app.ledger.DatabaseHelper;
import app.report.QueryBuilder;
import melnoria.gstbillingapp.ledger.DueTxn;

import java.util.ArrayList;

public final class DueTxnQueryListener implements SearchView.OnQueryTextListener {
    public final DueTxn dueTxn;

    public DueTxnQueryListener(DueTxn dueTxn) {
        this.dueTxn = dueTxn;
    }

    @Override
    public final boolean onQueryTextChange(String str) {
        // The empty case leaves extraClause unchanged.
        if (str.equalsIgnoreCase("")) {
            this.dueTxn.emptyLayout.setVisibility(4);
            this.dueTxn.recyclerView.setAdapter(null);
            return true;
        }
        this.dueTxn.emptyLayout.setVisibility(4);
        this.dueTxn.offset = 0;
        this.dueTxn.typeIndex = 0;
        // Quotes are doubled so the text can sit inside the quoted LIKE patterns; O'Neil becomes
        // O''Neil.
        str = str.replace("'", "''");
        // The fragment begins with AND so it can follow the where clause from buildWhereClause. It
        // matches the text anywhere in date, time, party phone and name, due date, remark, total,
        // prefix id or reference id. The text isn't upper-cased here; SQLite's LIKE ignores ASCII
        // case by default.
        StringBuilder builder = QueryBuilder.builderOf("  AND  ( UPPER(transaction_list.DATE) LIKE '%", str, "%' OR   UPPER(transaction_list.TIME) LIKE '%", str, "%' OR   UPPER(party_list.user_phone) LIKE '%");
        QueryBuilder.appendAll(builder, str, "%' OR   UPPER(transaction_list.due_date) LIKE '%", str, "%' OR   UPPER(party_list.NAME) LIKE '%");
        QueryBuilder.appendAll(builder, str, "%' OR   UPPER(transaction_list.REMARK) LIKE '%", str, "%' OR   UPPER(transaction_list.TOTAL) LIKE '%");
        QueryBuilder.appendAll(builder, str, "%' OR   UPPER(transaction_list.prefix_id) LIKE '%", str, "%' OR   UPPER(transaction_list.reference_id) LIKE '%");
        this.dueTxn.extraClause = com.google.android.gms.measurement.internal.a_2.k(builder, str, "%'   )");
        // mode is reset before countTransactions, and the typeIndex reset above re-arms paging
        // through the type 0 listener below.
        this.dueTxn.mode = 0;
        this.dueTxn.countTransactions();
        DatabaseHelper dataHelper = this.dueTxn.dataHelper;
        ArrayList queryTypes = this.dueTxn.queryTypes;
        String buildWhereClause = this.dueTxn.buildWhereClause();
        String orderClause = this.dueTxn.orderClause;
        int offset = this.dueTxn.offset;
        int limit = this.dueTxn.limit;
        dataHelper.getClass();
        DueTxn dueTxn2 = this.dueTxn;
        dueTxn2.transactions = DatabaseHelper.queryDueTransactions(offset, limit, buildWhereClause, orderClause, queryTypes);
        DueTxn dueTxn3 = this.dueTxn;
        dueTxn3.adapter = new DueListAdapter(dueTxn3.getApplicationContext(), this.dueTxn.transactions, this.dueTxn, this.dueTxn.recyclerView, this.dueTxn.selection);
        this.dueTxn.recyclerView.setAdapter(this.dueTxn.adapter);
        DueTxn dueTxn4 = this.dueTxn;
        dueTxn4.adapter.sourceHelper = new ItemClickListener(dueTxn4, dueTxn4.transactions, dueTxn4.adapter, dueTxn4.mode, dueTxn4.queryTypes, 0);
        int currentMode = this.dueTxn.mode;
        // This ends the same way as the filter: mode 0 shows the empty state, and any other value
        // shows the loader.
        if (currentMode == 0) {
            this.dueTxn.showEmpty();
        } else {
            this.dueTxn.emptyLayout.setVisibility(4);
            this.dueTxn.getLoader().show();
        }
        return true;
    }

    @Override
    public final boolean onQueryTextSubmit(String str) {
        return false;
    }
}
