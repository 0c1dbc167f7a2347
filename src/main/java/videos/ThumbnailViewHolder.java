/*
 * Holds the four image views of one row of grouped video thumbnails. VideoAdapter assigns all four
 * after inflating the row.
 */
package videos;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

public final class ThumbnailViewHolder extends RecyclerView.ViewHolder {
    public ImageView first;
    public ImageView second;
    public ImageView third;
    public ImageView fourth;
    public ThumbnailViewHolder(View itemView) {
        super(itemView);
    }


}
