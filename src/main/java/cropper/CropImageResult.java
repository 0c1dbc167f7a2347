/*
 * Parcelable form of a crop result: only the image uri is written, and CREATOR rebuilds the result
 * from it.
 */
package cropper;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

/** The crop result as the crop screen hands it back in its result intent. */
public class CropImageResult extends CropResult implements Parcelable {
    public static final Creator<CropImageResult> CREATOR = new Creator<CropImageResult>() {
        @Override
        public CropImageResult createFromParcel(Parcel in) {
            // The Uri is read with Uri's own class loader, matching the single writeParcelable
            // call below.
            return new CropImageResult((Uri) in.readParcelable(Uri.class.getClassLoader()));
        }

        @Override
        public CropImageResult[] newArray(int size) {
            return new CropImageResult[size];
        }
    };

    public CropImageResult(Uri uri) {
        super(uri);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(uri, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
