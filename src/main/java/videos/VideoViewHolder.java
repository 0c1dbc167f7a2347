/*
 * Holds the thumbnail, title, duration text and clickable container of one single-video row.
 * VideoAdapter assigns these fields after inflating item_video, because the constructor leaves
 * them null.
 */
package videos;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

public final class VideoViewHolder extends RecyclerView.ViewHolder {
    public ImageView thumbnail;
    public TextView title;
    public TextView time;
    public ConstraintLayout container;
    public VideoViewHolder(View itemView) {
        super(itemView);
    }


}
