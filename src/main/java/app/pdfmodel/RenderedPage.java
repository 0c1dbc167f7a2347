/*
 * Holds one rendered page area. Its equality ignores the bitmap, the cache flag and the order, so
 * a fresh render of an area matches an older part already held in a collection.
 */
package app.pdfmodel;

import android.graphics.Bitmap;
import android.graphics.RectF;

import java.util.Objects;

/**
 * One rendered part of a PDF page. Two parts are equal when they show the same area of the same
 * page. Cacheable parts (thumbnails) are kept in the view's bounded list; the others go to the
 * part cache, where cacheOrder tells how recently they were rendered.
 */
public final class RenderedPage {
    public final int page;
    public final Bitmap bitmap;
    public final RectF bounds;
    public final boolean cacheable;
    public final int cacheOrder;

    public RenderedPage(int page, Bitmap bitmap, RectF bounds, boolean cacheable, int cacheOrder) {
        this.page = page;
        this.bitmap = bitmap;
        this.bounds = bounds;
        this.cacheable = cacheable;
        this.cacheOrder = cacheOrder;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof RenderedPage)) {
            return false;
        }
        RenderedPage part = (RenderedPage) other;
        // Bounds are compared with Objects.equals, so two parts on the same page that both have
        // null bounds are equal.
        return part.page == this.page && Objects.equals(part.bounds, this.bounds);
    }

    @Override
    public int hashCode() {
        // Built only from page and bounds, to agree with equals: page 2 with null bounds hashes to
        // 31 * 2 + 0 = 62.
        return 31 * this.page + Objects.hashCode(this.bounds);
    }
}
