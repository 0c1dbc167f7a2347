/*
 * Text view that applies the regular font R.font.rsr, cached in ToolbarHelper.slimCache under the
 * key slim so later views reuse the loaded Typeface. The layout editor preview and views created
 * with null attributes keep the default typeface.
 */
package libraries.resizetext;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import app.menu.ToolbarHelper;

import androidx.core.content.res.ResourcesCompat;

import melnoria.gstbillingapp.App;
import melnoria.gstbillingapp.R;

public class RobotoRegular extends androidx.appcompat.widget.AppCompatTextView {

    public RobotoRegular(Context context, AttributeSet attrs){
        super(context, attrs);

        if (isInEditMode())
            return;

        if (attrs == null)
            return;

        Typeface slimTypeface;
        try {
             slimTypeface = (Typeface) ToolbarHelper.slimCache.get("slim");
            // Null means the font has not been cached yet.
            if (slimTypeface == null) {

                slimTypeface = ResourcesCompat.getFont(App.appContext, R.font.rsr);
                ToolbarHelper.slimCache.put("slim", slimTypeface);
            }
        } catch (Exception e) {
            // Any cache failure falls back to a direct load, and a failed store is ignored, so the
            // font is still set.
            slimTypeface = ResourcesCompat.getFont(App.appContext, R.font.rsr);
            try {
                ToolbarHelper.slimCache.put("slim", slimTypeface);
            } catch (Exception e1){
            }
        }

        // Assign the typeface to the view
        setTypeface(slimTypeface);
    }

}
