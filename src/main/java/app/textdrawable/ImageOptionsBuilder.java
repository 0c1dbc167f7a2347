package app.textdrawable;

import android.graphics.Typeface;
import android.graphics.drawable.shapes.RectShape;

import java.util.Hashtable;

/**
 * Options of an {@link ImageHolder} placeholder: text, fill colour and shape. Callers keep the
 * text colour in {@code height} and the upper-case flag in {@code isRound}; {@code width} and
 * {@code borderWidth}, when above 0, give the intrinsic size and a border in borderColor.
 */
public final class ImageOptionsBuilder {
    public static Hashtable cache;
    public String text;
    public int color;
    public int borderColor;
    public int borderWidth;
    public int width;
    public int height;
    public boolean isBold;
    public Typeface typeface;
    public boolean isRound;
    public RectShape shape;
    
    /**
     * Each call resets shape to a plain rectangle. Other options keep whatever earlier calls set.
     */
    public final ImageHolder configure(final int color, final String text) {
        this.shape = new RectShape();
        this.color = color;
        this.text = text;
        return new ImageHolder(this);
    }
}
