/*
 * Holds the views of one entry row in the sectioned lists. The constructor binds only the row
 * itself; the view fields start null.
 */
package app.math;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.sectioning.ItemViewHolder;

/** Holder of one entry row (adminlist) in the control panel and the reports menu. */
public final class ItemHolder extends ItemViewHolder {
    public TextView titleView;
    public TextView subtitleView;
    public RelativeLayout rowLayout;
    public ImageView iconView;

    public ItemHolder(View itemView) {
        super(itemView);
    }
}
