package app.geometry;

import java.io.Serializable;

/**
 * Double-valued point that can be serialized. Its equals accepts only SerializablePoint instances,
 * while the inherited hashCode still hashes through getX and getY, so equal points hash alike.
 * Given as a source to AffineMatrix.transform with an empty target slot, it yields a FloatPoint.
 */
public final class SerializablePoint extends AbstractPoint implements Serializable {
    public double xCoord = 0;
    public double yCoord = 0;

    public SerializablePoint() {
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

    @Override
    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        } else {
            return o instanceof SerializablePoint ? this.xCoord == ((SerializablePoint) o).xCoord && this.yCoord == ((SerializablePoint) o).yCoord : false;
        }
    }

    @Override
    public final String toString() {
        return SerializablePoint.class.getName() + "[x=" + this.xCoord + ",y=" + this.yCoord + "]";
    }
}
