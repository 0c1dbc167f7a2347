package app.math;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.sectioned.SectionItemHolder;

/**
 * Row holder for a section item; all views are assigned by its creator.
 */
public final class ItemViewHolder extends SectionItemHolder {
    public TextView primaryText;
    public TextView secondaryText;
    public RelativeLayout container;
    public ImageView icon;

    public ItemViewHolder(View view) {
        super(view);
    }
}
