/*
 * RecyclerView row holder with icon, bold name and regular value views; the constructor leaves
 * them null, so its creator must assign them.
 */
package app.adapters2;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import libraries.resizetext.RobotoBold;
import libraries.resizetext.RobotoRegular;
import libraries.singlelibrary.layouts.CustomImageView;

public final class ItemViewHolder extends RecyclerView.ViewHolder {
    public CustomImageView iconView;
    public RobotoBold nameText;
    public RobotoRegular valueText;

    public ItemViewHolder(View view) {
        super(view);
    }
}
