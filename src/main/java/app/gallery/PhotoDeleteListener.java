/*
 * Removes one image from the multi-image viewer when its delete control is clicked. The image is
 * found by the stored position in the ImageStore list for the adapter's option. Mode 0 deletes the
 * file from disk, and other modes add it to the removed list instead. Both modes then drop the
 * entry and make the activity reload its images and rebuild the pager.
 */
package app.gallery;

import android.view.View;

import app.adapters2.ImageListAdapter;

import java.io.File;

import libraries.multiimageviewer.MultiImageActivity;

public final class PhotoDeleteListener implements View.OnClickListener {
    public final int mode;
    public final int position;
    public final ImageListAdapter holder;

    public PhotoDeleteListener(ImageListAdapter holder, int position, int mode) {
        this.mode = mode;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public final void onClick(View v) {
        // The path is read before the list entry is removed, because removal shifts later entries
        // down and position would then point at a different image.
        switch (this.mode) {
            case 0:
                (new File(com.bumptech.glide.e_2.q() + ((File) app.menu.ImageStore.getImages(this.holder.option).get(this.position)).getAbsolutePath())).delete();
                (app.menu.ImageStore.getImages(this.holder.option)).remove(this.position);
                ((MultiImageActivity) this.holder.host).loadImages();
                ((MultiImageActivity) this.holder.host).setupPager();
                return;
            default:
                // Moves the file into the removed list instead of deleting it
                File file = new File(com.bumptech.glide.e_2.q() + ((File) app.menu.ImageStore.getImages(this.holder.option).get(this.position)).getAbsolutePath());
                app.menu.ImageStore.getRemovedImages(this.holder.option).add(file);
                (app.menu.ImageStore.getImages(this.holder.option)).remove(this.position);
                ((MultiImageActivity) this.holder.host).loadImages();
                ((MultiImageActivity) this.holder.host).setupPager();
                return;
        }
    }
}
