/*
 * A Drawable that rebuilds its card rectangle only when needed. Any change of bounds, colour or
 * shadow size sets l, and the next draw insets the bounds by the shadow and clears the flag. The
 * padding reported to the view uses the same insets, so the content sits inside the drawn card.
 */
package androidx.cardview.widget;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * Card background: a rounded rectangle in the card colour over a soft shadow. {@code f} is the
 * corner radius, {@code h} the shadow size, {@code j} the largest shadow size, {@code a} the
 * inset of the shadow, {@code k} the colours, {@code b} the fill paint, {@code o} whether the
 * padding leaves room for the corners and {@code l} whether the shape must be rebuilt.
 */
public final class f_2 extends Drawable {
    private static final double COS_45 = Math.cos(Math.toRadians(45));

    public final float a;
    public final Paint b = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
    public float f;
    public float h;
    public float j;
    public ColorStateList k;
    public boolean l = true;
    public boolean o = true;

    private final Paint shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF cardBounds = new RectF();

    public f_2(Resources resources, ColorStateList backgroundColor, float radius, float shadowSize, float maxShadowSize) {
        this.a = resources.getDisplayMetrics().density;
        // A null colour list becomes transparent (colour 0).
        this.k = backgroundColor == null ? ColorStateList.valueOf(0) : backgroundColor;
        this.b.setColor(this.k.getColorForState(getState(), this.k.getDefaultColor()));
        // The radius rounds half up to whole pixels, so 7.5 becomes 8.
        this.f = (int) (radius + 0.5f);
        this.shadowPaint.setColor(Color.argb(0x37, 0, 0, 0));
        c(maxShadowSize, shadowSize);
    }

    /** Sets the largest shadow size and the shadow size (rounded to whole pixels). */
    public void c(float maxShadowSize, float shadowSize) {
        // Negative sizes are rejected before any rounding.
        if (shadowSize < 0f || maxShadowSize < 0f) {
            throw new IllegalArgumentException("Invalid shadow size");
        }
        shadowSize = (int) (shadowSize + 0.5f);
        maxShadowSize = (int) (maxShadowSize + 0.5f);
        // The shadow is capped at the maximum, so sizes 6 and 4 become 4. If nothing changed after
        // rounding, no redraw is requested.
        if (shadowSize > maxShadowSize) {
            shadowSize = maxShadowSize;
        }
        if (h == shadowSize && j == maxShadowSize) {
            return;
        }
        h = shadowSize;
        j = maxShadowSize;
        l = true;
        invalidateSelf();
    }

    @Override
    public boolean getPadding(Rect padding) {
        // Example: radius 10 with o set adds about 2.93, from 10 × (1 − cos 45°). With j = 4 this
        // gives ceil(8.93) = 9 at top and bottom and ceil(6.93) = 7 at left and right.
        float corner = o ? (float) ((1 - COS_45) * f) : 0f;
        int vertical = (int) Math.ceil(j * 1.5f + corner);
        int horizontal = (int) Math.ceil(j + corner);
        padding.set(horizontal, vertical, horizontal, vertical);
        return true;
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        // Only marks the rectangle stale; the rebuild waits for the next draw.
        l = true;
    }

    @Override
    protected boolean onStateChange(int[] state) {
        int color = k.getColorForState(state, k.getDefaultColor());
        // Returning false when the colour is unchanged tells the view that no redraw is needed.
        if (b.getColor() == color) {
            return false;
        }
        b.setColor(color);
        l = true;
        invalidateSelf();
        return true;
    }

    @Override
    public boolean isStateful() {
        return k.isStateful() || super.isStateful();
    }

    @Override
    public void draw(Canvas canvas) {
        if (l) {
            Rect bounds = getBounds();
            // Uses the same insets as getPadding without the corner part: j at the sides and 1.5 ×
            // j at top and bottom.
            cardBounds.set(bounds.left + j, bounds.top + j * 1.5f, bounds.right - j, bounds.bottom - j * 1.5f);
            l = false;
        }
        // The shadow sits below the card, shifted down by half the shadow size.
        canvas.save();
        canvas.translate(0, h / 2);
        // The shadow's corner radius is larger by a, the display density, than the card's.
        canvas.drawRoundRect(cardBounds, f + a, f + a, shadowPaint);
        canvas.restore();
        canvas.drawRoundRect(cardBounds, f, f, b);
    }

    @Override
    public void setAlpha(int alpha) {
        b.setAlpha(alpha);
        // Scales the shadow's base alpha 0x37 by the requested alpha, so alpha 128 gives 55 × 128
        // / 255 = 27.
        shadowPaint.setAlpha(alpha * 0x37 / 0xFF);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        b.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Always translucent, because the shadow colour is partly transparent.
        return PixelFormat.TRANSLUCENT;
    }
}
