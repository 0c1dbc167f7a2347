/*
 * Base for axis-aligned rectangles held as an origin plus width and height, with storage and
 * rounding left to each subclass's setRect. Union, copying, equality and hashing here use only the
 * abstract accessors, so a union result passes through the subclass's own setRect.
 */
package app.geometry;

import app.util.HashAccumulator;

public abstract class AbstractRectangle implements Cloneable {
    public abstract double getHeight();

    public abstract double getWidth();

    public abstract void setRect(double x, double y, double width, double height);

    public abstract double getX();

    public abstract double getY();

    /**
     * Example: this (0,0,2,2) joined with other (1,1,3,3) gives a min corner of (0,0) and a max
     * corner of (4,4), then setRect(0,0,4,4). Reading other.x directly gives the same value as
     * other.getX().
     */
    public final void union(FloatRectangle other) {
        double minX = Math.min(this.getX(), other.x);
        double minY = Math.min(this.getY(), other.y);
        double maxX = Math.max(this.getX() + this.getWidth(), other.getX() + other.getWidth());
        double maxY = Math.max(this.getY() + this.getHeight(), other.getY() + other.getHeight());
        this.setRect(minX, minY, maxX - minX, maxY - minY);
    }

    public final Object copy() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new InternalError();
        }
    }

    @Override
    public final Object clone() {
        // Delegates so that clone and copy both return the same field-by-field copy of the runtime
        // class.
        return this.copy();
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        } else {
            // Compares the four accessor values with ==, so rectangles of different storage kinds
            // can be equal, while a NaN coordinate makes a rectangle unequal to any other
            // instance.
            return o instanceof AbstractRectangle ? this.getX() == ((AbstractRectangle) o).getX() && this.getY() == ((AbstractRectangle) o).getY() &&
                    this.getWidth() == ((AbstractRectangle) o).getWidth() && this.getHeight() == ((AbstractRectangle) o).getHeight() : false;
        }
    }

    @Override
    public final int hashCode() {
        HashAccumulator accumulator = new HashAccumulator();
        accumulator.add(this.getX());
        accumulator.add(this.getY());
        accumulator.add(this.getWidth());
        accumulator.add(this.getHeight());
        return accumulator.hashCode();
    }
}
