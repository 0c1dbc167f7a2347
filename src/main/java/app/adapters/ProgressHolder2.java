/*
 * Keeps the progress bar of a progress_item row, which TransactionAdapter spins indeterminately
 * for null entries.
 */
package app.adapters;

import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

public final class ProgressHolder2
        extends RecyclerView.ViewHolder {
  public ProgressBar progressBar;

  public ProgressHolder2(View itemView) {
    super(itemView);
  }
}
