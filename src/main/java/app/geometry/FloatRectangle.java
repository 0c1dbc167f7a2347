/*
 * Rectangle stored as floats. setRect only narrows its arguments to float, with none of
 * DoubleRectangle's whole-number snapping, and AbstractRectangle.union reads this class's x and y
 * fields directly. Equality is inherited, so it compares by value with any rectangle kind.
 */
package app.geometry;

public final class FloatRectangle extends AbstractRectangle {
    public float x;
    public float y;
    public float width;
    public float height;

    public FloatRectangle() {
        super();
    }

    @Override
    public final double getHeight() {
        return (double)this.height;
    }

    @Override
    public final double getWidth() {
        return (double)this.width;
    }

    @Override
    public final double getX() {
        return (double)this.x;
    }

    @Override
    public final double getY() {
        return (double)this.y;
    }

    @Override
    public final void setRect(double x, double y, double width, double height) {
        // Doubles beyond float range become infinity here.
        this.x = (float)x;
        this.y = (float)y;
        this.width = (float)width;
        this.height = (float)height;
    }

    @Override
    public final String toString() {
        return FloatRectangle.class.getName() + "[x=" + this.x + ",y=" + this.y + ",width=" + this.width +
                ",height=" + this.height + "]";
    }
}
