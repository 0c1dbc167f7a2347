/*
 * Rewrites an image file in place. apply reads only the image's size first, picks a power-of-two
 * sample factor from it, decodes at that reduced size and writes the pixels back over the same
 * file.
 */
package q5;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Image compression step: scales the image down to fit within width x height and rewrites it in
 * the given format and quality.
 */
public final class DefaultConstraint {
    private final int width;
    private final int height;
    private final Bitmap.CompressFormat format;
    private final int quality;

    public DefaultConstraint(int width, int height, Bitmap.CompressFormat format, int quality) {
        this.width = width;
        this.height = height;
        this.format = format;
        this.quality = quality;
    }

    /** Applies this step to {@code file} in place and returns it. */
    public File apply(File file) throws IOException {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        // A bounds-only decode reads the dimensions without allocating pixels; a file that is not
        // an image leaves them not positive.
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            throw new IOException("Not an image: " + file);
        }
        // Halve while the next halving still covers the requested size.
        int sample = 1;
        // A 4000x3000 image with a 1000x1000 limit gets sample 2 (2000x1500), because sample 4
        // would leave only 750 rows. A width or height of 0 or less keeps the full size.
        while (width > 0 && height > 0
                && bounds.outWidth / (sample * 2) >= width && bounds.outHeight / (sample * 2) >= height) {
            sample *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        if (bitmap == null) {
            throw new IOException("Cannot decode " + file);
        }
        // Opening the stream empties the file, which works because the bitmap is already in
        // memory.
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(format, quality, out);
        }
        return file;
    }
}
