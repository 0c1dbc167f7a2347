// Stand-in for the yugru barcode-reader library (a camera barcode scanner built on play-services-
// vision), which no registry serves and which is not rebuilt: it reads no camera; the reader returns
// the code that a test or a try sets.
package com.yugru.barcode_reader.camera;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** A view drawn over the camera preview; with no camera it draws nothing. */
public class GraphicOverlay extends View
{
    public GraphicOverlay(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }
}
