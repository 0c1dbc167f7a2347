/*
 * Keeps a row's title, icon, container and subtitle views as public fields, left null until the
 * creating code fills them in.
 */
package app.math;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import libraries.resizetext.RobotoRegular;

public final class LinearItemHolder extends RecyclerView.ViewHolder {
    public TextView title;
    public ImageView icon;
    public LinearLayout container;
    public RobotoRegular subtitle;

    public LinearItemHolder(View itemView) {
        super(itemView);
    }
}
