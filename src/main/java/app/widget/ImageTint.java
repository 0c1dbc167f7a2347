/*
 * Static helpers that apply a tint list to an ImageView's picture; setImageTint only forwards to
 * applyTint.
 */
package app.widget;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/** Tints an image view's picture (ImageViewCompat.setImageTintList for all API levels). */
public final class ImageTint {
    private ImageTint() {
    }

    /** Sets the tint of the view's image; null removes it. */
    public static void applyTint(ImageView view, ColorStateList tint) {
        view.setImageTintList(tint);
        // SRC_IN is supplied only when the view has no tint mode, so a mode set earlier is left
        // untouched.
        if (tint != null && view.getImageTintMode() == null) {
            view.setImageTintMode(PorterDuff.Mode.SRC_IN);
        }
        Drawable drawable = view.getDrawable();
        // Pushing the view's current drawable state to a stateful drawable makes it pick up the
        // tint color for its current state.
        if (drawable != null && tint != null && drawable.isStateful()) {
            drawable.setState(view.getDrawableState());
        }
    }

    public static void setImageTint(ImageView view, ColorStateList tint) {
        applyTint(view, tint);
    }
}
