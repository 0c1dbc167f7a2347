/*
 * Keeps the progress bar of a progress_item row, which ItemListAdapter sets indeterminate for null
 * entries.
 */
package app.adapters;

import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

public final class LoadingHolder extends RecyclerView.ViewHolder {
    public ProgressBar progressBar;

    public LoadingHolder(View itemView) {
        super(itemView);
    }
}
