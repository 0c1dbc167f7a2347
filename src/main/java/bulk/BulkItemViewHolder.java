/*
 * Holds one bulk import row's name and error views; ImportListAdapter sets both fields right after
 * constructing it.
 */
package bulk;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class BulkItemViewHolder extends RecyclerView.ViewHolder {

  public TextView nameView;
  public TextView errorView;
  
  public BulkItemViewHolder(View itemView) {
    super(itemView);
  }
}
