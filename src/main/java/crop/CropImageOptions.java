/*
 * Carries the crop screen's settings through an intent as a Parcelable. writeToParcel stores the
 * fields in a fixed order, and CREATOR reads them back in that same order into a fresh object that
 * starts with the defaults. validate checks the numeric limits before the options are used.
 */
package crop;

import android.os.Parcel;
import android.os.Parcelable;

import app.crop.CropMode;

/**
 * Options handed to the crop screen under "CROP_IMAGE_EXTRA_OPTIONS": guide lines, screen title,
 * output size, zoom limit, crop button text and an optional fixed aspect ratio.
 */
public class CropImageOptions implements Parcelable {
    public static final Creator<CropImageOptions> CREATOR = new Creator<CropImageOptions>() {
        @Override
        public CropImageOptions createFromParcel(Parcel in) {
            CropImageOptions options = new CropImageOptions();
            // The guide line mode travels as its ordinal, so the number read back must still index
            // a CropMode value.
            options.cropMode = CropMode.values()[in.readInt()];
            options.title = in.readString();
            options.outputX = in.readInt();
            options.outputY = in.readInt();
            options.maxZoom = in.readInt();
            options.cropButtonText = in.readString();
            // Any nonzero int reads as true; writeToParcel writes 1 or 0.
            options.fixAspectRatio = in.readInt() != 0;
            options.aspectRatioX = in.readInt();
            options.aspectRatioY = in.readInt();
            return options;
        }

        @Override
        public CropImageOptions[] newArray(int size) {
            return new CropImageOptions[size];
        }
    };

    /** When guide lines are drawn. */
    public CropMode cropMode = CropMode.ON_TOUCH;
    /** Title of the crop screen. */
    public String title = "";
    /** Output width and height in pixels; 0 keeps the cropped size. */
    public int outputX;
    public int outputY;
    /** Largest zoom factor. */
    public int maxZoom = 4;
    /** Text of the crop button; empty keeps the default. */
    public String cropButtonText = "";
    /**
     * When set, the crop area keeps the ratio aspectRatioX:aspectRatioY; both default to 1, a
     * square.
     */
    public boolean fixAspectRatio;
    public int aspectRatioX = 1;
    public int aspectRatioY = 1;

    /** Throws IllegalArgumentException when a value cannot be used by the crop screen. */
    public void validate() {
        // Only a negative zoom limit is rejected here.
        if (maxZoom < 0) {
            throw new IllegalArgumentException("Cannot set max zoom to a number < 1");
        }
        // A width or height of zero passes, since 0 keeps the cropped size.
        if (outputX < 0) {
            throw new IllegalArgumentException("Cannot set request width value to a number < 0 ");
        }
        if (outputY < 0) {
            throw new IllegalArgumentException("Cannot set request height value to a number < 0 ");
        }
        // Both ratio parts must be positive even when fixAspectRatio is false; the defaults of 1
        // pass.
        if (aspectRatioX <= 0 || aspectRatioY <= 0) {
            throw new IllegalArgumentException("Cannot set aspect ratio value to a number less than or equal to 0.");
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in CREATOR field for field, so a new field has
        // to be added at the same place in both.
        dest.writeInt(cropMode.ordinal());
        dest.writeString(title);
        dest.writeInt(outputX);
        dest.writeInt(outputY);
        dest.writeInt(maxZoom);
        dest.writeString(cropButtonText);
        dest.writeInt(fixAspectRatio ? 1 : 0);
        dest.writeInt(aspectRatioX);
        dest.writeInt(aspectRatioY);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
