/*
 * Row view holder for the sectioned menus; its two text views, container and icon are left null by
 * the constructor for the binding code to assign.
 */
package app.math;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public final class ItemViewHolder extends app.sectioning.ItemViewHolder {
    public TextView primaryText;
    public TextView secondaryText;
    public RelativeLayout container;
    public ImageView icon;

    public ItemViewHolder(View view) {
        super(view);
    }
}
