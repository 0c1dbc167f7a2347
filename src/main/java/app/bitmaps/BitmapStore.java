/*
 * Implementations decide what happens to a bitmap once it is handed over; callers only put.
 */
package app.bitmaps;

import android.graphics.Bitmap;

/** Where decoded bitmaps that are no longer needed go, so their memory can be reused. */
public interface BitmapStore {
    void put(Bitmap bitmap);
}
