/*
 * Adapts the gesture library's SimpleTracker to image views: subclasses supply getImageViewAt, and
 * getViewAt hands its result to the tracker unchanged.
 */
package app.tracker;

import android.view.View;
import android.widget.ImageView;

import com.alexvasilkov.gestures.transition.tracker.SimpleTracker;

/** Tells the gesture transition which image view shows a given position. */
public abstract class ViewTracker extends SimpleTracker {

    /** The image view at {@code position}, or null when none is laid out there. */
    public abstract ImageView getImageViewAt(int position);

    @Override
    protected View getViewAt(int position) {
        // A null from getImageViewAt passes through as null.
        return getImageViewAt(position);
    }
}
