/*
 * Caches the thumbnail image and delete button of one row in the thumbnail list, so binding code
 * can reach them without repeated lookups.
 */
package app.gallery;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import melnoria.gstbillingapp.R;

public final class ThumbnailViewHolder extends RecyclerView.ViewHolder {
    public final ImageView image;
    public final ImageView deleteButton;

    public ThumbnailViewHolder(View v) {
        super(v);
        this.image = (ImageView) v.findViewById(R.id.img);
        deleteButton = (ImageView) v.findViewById(R.id.deleter);
    }
}
