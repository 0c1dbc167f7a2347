/*
 * Acts as a callback whose behaviour is fixed by the kind each constructor sets. As a
 * screen-refresh listener it posts a one-time load runnable to the owning screen's recycler view,
 * using a counter on that screen as the guard. With kind 0 it receives the index chosen from the
 * specification list built by SpecificationPicker and opens a decimal entry dialog for a bulk
 * change of that column. Its position field carries the operation code into that dialog.
 */
package app.adapters2;

import android.app.Activity;
import android.text.InputFilter;

import androidx.activity.d_2;
import androidx.recyclerview.widget.RecyclerView;

import app.config.DecimalInputFilter;
import app.config.InvoiceHelper;
import app.config.ScreenRefreshListener;
import app.dialog.DialogFactory;
import app.dialog.DriveCallback;
import app.callbacks.DelayedRunnable;
import melnoria.gstbillingapp.R;
import melnoria.gstbillingapp.ledger.Ledger;
import melnoria.gstbillingapp.ledger.Receipt;
import melnoria.gstbillingapp.products.Products;
import melnoria.gstbillingapp.root.BaseActivity;
import melnoria.gstbillingapp.transaction.PaymentInOut;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

public final class BulkActionHandler implements DriveCallback, ScreenRefreshListener {
    /**
     * Selects the branch taken in refreshScreen; set once by a constructor.
     */
    public final int kind;
    /**
     * For kind 0, localized labels parallel to items; remove2 reads both lists at the same index.
     */
    public final Object labels;
    /**
     * For kind 0, the column keys; the chosen key goes to the OK handler.
     */
    public Object items;
    /**
     * The adapter or screen acted on; each branch casts it to the type its kind expects.
     */
    public Object owner;
    /**
     * For kind 0 this is the operation code 0 to 3, not a list position.
     */
    public int position;

    public BulkActionHandler(CategoryAdapter adapter, int position, ArrayList items, ArrayList labels) {
        this.kind = 0;
        this.owner = adapter;
        this.position = position;
        this.items = items;
        this.labels = labels;
    }

    public BulkActionHandler(BaseActivity baseActivity, ArrayList items, RecyclerView.Adapter labels, int position, int kind) {
        this.kind = kind;
        this.owner = baseActivity;
        this.items = items;
        this.labels = labels;
        this.position = position;
    }

    public BulkActionHandler() {
        this.kind = 6;
        this.position = -1;
        this.items = new HashMap(600);
        this.labels = new HashMap(600);
        this.owner = new HashSet();
    }

    public BulkActionHandler(Activity activity) {
        this.kind = 5;
        this.position = 123;
        this.labels = activity;
    }

    /**
     * Each branch acts only when its screen's counter is 0: it sets the counter to 1 and then
     * posts, so repeated calls post one runnable until the counter is reset. Kinds other than 1, 2
     * and 3 take the PaymentInOut branch.
     */
    @Override
    public final void refreshScreen() {
        switch (this.kind) {
            case 1:
                Ledger ledger = (Ledger) this.owner;
                if (ledger.loadedPages == 0) {
                    ledger.loadedPages = 1;
                    ledger.mRecyclerView.post(new d_2(this, 19));
                    return;
                }
                return;
            case 2:
                Receipt receiptActivity = (Receipt) this.owner;
                if (receiptActivity.pageNumber == 0) {
                    receiptActivity.pageNumber = 1;
                    receiptActivity.recyclerView.post(new d_2(this, 27));
                    return;
                }
                return;
            case 3:
                Products products = (Products) this.owner;
                if (products.pageIndex == 0) {
                    products.pageIndex = 1;
                    products.recyclerView.post(new DelayedRunnable(this, 1));
                    return;
                }
                return;
            default:
                PaymentInOut paymentInOut = (PaymentInOut) this.owner;
                if (paymentInOut.pendingCount == 0) {
                    paymentInOut.pendingCount = 1;
                    paymentInOut.recyclerView.post(new DelayedRunnable(this, 9));
                    return;
                }
                return;
        }
    }

    /**
     * The index i picks the column key and label, and position picks the message. Example:
     * position 2 with i 0 (PRICE) gives the bulkincperc message with the Price label and the
     * Enter_Percentage title.
     */
    @Override
    public final void remove2(int i) {
        CategoryAdapter categoryAdapter = (CategoryAdapter) this.owner;
        // 0/1 change by an amount, 2/3 change by a percentage
        int value = this.position;
        String title = (String) ((ArrayList) this.items).get(i);
        String currency = (String) ((ArrayList) this.labels).get(i);
        Activity activity = categoryAdapter.activity;
        String formattedValue = "";
        if (value == 0) formattedValue = activity.getString(R.string.bulkincnum, currency);
        if (value == 1) formattedValue = activity.getString(R.string.bulkdecnum, currency);
        if (value == 2) formattedValue = activity.getString(R.string.bulkincperc, currency);
        if (value == 3) formattedValue = activity.getString(R.string.bulkdecperc, currency);

        String finalCurrency = formattedValue;
        String hint = "";
        // Codes 0 and 1 get the Enter_Value title and 2 and 3 Enter_Percentage; any other code
        // leaves title and message empty.
        if (value == 0 || value == 1) hint = InvoiceHelper.getStringRes(R.string.Enter_Value);
        String dialogTitle = "";
        if (value == 3 || value == 2) dialogTitle = InvoiceHelper.getStringRes(R.string.Enter_Percentage);
        else dialogTitle = hint;

        DialogFactory dialogFactory = new DialogFactory(activity);
        dialogFactory.title = dialogTitle;
        dialogFactory.hint = "";
        dialogFactory.hint = "";
        // 8194 is Android's number input class combined with the decimal flag, so fractional
        // values can be typed.
        dialogFactory.inputType = 8194;
        dialogFactory.inputFilters = new InputFilter[]{new DecimalInputFilter(8, 2)};
        dialogFactory.message = finalCurrency;
        dialogFactory.cancelable = true;
        dialogFactory.setIcon(R.drawable.alert);
        String string = InvoiceHelper.getStringRes(R.string.CANCEL);
        SpecificationPicker cancelListener = new SpecificationPicker(categoryAdapter);
        dialogFactory.negativeText = string;
        dialogFactory.onCancelListener = cancelListener;
        String string2 = InvoiceHelper.getStringRes(R.string.OK);
        // The OK listener gets the operation code and the column key rather than the localized
        // label.
        BusinessDetailsWriter okListener = new BusinessDetailsWriter(categoryAdapter, value, title, 0);
        dialogFactory.positiveText = string2;
        dialogFactory.onPositiveListener = okListener;
        dialogFactory.showEditDetailDialog();
    }
}
