/*
 * Holds one page of the full-screen photo pager. It inflates the full photo layout and keeps its
 * zoomable image view, which PhotoPagerAdapter loads, recycles and looks up by position.
 */
package app.gallery;

import android.view.ViewGroup;

import com.alexvasilkov.gestures.views.GestureImageView;

import util.ErrorLogger;

import app.pager.PagerViewHolder;

import melnoria.gstbillingapp.R;

public final class FullPhotoViewHolder extends PagerViewHolder {

    public final GestureImageView image;

    public FullPhotoViewHolder(ViewGroup group) {
        super(ErrorLogger.inflate(group, R.layout.demo_item_photo_full, group, false));
        this.image = (GestureImageView) itemView.findViewById(R.id.photo_full_image);
    }
}
