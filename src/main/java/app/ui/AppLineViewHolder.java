/*
 * Holds the icon, name, description and card views of one app row; ShareHolder's
 * onCreateViewHolder looks these up and fills the fields after construction.
 */
package app.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

public final class AppLineViewHolder extends RecyclerView.ViewHolder {
    public TextView description;
    public ImageView icon;
    public TextView name;
    public ConstraintLayout card;

    public AppLineViewHolder(View itemView) {
        super(itemView);
    }


}
