/*
 * Regular-typeface text view that passes its size limits and line count to an AutofitHelper. The
 * constructor builds the helper from the layout attributes, then adds the view to the helper's
 * listener list, creating the list if it is absent. The getters read the helper's fields. The
 * setters forward to the helper, and line and precision changes re-run autofit only when the value
 * actually changes.
 */
package libraries.resizetext;

import android.content.Context;
import android.util.AttributeSet;

import autofit.AutofitTarget;
import autofit.AutofitHelper;

import java.util.ArrayList;

public class ResizeTextViewRegular extends RobotoRegular implements AutofitTarget {

    public final AutofitHelper autofitHelper;

    public ResizeTextViewRegular(Context context, AttributeSet attrs) {
        super(context, attrs);
        autofitHelper = AutofitHelper.create(this, attrs);
        // Register this view with the helper
        if (autofitHelper.listeners == null) {
            autofitHelper.listeners = new ArrayList<>();
        }
        autofitHelper.listeners.add(this);
    }

    public AutofitHelper getAutofitHelper() {
        return autofitHelper;
    }

    public float getMaxTextSize() {
        return autofitHelper.maxTextSize;
    }

    public float getMinTextSize() {
        return autofitHelper.minTextSize;
    }

    public float getPrecision() {
        return autofitHelper.precision;
    }

    @Override
    public void setLines(int lines) {
        super.setLines(lines);
        // The superclass constructor can call this override before autofitHelper is assigned, so
        // the null check lets inflation proceed. Comparing with the stored value avoids a refit
        // when nothing changed.
        if (autofitHelper != null && autofitHelper.maxLines != lines) {
            autofitHelper.maxLines = lines;
            autofitHelper.autofit();
        }
    }

    @Override
    public void setMaxLines(int maxlines) {
        super.setMaxLines(maxlines);
        if (autofitHelper != null && autofitHelper.maxLines != maxlines) {
            autofitHelper.maxLines = maxlines;
            autofitHelper.autofit();
        }
    }

    public void setMaxTextSize(float size) {
        autofitHelper.setMaxTextSize(size);
    }

    public void setMinTextSize(int minSize) {
        autofitHelper.setMinTextSize(minSize, 2);
    }

    /**
     * Unlike the size setters, this writes the field directly and triggers autofit itself.
     */
    public void setPrecision(float precision) {
        if (autofitHelper.precision != precision) {
            autofitHelper.precision = precision;
            autofitHelper.autofit();
        }
    }

    public void setSizeToFit(boolean sizeToFit) {
        autofitHelper.setSizeToFit(sizeToFit);
    }

    @Override
    public final void resize() {

    }

    @Override
    public final void setTextSize(int unit, float size) {
        super.setTextSize(unit, size);
        // Same null guard as in setLines, for size changes made while the superclass is still
        // constructing.
        if (autofitHelper != null) {
            autofitHelper.setTextSize(unit, size);
        }
    }


}
