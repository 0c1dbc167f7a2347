/*
 * Copies a required camera size and an optional second size into Size values; the second stays
 * null when none is given.
 */
package app.camera;

import android.hardware.Camera;

import com.google.android.gms.common.images.Size;

public final class PreviewSizes {

    public final Size primarySize;
    public Size secondarySize;

    public PreviewSizes(Camera.Size primarySize, Camera.Size secondarySize) {
        this.primarySize = new Size(primarySize.width, primarySize.height);
        if (secondarySize != null) {
            this.secondarySize = new Size(secondarySize.width, secondarySize.height);
        }
    }
}
