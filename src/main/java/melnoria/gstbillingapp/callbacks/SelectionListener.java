/*
 * Turns a click on a due-term row into ActionListener.onRangeChanged with the row's position and
 * the term's days. The last row reports position -1 but still passes its own days.
 */
package melnoria.gstbillingapp.callbacks;

import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

import app.adapters2.SpinnerHelper;
import app.billing.DueTermItem;
import app.ledger.ActionListener;

/**
 * Item clicks of the due-term drop-down that SpinnerHelper fills: the listener gets the picked
 * term's position and days, or position -1 for the Custom entry, which SpinnerHelper always puts
 * last.
 */
public final class SelectionListener implements AdapterView.OnItemClickListener {

    public final SpinnerHelper helper;
    public final ActionListener listener;
    public final int mode;

    public SelectionListener(SpinnerHelper helper, ActionListener listener, int mode) {
        this.helper = helper;
        this.listener = listener;
        this.mode = mode;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // payload must be the ArrayList of DueTermItem backing the rows, in the same order;
        // otherwise a cast fails or get goes out of range.
        ArrayList terms = (ArrayList) helper.payload;
        DueTermItem term = (DueTermItem) terms.get(position);
        // Example: with five terms, clicks on rows 0 to 3 pass their position, and a click on row
        // 4 passes -1.
        listener.onRangeChanged(position == terms.size() - 1 ? -1 : position, term.days);
    }
}
