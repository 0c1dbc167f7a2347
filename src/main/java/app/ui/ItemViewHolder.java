/*
 * Row holder with a title, container and description; the constructor leaves all three null, so
 * whoever creates it must assign them.
 */
package app.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import libraries.resizetext.RobotoRegular;

public final class ItemViewHolder extends RecyclerView.ViewHolder {

    public TextView title;
    public LinearLayout container;
    public RobotoRegular description;

    public ItemViewHolder(View view) {
        super(view);
    }
}
