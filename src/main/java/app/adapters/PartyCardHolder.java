/*
 * Caches the title, amount and thumbnail views of one ItemListAdapter card, found once at creation
 * and rewritten on each bind.
 */
package app.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import libraries.resizetext.RobotoBold;

public final class PartyCardHolder extends RecyclerView.ViewHolder {
    public View rowView;
    public RobotoBold titleView;
    public TextView amountView;
    public ImageView thumbView;

    public PartyCardHolder(View itemView) {
        super(itemView);
    }
}
