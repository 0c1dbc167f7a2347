/*
 * Holds the uri of the cropped image, which cannot be reassigned.
 */
package cropper;

import android.net.Uri;

/** Outcome of the crop screen: where the resulting image is. */
public class CropResult {
    public final Uri uri;

    public CropResult(Uri uri) {
        this.uri = uri;
    }
}
