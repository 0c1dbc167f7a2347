/*
 * View holder for a loading row; its progressBar field stays null until whoever inflates the row
 * sets it.
 */
package app.adapters;

import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

public final class ProgressHolder extends RecyclerView.ViewHolder {
    public ProgressBar progressBar;

    public ProgressHolder(View view) {
        super(view);
    }
}
