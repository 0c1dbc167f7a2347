/*
 * Point that keeps both coordinates as doubles in public fields, which the accessors read and
 * setLocation writes without conversion. Equality and hashing are inherited, so from its side it
 * equals any AbstractPoint with the same values.
 */
package app.geometry;

public final class DoublePoint extends AbstractPoint {
    public double xCoord;

    public double yCoord;

    public DoublePoint() {
        super();
    }

    @Override
    public final double getX() {
        return this.xCoord;
    }

    @Override
    public final double getY() {
        return this.yCoord;
    }

    @Override
    public final void setLocation(double x, double y) {
        this.xCoord = x;
        this.yCoord = y;
    }

    public DoublePoint(double x, double y) {
        super();
        this.xCoord = x;
        this.yCoord = y;
    }

    @Override
    public final String toString() {
        return DoublePoint.class.getName() + "[x=" + this.xCoord + ",y=" + this.yCoord + "]";
    }
}
