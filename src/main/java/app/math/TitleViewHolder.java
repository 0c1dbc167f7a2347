/*
 * Header view holder for a section title; titleText is left null by the constructor and assigned
 * by the binding code.
 */
package app.math;

import android.view.View;
import android.widget.TextView;

import app.sectioning.HeaderViewHolder;

public final class TitleViewHolder extends HeaderViewHolder {
    public TextView titleText;

    public TitleViewHolder(View view) {
        super(view);
    }
}
