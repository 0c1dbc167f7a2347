/*
 * Holds the crop screen's options as public mutable fields and moves them between components as a
 * Parcel, while validate rejects negative sizes and non-positive aspect ratio parts.
 * createFromParcel reads the values in exactly the order writeToParcel writes them, so adding a
 * field means changing both methods in step.
 */
package app.crop;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Options handed to the crop screen under "CROP_IMAGE_EXTRA_OPTIONS": guidelines, screen title,
 * the size the result is scaled to (with how to apply it) and an optional fixed aspect ratio.
 */
public class CropSettings implements Parcelable {
    public static final Creator<CropSettings> CREATOR = new Creator<CropSettings>() {
        @Override
        public CropSettings createFromParcel(Parcel in) {
            // Starts from the field defaults, but every field is then overwritten from the parcel.
            CropSettings settings = new CropSettings();
            settings.guidelines = (CropMode) in.readValue(CropMode.class.getClassLoader());
            settings.activityTitle = in.readString();
            settings.doneButtonTitle = in.readString();
            settings.requestWidth = in.readInt();
            settings.requestHeight = in.readInt();
            settings.requestSizeMode = in.readInt();
            settings.aspectRatioX = in.readInt();
            settings.aspectRatioY = in.readInt();
            // The boolean travels as an int, written as 1 for true and 0 for false below; any
            // nonzero value reads back as true.
            settings.fixAspectRatio = in.readInt() != 0;
            return settings;
        }

        @Override
        public CropSettings[] newArray(int size) {
            return new CropSettings[size];
        }
    };

    public CropMode guidelines;
    public String activityTitle = "";
    public String doneButtonTitle;
    /** Width and height the result is scaled to; 0 keeps the cropped size. */
    public int requestWidth;
    public int requestHeight;
    /** How the requested size applies (3: resize to fit inside it). */
    public int requestSizeMode;
    public int aspectRatioX = 1;
    public int aspectRatioY = 1;
    public boolean fixAspectRatio;

    /** Throws IllegalArgumentException when a value cannot be used by the crop screen. */
    public void validate() {
        // Zero is allowed for sizes, meaning keep the cropped size, while aspect ratio parts must
        // be at least 1; for example, width 0 passes but aspectRatioX 0 throws.
        if (requestWidth < 0) {
            throw new IllegalArgumentException("Cannot set request width value to a number < 0 ");
        }
        if (requestHeight < 0) {
            throw new IllegalArgumentException("Cannot set request height value to a number < 0 ");
        }
        if (aspectRatioX <= 0) {
            throw new IllegalArgumentException("Cannot set aspect ratio value to a number less than or equal to 0.");
        }
        if (aspectRatioY <= 0) {
            throw new IllegalArgumentException("Cannot set aspect ratio value to a number less than or equal to 0.");
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue lets a null guidelines survive the round trip, matching the readValue call in
        // createFromParcel.
        dest.writeValue(guidelines);
        dest.writeString(activityTitle);
        dest.writeString(doneButtonTitle);
        dest.writeInt(requestWidth);
        dest.writeInt(requestHeight);
        dest.writeInt(requestSizeMode);
        dest.writeInt(aspectRatioX);
        dest.writeInt(aspectRatioY);
        dest.writeInt(fixAspectRatio ? 1 : 0);
    }

    @Override
    public int describeContents() {
        // None of the fields is a file descriptor, so no special content flags are reported.
        return 0;
    }
}
