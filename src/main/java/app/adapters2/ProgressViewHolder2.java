/*
 * Holder for a loading row; its progressBar field stays null until the creating adapter assigns
 * it.
 */
package app.adapters2;

import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

public final class ProgressViewHolder2 extends RecyclerView.ViewHolder {
    public ProgressBar progressBar;

    public ProgressViewHolder2(View view) {
        super(view);
    }
}
