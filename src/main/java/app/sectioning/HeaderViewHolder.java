/*
 * Header row holder; it adds nothing to BaseViewHolder except its own type.
 */
package app.sectioning;

import android.view.View;

/** Holder of a section's header row in a sectioned list. */
public class HeaderViewHolder extends BaseViewHolder {
    public HeaderViewHolder(View itemView) {
        super(itemView);
    }
}
