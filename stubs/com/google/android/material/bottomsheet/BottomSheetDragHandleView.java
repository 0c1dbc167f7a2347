// Stand-in for a class of Material Components newer than the 1.4.0 this build links (later versions
// need a newer aapt): a plain view with the member that the app's merged code calls.
package com.google.android.material.bottomsheet;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;

import androidx.appcompat.widget.AppCompatImageView;

/** The grip drawn at the top of a bottom sheet; activating it expands or collapses the sheet. */
public class BottomSheetDragHandleView extends AppCompatImageView
{
    public BottomSheetDragHandleView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    /**
     * The accessibility action of the handle: toggles the sheet that holds it between expanded and
     * collapsed. False when the handle is not inside a bottom sheet.
     */
    public static boolean a(BottomSheetDragHandleView handle, View view)
    {
        for (ViewParent parent = handle.getParent(); parent instanceof View; parent = parent.getParent())
        {
            try
            {
                BottomSheetBehavior<View> behavior = BottomSheetBehavior.from((View) parent);
                behavior.setState(behavior.getState() == BottomSheetBehavior.STATE_EXPANDED ? BottomSheetBehavior.STATE_COLLAPSED : BottomSheetBehavior.STATE_EXPANDED);
                return true;
            }
            catch (IllegalArgumentException notASheet)
            {
                // keep looking further up
            }
        }
        return false;
    }
}
