/*
 * Keeps the icon, title and clickable container of one Drive file row;
 * DriveFilesAdapter.onCreateViewHolder fills these fields right after construction.
 */
package app.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class DriveFileViewHolder extends RecyclerView.ViewHolder {
    public ImageView icon;

    public TextView title;
    public LinearLayout container;


    public DriveFileViewHolder(View itemView) {
        super(itemView);
    }
}
