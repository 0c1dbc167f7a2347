/*
 * Spacer row holder; it only passes its view to BaseViewHolder and adds no state.
 */
package app.sectioning;

import android.view.View;

/** Holder of a section's empty spacer row, which takes up the row after each header. */
public class SpacerViewHolder extends BaseViewHolder {
    public SpacerViewHolder(View itemView) {
        super(itemView);
    }
}
