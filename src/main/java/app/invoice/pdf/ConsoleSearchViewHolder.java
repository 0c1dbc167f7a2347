/*
 * Holds one RecyclerView row. The constructor only passes the view to the superclass, so the four
 * public view fields stay null until a caller assigns them.
 */
package app.invoice.pdf;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

@SuppressWarnings("unused")
public final class ConsoleSearchViewHolder extends RecyclerView.ViewHolder{
    public TextView title;
    public LinearLayout container;
    public TextView subtitle;
    public ImageView icon;
    public ConsoleSearchViewHolder(View view) {
        super(view);
    }
}
