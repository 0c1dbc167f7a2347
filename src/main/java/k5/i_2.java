/*
 * Carries the crop screen's settings through a Parcel. writeToParcel writes each field in a fixed
 * order, and the private constructor reads them back in that same order. CREATOR is the entry
 * point Android uses to rebuild the object, and a checks the value ranges before use.
 */
package k5;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Settings handed to the image crop screen (under "CROP_IMAGE_EXTRA_OPTIONS"): guide lines,
 * title, output size, zoom limit, button text and a fixed aspect ratio.
 */
public final class i_2 implements Parcelable {
    /** Guide lines. */
    public l_2 d = l_2.ON_TOUCH;
    /** Title of the crop screen. */
    public String R = "";
    /** Output width in pixels (0 keeps the cropped size). */
    public int W;
    /** Output height in pixels (0 keeps the cropped size). */
    public int X;
    /** Text of the crop button. */
    public String h0 = "";
    /** Largest zoom factor. */
    public int j0 = 4;
    /** Whether the crop frame keeps the aspect ratio q:s. */
    public boolean p;
    /** Aspect ratio, width part. */
    public int q = 1;
    /** Aspect ratio, height part. */
    public int s = 1;

    public i_2() {
    }

    /**
     * Reads must match writeToParcel field by field and type by type; swapping two lines would
     * shift every later value.
     */
    private i_2(Parcel in) {
        // The guide-line mode travels as its ordinal, so index 1 becomes ON_TOUCH; reordering l_2
        // would change what a written parcel means.
        d = l_2.values()[in.readInt()];
        R = in.readString();
        W = in.readInt();
        X = in.readInt();
        h0 = in.readString();
        j0 = in.readInt();
        // The boolean travels as the int 1 or 0, and any non-zero value reads back as true.
        p = in.readInt() != 0;
        q = in.readInt();
        s = in.readInt();
    }

    /** Checks the settings; throws IllegalArgumentException for a value out of range. */
    public void a() {
        // A negative zoom, a negative width or height, and a zero or negative aspect part each
        // throw. An output size of 0 passes, and so does either value of p.
        if (j0 < 0) {
            throw new IllegalArgumentException("Cannot set max zoom to a number < 1");
        }
        if (W < 0 || X < 0) {
            throw new IllegalArgumentException("Cannot set output size to a number < 0");
        }
        if (q <= 0 || s <= 0) {
            throw new IllegalArgumentException("Cannot set aspect ratio value to a number less than or equal to 0.");
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(d.ordinal());
        out.writeString(R);
        out.writeInt(W);
        out.writeInt(X);
        out.writeString(h0);
        out.writeInt(j0);
        out.writeInt(p ? 1 : 0);
        out.writeInt(q);
        out.writeInt(s);
    }

    public static final Creator<i_2> CREATOR = new Creator<i_2>() {
        @Override
        public i_2 createFromParcel(Parcel in) {
            return new i_2(in);
        }

        @Override
        public i_2[] newArray(int size) {
            return new i_2[size];
        }
    };
}
