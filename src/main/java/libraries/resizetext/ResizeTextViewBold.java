/*
 * Text view whose setLines, setMaxLines and setTextSize pass their values on to an AutofitHelper
 * built from the layout attributes, which refits the text size when they change.
 */
package libraries.resizetext;

import android.content.Context;
import android.util.AttributeSet;

import autofit.AutofitHelper;

/**
 * RobotoBold text view whose text size is fitted to its width through AutofitHelper, the bold
 * sibling of ResizeTextViewRegular.
 */
public class ResizeTextViewBold extends RobotoBold {

    public final AutofitHelper autofitHelper;

    public ResizeTextViewBold(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The field stays null until create returns, even though setters may already have been
        // called during the super constructor.
        autofitHelper = AutofitHelper.create(this, attrs);
    }

    @Override
    public void setLines(int lines) {
        super.setLines(lines);
        // The super constructor can call these setters before the final field is assigned.
        if (autofitHelper != null && autofitHelper.maxLines != lines) {
            autofitHelper.maxLines = lines;
            autofitHelper.autofit();
        }
    }

    @Override
    public void setMaxLines(int maxLines) {
        super.setMaxLines(maxLines);
        if (autofitHelper != null && autofitHelper.maxLines != maxLines) {
            autofitHelper.maxLines = maxLines;
            autofitHelper.autofit();
        }
    }

    @Override
    public void setTextSize(int unit, float size) {
        super.setTextSize(unit, size);
        // A size set on the view becomes the largest size the fitting may use.
        if (autofitHelper != null) {
            autofitHelper.setTextSize(unit, size);
        }
    }
}
