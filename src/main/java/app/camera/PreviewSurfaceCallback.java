/*
 * Ties a preview's camera startup to the lifecycle of its drawing surface: creation marks the
 * surface available and starts the camera source, while destruction only clears the flag. Size and
 * format changes are ignored.
 */
package app.camera;

import android.util.Log;
import android.view.SurfaceHolder;

import com.yugru.barcode_reader.camera.CameraSourcePreview;

import java.io.IOException;

public final class PreviewSurfaceCallback implements SurfaceHolder.Callback {

    public final CameraSourcePreview preview;

    public PreviewSurfaceCallback(CameraSourcePreview preview) {
        this.preview = preview;
    }

    @Override
    public final void surfaceCreated(SurfaceHolder surface) {
        preview.surfaceAvailable = true;

        // Permission and I/O failures are logged, not rethrown, so surface creation itself does
        // not fail from them.
        try {
            preview.startCameraSource();
        } catch (SecurityException e) {
            Log.e("CameraSourcePreview", "Do not have permission to start the camera", e);
        } catch (IOException e) {
            Log.e("CameraSourcePreview", "Could not start camera source.", e);
        }

    }

    @Override
    public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public final void surfaceDestroyed(SurfaceHolder surface) {
        preview.surfaceAvailable = false;
    }
}
