/*
 * Implements c_2 by passing calls to the wrapped CardView: minimum size and content padding go
 * straight to the view. The drawable field is only stored here.
 */
package androidx.cardview.widget;

import android.graphics.drawable.Drawable;

/** The managed side of a CardView ({@code b}): its background drawable ({@code a}) and sizes. */
public final class a_2 implements c_2 {
    public Drawable a;
    public final CardView b;

    public a_2(CardView cardView) {
        this.b = cardView;
    }

    /** Sets the smallest size the card may take. */
    public void a(int minWidth, int minHeight) {
        b.setMinimumWidth(minWidth);
        b.setMinimumHeight(minHeight);
    }

    /** Keeps room around the content for the shadow. */
    public void b(int left, int top, int right, int bottom) {
        b.setContentPadding(left, top, right, bottom);
    }
}
