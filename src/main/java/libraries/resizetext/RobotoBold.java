/*
 * Text view that applies the bold font R.font.rsb. The font is loaded once and shared through
 * ToolbarHelper.boldCache under the key bold, so later views reuse the same Typeface. The layout
 * editor preview and views created with null attributes skip this and keep the default typeface.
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

public class RobotoBold extends AppCompatTextView {
    public RobotoBold(Context context, AttributeSet attrs){
        super(context, attrs);

        if (isInEditMode())
            return;

        if (attrs == null)
            return;

        Typeface boldTypeface;
        try {
            // Lookup typeface from a cache of typefaces
            boldTypeface = (Typeface) ToolbarHelper.boldCache.get("bold");
            // A null lookup means no view has cached the font yet.
            if (boldTypeface == null) {
                // Not inside the cache? Create a new typeface and update the cache
                boldTypeface = ResourcesCompat.getFont(App.appContext, R.font.rsb);
                ToolbarHelper.boldCache.put("bold", boldTypeface);
            }
        } catch (Exception e) {
            // If the cache lookup throws, the font is loaded directly and any failure to store it
            // is ignored, so the view still gets its typeface.
            boldTypeface = ResourcesCompat.getFont(App.appContext, R.font.rsb);
            try {
                ToolbarHelper.boldCache.put("bold", boldTypeface);
            } catch (Exception e1){
            }
        }

        // Assign the typeface to the view
        setTypeface(boldTypeface);
    }

}
