/*
 * Binary-search text sizer tied to one TextView. It listens for text edits and width changes,
 * tests candidate sizes with a copy of the view's paint, and applies the largest size found to
 * fit. A reentrancy flag tells its own size changes apart from outside ones, and listeners are
 * told only after a real change.
 */
package autofit;

import android.text.Editable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Shrinks a text view's text size so its text fits the view's width in at most maxLines lines,
 * never below minTextSize and never above maxTextSize (the size set on the view). It refits when
 * the text or the view's size changes; precision is how close (in px) the search gets.
 */
public final class AutofitHelper {
    private static final float DEFAULT_MIN_TEXT_SIZE_SP = 8f;
    private static final float DEFAULT_PRECISION = 0.5f;

    public final TextView textView;
    public final TextPaint paint = new TextPaint();
    public float minTextSize;
    public float maxTextSize;
    public float precision = DEFAULT_PRECISION;
    public int maxLines;
    public boolean enabled;
    public ArrayList<AutofitTarget> listeners;
    private boolean autofitting;

    private AutofitHelper(TextView textView) {
        this.textView = textView;
        this.minTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, DEFAULT_MIN_TEXT_SIZE_SP,
                textView.getResources().getDisplayMetrics());
        this.maxTextSize = textView.getTextSize();
        // A negative line limit means none is set, and fitting then targets a single line.
        this.maxLines = textView.getMaxLines() < 0 ? 1 : textView.getMaxLines();
    }

    /** A helper fitting textView; attrs are the view's layout attributes. */
    public static AutofitHelper create(TextView textView, AttributeSet attrs) {
        AutofitHelper helper = new AutofitHelper(textView);
        // Enabling attaches both listeners and runs a first fit at once.
        helper.setSizeToFit(true);
        return helper;
    }

    /** Turns fitting on or off; turning it off restores the full size. */
    public void setSizeToFit(boolean sizeToFit) {
        // Repeating the current value returns early, so listeners are never attached twice.
        // Disabling keeps them attached, but autofit then returns immediately.
        if (enabled == sizeToFit) {
            return;
        }
        enabled = sizeToFit;
        if (sizeToFit) {
            textView.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence text, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence text, int start, int before, int count) {
                    autofit();
                }

                @Override
                public void afterTextChanged(Editable editable) {
                }
            });
            textView.addOnLayoutChangeListener((view, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
                // Only a change of width refits; a change of height alone does not affect fitting.
                if (right - left != oldRight - oldLeft) {
                    autofit();
                }
            });
            autofit();
        } else {
            // Disabling restores the ceiling through applySize, so the change is not taken as a
            // new maximum.
            applySize(maxTextSize);
        }
    }

    public void setMaxTextSize(float size) {
        if (size != maxTextSize) {
            maxTextSize = size;
            autofit();
        }
    }

    /** Sets the smallest size, given in the TypedValue unit (e.g. 2 for sp). */
    public void setMinTextSize(int size, int unit) {
        float px = TypedValue.applyDimension(unit, size, textView.getResources().getDisplayMetrics());
        if (px != minTextSize) {
            minTextSize = px;
            autofit();
        }
    }

    /** The view's own size change: it becomes the largest size fitting may use. */
    public void setTextSize(int unit, float size) {
        // A call that arrives while applySize runs is ignored, so a fitted size never becomes the
        // new ceiling.
        if (autofitting) {
            return;
        }
        setMaxTextSize(TypedValue.applyDimension(unit, size, textView.getResources().getDisplayMetrics()));
    }

    /** Fits the current text and tells the listeners when the size changed. */
    public void autofit() {
        if (!enabled) {
            return;
        }
        // The usable width excludes padding. Before layout it is zero or less, and fitting waits
        // for the layout listener.
        int width = textView.getWidth() - textView.getPaddingLeft() - textView.getPaddingRight();
        if (width <= 0) {
            return;
        }
        CharSequence text = textView.getText();
        float size = maxTextSize;
        // The full size is tried first; when it fits, no search is needed.
        if (!fits(text, size, width)) {
            float low = minTextSize;
            float high = maxTextSize;
            // Bisection on the assumption that low fits and high does not. For example, min 16 px,
            // max 48 px and precision 0.5 take six halvings (32, 16, 8, 4, 2, 1, 0.5).
            while (high - low > precision) {
                float mid = (low + high) / 2f;
                if (fits(text, mid, width)) {
                    low = mid;
                } else {
                    high = mid;
                }
            }
            // The lower bound is taken. If no size fits, this ends at minTextSize and the text may
            // still overflow.
            size = low;
        }
        if (size != textView.getTextSize()) {
            applySize(size);
            if (listeners != null) {
                for (AutofitTarget listener : listeners) {
                    listener.resize();
                }
            }
        }
    }

    private boolean fits(CharSequence text, float size, int width) {
        // The view's paint is copied each time, so typeface and other settings match while the
        // view's own paint stays unchanged.
        paint.set(textView.getPaint());
        paint.setTextSize(size);
        // Single-line text is measured as one run against the width; embedded line breaks are not
        // considered here.
        if (maxLines == 1) {
            return paint.measureText(text, 0, text.length()) <= width;
        }
        // Multi-line fits use the line count of a StaticLayout that wraps at the width with no
        // extra line spacing.
        StaticLayout layout = new StaticLayout(text, paint, width, Layout.Alignment.ALIGN_NORMAL, 1f, 0f, true);
        return layout.getLineCount() <= maxLines;
    }

    private void applySize(float px) {
        // The flag is cleared in finally, so an exception from setTextSize cannot leave later size
        // calls ignored.
        autofitting = true;
        try {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, px);
        } finally {
            autofitting = false;
        }
    }
}
