/*
 * Keeps a card row's title, icon, card and tail text as public fields, which stay null until the
 * code that builds the holder assigns them.
 */
package app.math;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import libraries.resizetext.RobotoRegular;

public final class CardItemHolder extends RecyclerView.ViewHolder {
    public TextView titleText;
    public ImageView iconImage;
    public CardView cardView;
    public RobotoRegular tailText;

    public CardItemHolder(View view) {
        super(view);
    }
}
