/*
 * Serves as a Refreshable and, for type 2, as a cart chooser. For types 0 and 1, which page lists,
 * refresh treats the host's index as a one-shot latch: it moves the index from 0 to 1 and posts
 * work to the list view. The type 2 constructor wraps a bottom sheet whose pick goes to
 * openChosenItem. openChosenItem dismisses the sheet and opens the saved cart, either through
 * InvoiceHelper.openCartAt or by starting Cart, behind the PIN screen when one is required.
 */
package app.ui2;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import app.config.InvoiceHelper;
import app.config.Refreshable;
import melnoria.gstbillingapp.App;
import melnoria.gstbillingapp.R;
import melnoria.gstbillingapp.account.Pin;
import melnoria.gstbillingapp.ledger.DueTxn;
import melnoria.gstbillingapp.ledger.LowInventory;
import melnoria.gstbillingapp.root.RootActivity;
import melnoria.gstbillingapp.transaction.Cart;

import java.util.ArrayList;

public final class ItemClickListener implements Refreshable {
    public final int type;
    public final Activity activity;
    public ArrayList items;
    public RecyclerView.Adapter adapter;
    /**
     * A value of 1 opens carts through InvoiceHelper.openCartAt and 0 starts Cart; any other value
     * only dismisses the sheet.
     */
    public int mode;
    public ArrayList dialogRef;
    // Type 2, the dashboard's transaction chooser: the sheet, its behaviour and its dialog.
    public View sheetView;
    public BottomSheetBehavior sheetBehavior;
    public BottomSheetDialog sheetDialog;

    public ItemClickListener(RootActivity rootActivity, ArrayList itemList, RecyclerView.Adapter listAdapter, int mode, ArrayList dialogRef, int type) {
        this.type = type;
        this.activity = rootActivity;
        this.items = itemList;
        this.adapter = listAdapter;
        this.mode = mode;
        this.dialogRef = dialogRef;
    }

    public final void openChosenItem(int i) {
        // sheetDialog is set only by the type 2 constructor, so for other types it is null and
        // nothing is dismissed.
        BottomSheetDialog bottomSheetDialog = this.sheetDialog;
        if (bottomSheetDialog != null) {
            bottomSheetDialog.dismiss();
        }
        if (this.mode == 1) {
            Activity activity2 = this.activity;
            int i2 = InvoiceHelper.lastSelectedIndex;
            InvoiceHelper.openCartAt(activity2, App.getDatabase(), App.getPrefs(), i);
        }
        if (this.mode == 0) {
            // i travels as the "toopen" extra, with fun set to "saved" and from set to "normal".
            Intent intent = new Intent(this.activity, Cart.class);
            intent.putExtra("fun", "saved");
            intent.putExtra("from", "normal");
            intent.putExtra("toopen", i);
            int i3 = InvoiceHelper.lastSelectedIndex;
            // When the cart needs a PIN and one is set, the Cart intent waits in
            // InvoiceHelper.pendingIntent and the Pin screen opens instead; with no PIN set, Cart
            // starts directly.
            if (InvoiceHelper.isPinRequired(App.getDatabase(), "cart")) {
                if (!App.getPrefs().getPin().equalsIgnoreCase("")) {
                    InvoiceHelper.pendingIntent = intent;
                    Intent intent2 = new Intent(this.activity, Pin.class);
                    intent2.putExtra("fun", "activity");
                    this.activity.startActivity(intent2);
                    return;
                }
                this.activity.startActivity(intent);
                return;
            }
            this.activity.startActivity(intent);
        }
    }

    /** The tile chooser's name for {@link #openChosenItem}. */
    public final void select(int i) {
        openChosenItem(i);
    }

    @Override
    public final void refresh() {
        // Type 0 casts the host to DueTxn, and every other type casts it to LowInventory. Flipping
        // the index stops repeat calls from posting again until the host resets it to 0. View.post
        // runs the work later on the UI thread.
        switch (this.type) {
            case 0:
                DueTxn dueTxn = (DueTxn) this.activity;
                if (dueTxn.typeIndex == 0) {
                    dueTxn.typeIndex = 1;
                    dueTxn.recyclerView.post(new androidx.activity.d_2(this, 17));
                    return;
                }
                return;
            default:
                LowInventory lowInventory = (LowInventory) this.activity;
                if (lowInventory.selectedIndex == 0) {
                    lowInventory.selectedIndex = 1;
                    lowInventory.recycler.post(new androidx.activity.d_2(this, 22));
                    return;
                }
                return;
        }
    }

    /**
     * The type 2 constructor builds the transaction chooser: the cart sheet in a bottom sheet
     * dialog, its tag 0 while all rows show. refresh() treats type 2 like LowInventory.
     */
    public ItemClickListener(Activity activity2) {
        this.type = 2;
        this.mode = 1;
        this.activity = activity2;
        View sheet = activity2.getLayoutInflater().inflate(R.layout.cart_sheet, null);
        sheet.setTag(0);
        BottomSheetDialog dialog = new BottomSheetDialog(activity2);
        dialog.setContentView(sheet);
        this.sheetView = sheet;
        // getParent is read after setContentView has placed the sheet in the dialog's container;
        // BottomSheetBehavior.from needs that container.
        this.sheetBehavior = BottomSheetBehavior.from((View) sheet.getParent());
        this.sheetDialog = dialog;
    }
}
