/*
 * Base for items that paint themselves onto a canvas and are linked to an overlay.
 */
package app.camera;

import android.graphics.Canvas;

import com.yugru.barcode_reader.camera.GraphicOverlay;

public abstract class GraphicDrawer {

    public GraphicOverlay overlay;

    public abstract void draw(Canvas canvas);
}
