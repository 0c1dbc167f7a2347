/*
 * Immutable pair of a rendered bitmap and its render order; comparing cacheOrder values decides
 * which part is recycled next.
 */
package app.cache;

import android.graphics.Bitmap;

/**
 * One rendered piece of a page kept in the part cache. cacheOrder says how recently it was
 * rendered: lower values are older and are recycled first.
 */
public final class CachedPart {
    public final Bitmap bitmap;
    public final int cacheOrder;

    public CachedPart(Bitmap bitmap, int cacheOrder) {
        this.bitmap = bitmap;
        this.cacheOrder = cacheOrder;
    }
}
