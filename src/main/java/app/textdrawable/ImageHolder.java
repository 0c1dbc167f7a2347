/*
 * Builds a ShapeDrawable whose own paint fills the shape; draw then adds an optional inset border
 * and a centred label. The constructor reads the builder once into two paints and some final
 * fields. draw works out the text size from the current bounds, so the label scales to whatever
 * size the drawable is given.
 */
package app.textdrawable;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.graphics.drawable.shapes.RectShape;
import android.graphics.drawable.shapes.RoundRectShape;

/**
 * A placeholder image: a filled shape (rectangle, oval, ...) with a short text centred on it,
 * for example the first letter of a product or contact name.
 *
 * The options come from an {@link ImageOptionsBuilder}: color fills the shape, text is drawn in
 * the colour held in {@code height} (callers set the text colour there), {@code isBold} makes it
 * bold and {@code isRound} upper-cases it; width and borderWidth, when above 0, give the intrinsic
 * width and a border drawn in borderColor.
 */
public class ImageHolder extends ShapeDrawable {
    private final Paint textPaint;
    private final Paint borderPaint;
    private final String text;
    private final int borderWidth;
    private final int intrinsicSize;

    public static ImageOptionsBuilder builder() {
        return new ImageOptionsBuilder();
    }

    public ImageHolder(ImageOptionsBuilder options) {
        // A missing shape falls back to a plain rectangle.
        super(options.shape != null ? options.shape : new RectShape());
        String label = options.text != null ? options.text : "";
        // toUpperCase uses the default locale.
        this.text = options.isRound ? label.toUpperCase() : label;
        // A negative border width becomes 0, which turns the border off in draw.
        this.borderWidth = Math.max(0, options.borderWidth);
        // -1 means there is no intrinsic size, so the drawable takes its view's size; a width of
        // 48 gives 48 for both width and height.
        this.intrinsicSize = options.width > 0 ? options.width : -1;

        textPaint = new Paint();
        textPaint.setColor(options.height);
        textPaint.setAntiAlias(true);
        textPaint.setFakeBoldText(options.isBold);
        textPaint.setStyle(Paint.Style.FILL);
        Typeface typeface = options.typeface != null ? options.typeface : Typeface.create("sans-serif-light", Typeface.NORMAL);
        textPaint.setTypeface(typeface);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setStrokeWidth(this.borderWidth);

        borderPaint = new Paint();
        // With no borderColor set, the border is the fill darkened to 90%: rgb(200,100,50) gives
        // rgb(180,90,45).
        int border = options.borderColor != 0 ? options.borderColor : darker(options.color);
        borderPaint.setColor(border);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(this.borderWidth);
        borderPaint.setAntiAlias(true);

        getPaint().setColor(options.color);
    }

    private static int darker(int color) {
        // Each channel is scaled by 0.9 and truncated, and Color.rgb makes the result fully opaque
        // whatever the fill's alpha.
        return Color.rgb((int) (Color.red(color) * 0.9f), (int) (Color.green(color) * 0.9f), (int) (Color.blue(color) * 0.9f));
    }

    @Override
    public void draw(Canvas canvas) {
        // The fill is drawn first, so the border and text are painted on top of it.
        super.draw(canvas);
        Rect r = getBounds();
        if (borderWidth > 0) {
            // A stroke is centred on its path, so insetting by half the stroke width keeps the
            // whole border inside the bounds.
            float half = borderWidth / 2f;
            if (getShape() instanceof OvalShape) {
                canvas.drawOval(new android.graphics.RectF(r.left + half, r.top + half, r.right - half, r.bottom - half), borderPaint);
            } else if (!(getShape() instanceof RoundRectShape)) {
                canvas.drawRect(r.left + half, r.top + half, r.right - half, r.bottom - half, borderPaint);
            } else {
                // A rounded shape is cloned and resized to the inset size, so the original shape
                // keeps the size the fill uses.
                int saved = canvas.save();
                try {
                    RoundRectShape inner = ((RoundRectShape) getShape()).clone();
                    inner.resize(r.width() - borderWidth, r.height() - borderWidth);
                    canvas.translate(r.left + half, r.top + half);
                    inner.draw(canvas, borderPaint);
                } catch (CloneNotSupportedException e) {
                    // If cloning fails, the border follows the original shape at full size.
                    canvas.translate(r.left, r.top);
                    getShape().draw(canvas, borderPaint);
                }
                // Undoes whichever translate ran above.
                canvas.restoreToCount(saved);
            }
        }
        int count = canvas.save();
        canvas.translate(r.left, r.top);
        int width = r.width();
        int height = r.height();
        // The text height is half the shorter side: a 100x60 drawable gets 30px text.
        textPaint.setTextSize(Math.min(width, height) / 2f);
        // ascent is negative, so subtracting the mean of descent and ascent moves the baseline
        // down and centres the glyphs: with height 60, ascent -22 and descent 6, y = 30 + 8 = 38.
        float y = height / 2f - (textPaint.descent() + textPaint.ascent()) / 2f;
        canvas.drawText(text, width / 2f, y, textPaint);
        canvas.restoreToCount(count);
    }

    @Override
    public void setAlpha(int alpha) {
        super.setAlpha(alpha);
        // The label gets the same alpha as the shape, so it fades along with the fill.
        textPaint.setAlpha(alpha);
    }

    @Override
    public int getOpacity() {
        // Always TRANSLUCENT, since the shape need not cover its bounds and the alpha can change.
        return android.graphics.PixelFormat.TRANSLUCENT;
    }

    @Override
    public int getIntrinsicWidth() {
        // Both sides return the same value, so a set width makes the drawable square.
        return intrinsicSize;
    }

    @Override
    public int getIntrinsicHeight() {
        return intrinsicSize;
    }
}
