/*
 * Handles a long press by handing the stored container to the dashboard's createtransactionlong
 * method.
 */
package dashboard;

import android.view.View;
import android.widget.LinearLayout;

import melnoria.gstbillingapp.Dashboard;

public final class TransactionLongClickListener implements View.OnLongClickListener {
    public final Dashboard dashboard;
    public final View container;

    public TransactionLongClickListener(Dashboard dashboard, LinearLayout container) {
        this.dashboard = dashboard;
        this.container = container;
    }

    @Override
    public boolean onLongClick(View view) {
        dashboard.createtransactionlong(container);
        // Returning true consumes the long press, so the view does not also treat it as an
        // ordinary click.
        return true;
    }
}
