/*
 * Runs one of two UI jobs, chosen by which constructor built it and stored in mode. The
 * scroll-view constructor (mode 1) smoothly scrolls a HorizontalScrollView so that a chosen child
 * of its LinearLayout sits centred. The Prefix constructor (mode 0) attaches a selection listener
 * to a spinner. The fields are generic slots whose real types depend on mode, and run() casts them
 * back.
 */
package app.invoice.pdf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import melnoria.gstbillingapp.settings.Prefix;
import libraries.singlelibrary.DetachableSpinner;
import app.ui2.SpinnerSelectionListener;
import app.pdf.animation.CsvExporter;

public final class LayoutRunnable implements Runnable {

    /**
     * Holds the LinearLayout in mode 1 and the DetachableSpinner in mode 0, so its cast in run()
     * is only valid for the matching mode.
     */
    public final ViewGroup container;
    public final Object owner;
    public final View view;
    public final int mode;
    public final int index;

    public LayoutRunnable(CsvExporter csvExporter, LinearLayout ll, int pos, HorizontalScrollView hs) {
        this.mode = 1;
        this.owner = csvExporter;
        this.container = ll;
        this.index = pos;
        this.view = hs;
    }

    public LayoutRunnable(Prefix prefix, DetachableSpinner spinner, TextView tv, int pos) {
        this.mode = 0;
        this.owner = prefix;
        this.container = spinner;
        this.view = tv;
        this.index = pos;
    }

    @Override
    public final void run() {
        switch(this.mode) {
            // Passes this runnable to the listener, which can reach owner, view and index through
            // it.
            case 0 : ((DetachableSpinner) this.container).setOnItemSelectedListener(new SpinnerSelectionListener(this, 1));
                break;
            case 1 :
                // centre the selected child inside the scroll view
                View vw = ((LinearLayout) this.container).getChildAt(this.index);
                // Child bounds and scroll width stay 0 until layout has run, so this must run
                // after layout. For example, with a child from 300 to 500 and a width of 400, the
                // scroll target is (300 + 500 - 400) / 2 = 200. The child's centre at 400 then
                // sits mid-viewport, since 200 + 400 / 2 = 400.
                int vLeft = vw.getLeft();
                int vRight = vw.getRight();
                int scrollViewWidth = ((HorizontalScrollView) this.view).getWidth();
                ((HorizontalScrollView) this.view).smoothScrollTo((vLeft + vRight - scrollViewWidth) / 2, 0);
                break;
        }
    }

}
