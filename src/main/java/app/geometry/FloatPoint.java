/*
 * Point that keeps its coordinates as floats. setLocation narrows each double to float and the
 * accessors widen it back, so values lose precision: setLocation(0.1, 0) followed by getX()
 * returns 0.10000000149011612. Equality and hashing are inherited.
 */
package app.geometry;

public final class FloatPoint extends AbstractPoint {
    public float xCoord;
    public float yCoord;

    public FloatPoint() {
        super();
    }

    @Override
    public final double getX() {
        return (double)this.xCoord;
    }

    @Override
    public final double getY() {
        return (double)this.yCoord;
    }

    @Override
    public final void setLocation(double x, double y) {
        this.xCoord = (float)x;
        this.yCoord = (float)y;
    }

    public FloatPoint(float x, float y) {
        super();
        this.xCoord = x;
        this.yCoord = y;
    }

    @Override
    public final String toString() {
        return FloatPoint.class.getName() + "[x=" + this.xCoord + ",y=" + this.yCoord + "]";
    }
}
