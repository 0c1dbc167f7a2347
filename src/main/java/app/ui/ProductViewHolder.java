/*
 * Holds the title, thumbnail, editable quantity and remove icon of one cart row; all four start
 * null and the adapter assigns them right after inflation.
 */
package app.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import libraries.singlelibrary.layouts.CustomImageView;

public final class ProductViewHolder extends RecyclerView.ViewHolder {
    public TextView titleView;
    public CustomImageView thumbView;
    public EditText quantityInput;
    public ImageView crossButton;

    public ProductViewHolder(View itemView) {
        super(itemView);
    }
}
