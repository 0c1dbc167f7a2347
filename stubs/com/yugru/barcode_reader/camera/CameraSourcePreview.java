// Stand-in for the yugru barcode-reader library (a camera barcode scanner built on play-services-
// vision), which no registry serves and which is not rebuilt: it reads no camera; the reader returns
// the code that a test or a try sets.
package com.yugru.barcode_reader.camera;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceView;
import android.view.ViewGroup;

import java.io.IOException;

import app.camera.PreviewSurfaceCallback;

/** The camera preview: a surface whose callback starts the camera source once it exists. */
public class CameraSourcePreview extends ViewGroup
{
    private final SurfaceView surfaceView;
    public boolean surfaceAvailable;

    public CameraSourcePreview(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        surfaceView = new SurfaceView(context);
        surfaceView.getHolder().addCallback(new PreviewSurfaceCallback(this));
        addView(surfaceView);
    }

    /** Would start the camera on the surface; the stand-in has no camera, so it only logs. */
    public void startCameraSource() throws IOException, SecurityException
    {
        if (surfaceAvailable)
            Log.i("CameraSourcePreview", "No camera source in this build; barcodes come from BarcodeReaderActivity.setNextCode");
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom)
    {
        // The surface simply fills the whole view, where the library's preview sizes its child to
        // the camera's preview aspect ratio.
        surfaceView.layout(0, 0, right - left, bottom - top);
    }
}
