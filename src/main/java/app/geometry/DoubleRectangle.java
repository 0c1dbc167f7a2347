/*
 * Rectangle stored as doubles in public fields. Values set through setRect, union results
 * included, are snapped outward to whole numbers. The no-argument constructor leaves zeros, and
 * the iText constructor copies the source's normalized edges unrounded. Equality here accepts only
 * DoubleRectangle instances.
 */
package app.geometry;

import com.itextpdf.text.Rectangle;

import java.io.Serializable;

public final class DoubleRectangle extends AbstractRectangle implements Serializable {
    public double x;
    public double y;
    public double height;
    public double width;

    public DoubleRectangle() {
        super();
    }

    @Override
    public final double getHeight() {
        return this.height;
    }

    @Override
    public final double getWidth() {
        return this.width;
    }

    @Override
    public final double getX() {
        return this.x;
    }

    @Override
    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        } else {
            // Unlike the inherited check, a FloatRectangle with the same values is not equal here.
            return o instanceof DoubleRectangle ? ((DoubleRectangle) o).x == this.x && ((DoubleRectangle) o).y == this.y &&
                    ((DoubleRectangle) o).width == this.width && ((DoubleRectangle) o).height == this.height : false;
        }
    }

    @Override
    public final double getY() {
        return this.y;
    }

    /**
     * Stores the smallest whole-number rectangle that contains the given one.
     */
    @Override
    public final void setRect(double x, double y, double width, double height) {
        // Example: setRect(0.5, 1.2, 2.0, 3.0) floors the origin to (0, 1) and ceils the far
        // corner (2.5, 4.2) to (3, 5), storing width 3 and height 4. The casts clamp doubles
        // outside int range to the int limits.
        int left = (int)Math.floor(x);
        int top = (int)Math.floor(y);
        int right = (int)Math.ceil(x + width);
        int bottom = (int)Math.ceil(y + height);
        this.x = (double)left;
        this.y = (double)top;
        this.height = (double)(bottom - top);
        this.width = (double)(right - left);
    }

    @Override
    public final String toString() {
        return DoubleRectangle.class.getName() + "[x=" + this.x + ",y=" + this.y + ",width=" + this.width + ",height=" + this.height + "]";
    }

    public DoubleRectangle(Rectangle rectangle) {
        super();
        // normalize rewrites the passed rectangle's corners in place so that its width and height
        // come out non-negative.
        rectangle.normalize();
        double left = rectangle.getLeft();
        double bottom = rectangle.getBottom();
        double w = rectangle.getWidth();
        double h = rectangle.getHeight();
        this.x = left;
        // y takes the bottom edge of the iText rectangle.
        this.y = bottom;
        this.height = h;
        this.width = w;
    }
}
