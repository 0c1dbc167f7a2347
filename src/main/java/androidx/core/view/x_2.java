/*
 * Maps a search item's collapse to a reset of the owning screen, chosen by the kind in a. Kind 0
 * only forwards both expand and collapse to a wrapped listener. For the other list screens, the
 * filter field is emptied first. Then Ledger and Products reload at once, while the other screens
 * have a d_2 job of their own kind posted to the main thread.
 */
package androidx.core.view;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.MenuItem;

import androidx.activity.d_2;

import melnoria.gstbillingapp.ledger.DueTxn;
import melnoria.gstbillingapp.ledger.Ledger;
import melnoria.gstbillingapp.ledger.LowInventory;
import melnoria.gstbillingapp.ledger.Receipt;
import melnoria.gstbillingapp.products.Products;

/**
 * Expand listener of a screen's search item. Closing the search clears the screen's search
 * filter and shows the full list again; the search-only screens close. {@code b} is the screen
 * (for kind 0 the listener that handles it) and {@code a} picks the screen kind.
 */
public final class x_2 implements MenuItem.OnActionExpandListener {
    public final int a;
    public final Object b;

    public x_2(Object owner, int kind) {
        this.b = owner;
        this.a = kind;
    }

    @Override
    public boolean onMenuItemActionExpand(MenuItem item) {
        // For any other kind, or an owner that is not a listener, expanding is always allowed.
        if (a == 0 && b instanceof MenuItem.OnActionExpandListener) {
            return ((MenuItem.OnActionExpandListener) b).onMenuItemActionExpand(item);
        }
        return true;
    }

    @Override
    public boolean onMenuItemActionCollapse(MenuItem item) {
        // The list jobs are posted, so they run after the search view has reported its cleared
        // text (which empties the list on some screens).
        Handler handler = new Handler(Looper.getMainLooper());
        switch (a) {
            case 0:
                if (b instanceof MenuItem.OnActionExpandListener) {
                    return ((MenuItem.OnActionExpandListener) b).onMenuItemActionCollapse(item);
                }
                // A kind 0 owner that is not a listener lets the item collapse with no other
                // action.
                return true;
            case 1:
                ((DueTxn) b).extraClause = "";
                handler.post(new d_2(this, 18));
                return true;
            case 2:
                ((Ledger) b).filterString = "";
                ((Ledger) b).reloadList();
                return true;
            case 3:
                ((LowInventory) b).filterClause = "";
                handler.post(new d_2(this, 23));
                return true;
            // Kind 4 only posts a job; no filter field is cleared here.
            case 4:
                handler.post(new d_2(this, 24));
                return true;
            case 5:
                ((Receipt) b).searchQuery = "";
                handler.post(new d_2(this, 28));
                return true;
            case 6:
                ((Products) b).searchTerm = "";
                ((Products) b).reload();
                return true;
            // Any kind above 6 casts the owner to Activity and finishes it, and returning true
            // lets the item collapse.
            default:
                // The search-only screens have nothing to show without a search.
                ((Activity) b).finish();
                return true;
        }
    }
}
