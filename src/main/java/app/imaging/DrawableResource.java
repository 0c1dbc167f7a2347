/*
 * Wraps a Drawable; get builds a new instance from its constant state so callers don't share one
 * drawable's mutable state, and falls back to the wrapped drawable when there is none.
 */
package app.imaging;

import android.graphics.drawable.Drawable;

/** A decoded drawable handed out by an image load; get returns a fresh copy of its state. */
public final class DrawableResource {
    public final Drawable drawable;

    /** kind tags the decoder that made it. */
    public DrawableResource(Drawable drawable, int kind) {
        this.drawable = drawable;
    }

    public Drawable get() {
        Drawable.ConstantState state = drawable.getConstantState();
        return state == null ? drawable : state.newDrawable();
    }
}
