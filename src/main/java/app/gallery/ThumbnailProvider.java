/*
 * Finds the image view shown at a given position in the multi-image activity. Mode 0 searches the
 * thumbnail RecyclerView, and any other mode searches the pager adapter's active pages. In both
 * cases the result is null when no view exists at that position.
 */
package app.gallery;

import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.pager.PagerViewHolder;

import app.tracker.ViewTracker;

import libraries.multiimageviewer.MultiImageActivity;

public final class ThumbnailProvider extends ViewTracker {
    public final int mode;
    public final MultiImageActivity activity;

    @Override
    public final ImageView getImageViewAt(int position) {
        ImageView view = null;
        switch (this.mode) {
            case 0: {
                // findViewHolderForLayoutPosition returns null for rows not currently laid out,
                // such as rows scrolled off screen. The instanceof test also rejects other holder
                // types.
                RecyclerView.ViewHolder holder = ((RecyclerView) this.activity.binding.thumbnailList).findViewHolderForLayoutPosition(position);
                if (holder != null && holder instanceof ThumbnailViewHolder) {
                    view = ((ThumbnailViewHolder) holder).image;
                }
                return view;
            }
            default: {
                PagerViewHolder holder = (PagerViewHolder) this.activity.pagerAdapter.activeViews.get(position);
                return holder != null ? ((FullPhotoViewHolder) holder).image : view;
            }
        }
    }

    public ThumbnailProvider(MultiImageActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

}
