/*
 * Supplies full-screen photo pages to a ViewPager. instantiateItem reuses a holder from
 * recycledViews or inflates a new FullPhotoViewHolder, records it in activeViews by position and
 * loads the photo file with Glide. destroyItem undoes this and queues the holder for reuse. No
 * pages are reported until loaded is true and photos is set.
 */
package app.gallery;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.alexvasilkov.gestures.views.GestureImageView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import app.compat.DelegatingCallback;
import com.alexvasilkov.gestures.GestureControllerForPager;
import com.bumptech.glide.request.RequestOptions;
import app.pager.PagerViewHolder;
import app.viewpager.BasePagerAdapter;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

import account.otp.BalanceClickListener;

public final class PhotoPagerAdapter extends BasePagerAdapter {
    public DelegatingCallback itemListener;
    public List photos;
    public boolean loaded;
    public final ViewPager viewPager;
    public final LinkedList recycledViews = new LinkedList();
    /**
     * Live holders keyed by page position; ThumbnailProvider reads them to find a page's image
     * view.
     */
    public final SparseArray activeViews = new SparseArray();

    @Override
    public final void destroyItem(ViewGroup group, int position, Object item) {
        View view = ((PagerViewHolder) item).itemView;
        this.activeViews.remove(position);
        group.removeView(view);
        // The Glide request is cleared and the drawable dropped, so a reused holder neither shows
        // nor receives the old photo.
        this.recycledViews.offer(item);
        FullPhotoViewHolder holder = (FullPhotoViewHolder) item;
        GestureImageView image = holder.image;
        RequestManager requests = Glide.with(image);
        requests.clear(image);
        image.setImageDrawable(null);
        image.setImageDrawable(null);
    }

    @Override
    public final int getCount() {
        // Returning 0 until photos are ready also keeps instantiateItem from reading a null list.
        return this.loaded && this.photos != null ? this.photos.size() : 0;
    }

    @Override
    public final int getItemPosition() {
        // -2 is PagerAdapter's POSITION_NONE value, so after a data change the pager recreates
        // every page instead of keeping old ones.
        return -2;
    }

    @Override
    public final Object instantiateItem(ViewGroup group, int position) {
        FullPhotoViewHolder holder;
        holder = (FullPhotoViewHolder) this.recycledViews.poll();
        if (holder == null) {
            // The click listener, pager scroll support and disabled motion splitting are set up
            // only on new holders; recycled holders keep that setup.
            holder = new FullPhotoViewHolder(group);
            GestureImageView image = holder.image;
            image.setOnClickListener(new BalanceClickListener(this, 3));
            GestureControllerForPager controller = image.getController();
            controller.enableScrollInViewPager(this.viewPager);
            this.viewPager.setMotionEventSplittingEnabled(false);
        }

        this.activeViews.put(position, holder);
        group.addView(holder.itemView, null);
        File file = (File) this.photos.get(position);
        // Integer.MIN_VALUE is Glide's SIZE_ORIGINAL, so together with dontTransform the photo
        // loads at its own size without transformations.
        int size = Integer.MIN_VALUE;
        RequestOptions options = (RequestOptions) new RequestOptions().diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
        options = (RequestOptions) options.override(size, size);
        options = (RequestOptions) options.dontTransform();
        ImageView image = holder.image;
        // The first request serves as the thumbnail of the second one
        RequestBuilder thumbnail = Glide.with(image).load(file).apply(options);
        // The main load shows the view's current drawable until it is ready. For a recycled holder
        // that drawable is null, because destroyItem cleared it.
        Glide.with(image).load(file).apply(((RequestOptions) new RequestOptions().apply(options)).placeholder(image.getDrawable())).thumbnail(thumbnail).into(image);
        return holder;
    }

    @Override
    public final boolean isViewFromObject(View view, Object item) {
        return ((PagerViewHolder) item).itemView == view;
    }

    public PhotoPagerAdapter(ViewPager viewPager) {
        this.viewPager = viewPager;
    }
}
