/*
 * Applies a transaction-type filter picked from a checklist to the DueTxn screen and reloads its
 * first page. It writes DueTxn's fields directly: the check states, queryTypes rebuilt from
 * displayTypes, and the paging and search state. It then counts, queries and swaps in a new
 * adapter. refresh does nothing.
 */
package app.ui2;

import app.adapters.DueListAdapter;
import app.dialog.ActionCallback;
import app.dialog.ListCallback;
import app.ledger.DatabaseHelper;
import melnoria.gstbillingapp.ledger.DueTxn;

import java.util.ArrayList;

public final class DueTxnFilterListener implements ListCallback, ActionCallback {
    public final DueTxn dueTxn;

    public DueTxnFilterListener(DueTxn dueTxn) {
        this.dueTxn = dueTxn;
    }

    @Override
    public final void setItems(ArrayList arrayList) {
        this.dueTxn.checkedStates = arrayList;
        this.dueTxn.queryTypes = new ArrayList<>();
        // Check states are parallel to displayTypes and must be at least as long; for types [A, B,
        // C] and states [true, false, true], queryTypes becomes [A, C].
        for (int i = 0; i < this.dueTxn.displayTypes.size(); i++) {
            if (((Boolean) arrayList.get(i)).booleanValue()) {
                this.dueTxn.queryTypes.add((NamedCount) this.dueTxn.displayTypes.get(i));
            }
        }
        // Paging, the search clause and typeIndex are reset before counting, so the count and the
        // first page use only the new filter.
        this.dueTxn.mode = 0;
        this.dueTxn.offset = 0;
        this.dueTxn.extraClause = "";
        this.dueTxn.typeIndex = 0;
        this.dueTxn.countTransactions();
        this.dueTxn.updateTitle();
        DatabaseHelper dataHelper = this.dueTxn.dataHelper;
        ArrayList queryTypes = this.dueTxn.queryTypes;
        String buildWhereClause = this.dueTxn.buildWhereClause();
        String orderClause = this.dueTxn.orderClause;
        int offset = this.dueTxn.offset;
        int limit = this.dueTxn.limit;
        dataHelper.getClass();
        DueTxn dueTxn2 = this.dueTxn;
        dueTxn2.transactions = DatabaseHelper.queryDueTransactions(offset, limit, buildWhereClause, orderClause, queryTypes);
        this.dueTxn.recyclerView.setAdapter(null);
        DueTxn dueTxn3 = this.dueTxn;
        dueTxn3.adapter = new DueListAdapter(dueTxn3.getApplicationContext(), this.dueTxn.transactions, this.dueTxn, this.dueTxn.recyclerView, this.dueTxn.selection);
        this.dueTxn.recyclerView.setAdapter(this.dueTxn.adapter);
        DueTxn dueTxn4 = this.dueTxn;
        // typeIndex was reset to 0, so this type 0 listener's refresh can trigger paging once
        // again.
        dueTxn4.adapter.sourceHelper = new ItemClickListener(dueTxn4, dueTxn4.transactions, dueTxn4.adapter, dueTxn4.mode, dueTxn4.queryTypes, 0);
        // mode is read back after counting and querying. A value of 0 shows the empty state;
        // otherwise the empty layout is hidden (4 is View.INVISIBLE) and the loader is shown.
        int currentMode = this.dueTxn.mode;
        if (currentMode == 0) {
            this.dueTxn.showEmpty();
        } else {
            this.dueTxn.emptyLayout.setVisibility(4);
            this.dueTxn.getLoader().show();
        }
    }

    @Override
    public final void refresh() {
    }
}
