/*
 * A Runnable whose kind chooses between two jobs; any kind other than 0 takes the spinner branch.
 * The four Object fields are cast to whatever types that job needs.
 */
package androidx.appcompat.view.menu;

import android.view.Menu;
import android.view.MenuItem;
import android.widget.Spinner;

import app.ui2.SpinnerSelectionListener;

/**
 * Deferred job. Kind 0 is a hovered menu item of a cascading menu: it closes the menu shown after
 * the hovered one ({@code b}) and opens the item's ({@code c}) sub-menu from its menu
 * ({@code d}). Kind 4 attaches the unit listener to a stock dialog's spinner ({@code b}), which
 * then fills the price field ({@code c}) from the unit ({@code d}).
 */
public final class h_2 implements Runnable {
    public final int kind;
    public final Object a;
    public final Object b;
    public final Object c;
    public final Object d;

    public h_2(int kind, Object owner, Object b, Object c, Object d) {
        this.kind = kind;
        this.a = owner;
        this.b = b;
        this.c = c;
        this.d = d;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0: {
                i_2 next = (i_2) b;
                // b is null when no menu follows the hovered one, and then there is nothing to
                // close.
                if (next != null) {
                    // close(false) closes only that menu and not the whole cascade.
                    next.b.close(false);
                }
                MenuItem item = (MenuItem) c;
                // For a disabled item or one without a sub-menu, the job only closes the following
                // menu.
                if (item.isEnabled() && item.hasSubMenu()) {
                    ((MenuBuilder) d).performItemAction(item, Menu.FLAG_PERFORM_NO_CLOSE);
                }
                return;
            }
            default:
                // The listener reads the price field and unit from this job.
                ((Spinner) b).setOnItemSelectedListener(new SpinnerSelectionListener(this, 5));
        }
    }
}
