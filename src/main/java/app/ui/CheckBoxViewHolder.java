/*
 * Holds the row checkbox, which CheckBoxAdapter assigns after construction.
 */
package app.ui;

import android.view.View;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

public final class CheckBoxViewHolder extends RecyclerView.ViewHolder {

    public CheckBox checkBox;

    public CheckBoxViewHolder(View itemView) {
        super(itemView);
    }
}
