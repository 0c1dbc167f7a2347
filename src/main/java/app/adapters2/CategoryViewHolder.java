/*
 * Plain holder for a row's views: thumbnail, bold title, regular subtitle, quantity, price and
 * total texts, plus a container and a root layout. The constructor assigns none of these fields,
 * so the creating code must set them before they are used.
 */
package app.adapters2;

import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import libraries.resizetext.RobotoBold;
import libraries.resizetext.RobotoRegular;

public final class CategoryViewHolder extends RecyclerView.ViewHolder {
    public ImageView thumbnail;
    public RobotoBold title;
    public RobotoRegular subtitle;
    public AppCompatTextView quantityText;
    public AppCompatTextView priceText;
    public AppCompatTextView totalText;
    public ConstraintLayout container;
    public View rootLayout;

    public CategoryViewHolder(View view) {
        super(view);
    }
}
