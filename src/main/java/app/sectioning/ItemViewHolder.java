/*
 * Item row holder; itemTag is the view type constant that sets item rows apart from header, ghost
 * header and footer rows.
 */
package app.sectioning;

import android.view.View;

/** Holder of an item row inside a section of a sectioned list. */
public class ItemViewHolder extends BaseViewHolder {
    /** The view type of item rows (headers are 0, ghost headers 1, footers 3). */
    public static final int itemTag = 2;

    public ItemViewHolder(View itemView) {
        super(itemView);
    }
}
