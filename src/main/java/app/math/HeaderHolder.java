/*
 * Binds a section title row for the sectioned lists. It gives the row an opaque background so that
 * rows scrolling beneath the pinned title do not show through.
 */
package app.math;

import android.view.View;
import android.widget.TextView;

import app.sectioning.HeaderViewHolder;

import melnoria.gstbillingapp.R;

/** Holder of a section's title row (adminheader) in the control panel and the reports menu. */
public final class HeaderHolder extends HeaderViewHolder {
    /**
     * Not assigned in the constructor; it stays null until set from outside.
     */
    public TextView titleView;

    public HeaderHolder(View itemView) {
        super(itemView);
        // The title row stays pinned over the list while its section scrolls under it, so it
        // needs a solid background: the screen's own one when the layout has none.
        if (itemView.getBackground() == null) {
            itemView.setBackgroundResource(R.color.grey_5);
        }
    }
}
