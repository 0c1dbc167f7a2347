// Stand-in for a class of Material Components newer than the 1.4.0 this build links (later versions
// need a newer aapt): a plain view with the member that the app's merged code calls.
package com.google.android.material.carousel;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** A frame that can draw its children through a mask; the stand-in sets no mask. */
public class MaskableFrameLayout extends FrameLayout
{
    public MaskableFrameLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    /** Draws the children; no mask is set, so they are drawn whole. */
    public static void a(MaskableFrameLayout layout, Canvas canvas)
    {
        layout.drawChildren(canvas);
    }

    private void drawChildren(Canvas canvas)
    {
        super.dispatchDraw(canvas);
    }
}
