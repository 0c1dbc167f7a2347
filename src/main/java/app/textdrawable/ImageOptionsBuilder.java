package app.textdrawable;

import android.graphics.Typeface;
import android.graphics.drawable.shapes.RectShape;

import java.util.Hashtable;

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
