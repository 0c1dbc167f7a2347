package j3;

import android.graphics.Bitmap;

/** How a bitmap pool files and finds its bitmaps (by size and config). */
public interface j_2 {

    /** Stores {@code bitmap}. */
    void a(Bitmap bitmap);

    /** Takes out a stored bitmap of that width, height and config, or null. */
    Bitmap b(int width, int height, Bitmap.Config config);

    /** Takes out the least recently used bitmap, or null. */
    Bitmap removeLast();

    /** Describes a bitmap of that size and config, for logs. */
    String d(int width, int height, Bitmap.Config config);

    /** Describes {@code bitmap}, for logs. */
    String n(Bitmap bitmap);

    /** The number of bytes {@code bitmap} holds. */
    int m(Bitmap bitmap);
}
