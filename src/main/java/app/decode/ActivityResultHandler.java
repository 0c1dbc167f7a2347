/*
 * Lets a caller act between reading an image's bounds and receiving its decoded bitmap.
 */
package app.decode;

import android.graphics.Bitmap;

import app.bitmaps.BitmapStore;

/** Hears the two steps of decoding a picture: its bounds are read, and the bitmap is decoded. */
public interface ActivityResultHandler {
    void onObtainBounds();

    void onDecodeComplete(Bitmap bitmap, BitmapStore pool);
}
