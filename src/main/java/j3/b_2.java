/*
 * A mutable key of width, height and config that a c_2 pool hands out; offer gives the key back to
 * that pool for reuse.
 */
package j3;

import android.graphics.Bitmap;

import java.util.Objects;

/** Key of pooled bitmaps: width ({@code b}), height ({@code c}) and config ({@code d}). */
public final class b_2 implements k_2 {
    private final c_2 pool;
    public int b;
    public int c;
    public Bitmap.Config d;

    public b_2(c_2 pool) {
        this.pool = pool;
    }

    @Override
    public void offer() {
        pool.offer(this);
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof b_2)) {
            return false;
        }
        b_2 key = (b_2) other;
        // The config is compared by reference, which is exact for enum constants. hashCode hashes
        // the same three fields, so equal keys hash alike. Because the fields can change, a key
        // must not be altered while it sits in a hash map.
        return b == key.b && c == key.c && d == key.d;
    }

    @Override
    public int hashCode() {
        return Objects.hash(b, c, d);
    }

    @Override
    public String toString() {
        return "[" + b + "x" + c + "], " + d;
    }
}
