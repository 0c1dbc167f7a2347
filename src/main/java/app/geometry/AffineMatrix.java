/*
 * A 2-D affine transform whose six public coefficients map (x, y) to (scaleX·x + shearX·y +
 * translateX, shearY·x + scaleY·y + translateY). concatenate composes another transform into this
 * one, transform applies it to four points, getMatrix copies the coefficients out, and getType
 * classifies the transform from them. cachedType is shared state: -1 tells getType to recompute,
 * and any other value is returned as is. concatenate and deserialization reset it to -1, and it is
 * not serialized. Equality and hashing use only the six coefficients.
 */
package app.geometry;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;

import app.util.HashAccumulator;

public final class AffineMatrix implements Cloneable, Serializable {
    /**
     * getType reads this but never writes it, so direct writes to the public coefficients reach
     * getType only while this is -1.
     */
    public transient int cachedType;
    public double scaleY;
    public double scaleX;
    public double translateY;
    public double translateX;
    public double shearX;
    public double shearY;

    /**
     * Arguments go in column order: first column (scaleX, shearY), second column (shearX, scaleY),
     * then the translation.
     */
    public AffineMatrix(double scaleX, double shearY, double shearX, double scaleY, double translateX, double translateY) {
        super();
        // -1 makes getType compute the type from the new coefficients instead of returning a
        // stored value.
        this.cachedType = -1;
        this.scaleX = scaleX;
        this.shearY = shearY;
        this.shearX = shearX;
        this.scaleY = scaleY;
        this.translateX = translateX;
        this.translateY = translateY;
    }

    public AffineMatrix() {
        super();
        // 0 is the same type getType computes for this identity matrix.
        this.cachedType = 0;
        this.scaleY = 1.0D;
        this.scaleX = 1.0D;
        this.translateY = 0.0D;
        this.translateX = 0.0D;
        this.shearX = 0.0D;
        this.shearY = 0.0D;
    }

    /**
     * Leaves every field, the cached type included, at zero.
     */
    public AffineMatrix(int unused) {
        super();
    }

    /**
     * Makes this the product this × other, so a mapped point goes through other first. Example:
     * this translates by (5,0) and other scales by 2; the result has scaleX 2 and translateX 5, so
     * (1,0) maps to 7.
     */
    public final void concatenate(AffineMatrix other) {
        // All old values are copied to locals first because later formulas, such as the new
        // scaleY, still need the old shearY that an earlier step overwrites; this also keeps the
        // result right when other is this.
        double otherScaleX = other.scaleX;
        double scaleX = this.scaleX;
        double otherShearY = other.shearY;
        double shearX = this.shearX;
        double shearY = this.shearY;
        double scaleY = this.scaleY;
        double otherShearX = other.shearX;
        double otherScaleY = other.scaleY;
        double otherTranslateX = other.translateX;
        double otherTranslateY = other.translateY;
        double newTranslateX = scaleX * otherTranslateX + shearX * otherTranslateY + this.translateX;
        double newTranslateY = otherTranslateX * shearY + otherTranslateY * scaleY + this.translateY;
        this.scaleX = otherScaleX * scaleX + otherShearY * shearX;
        this.shearY = otherScaleX * shearY + otherShearY * scaleY;
        this.shearX = otherShearX * scaleX + otherScaleY * shearX;
        this.scaleY = otherShearX * shearY + otherScaleY * scaleY;
        this.translateX = newTranslateX;
        this.translateY = newTranslateY;
        this.cachedType = -1;
    }

    /**
     * Writes in column order scaleX, shearY, shearX, scaleY; the translation goes to indexes 4 and
     * 5 only when the array is longer than 4, so the array needs length 4 or at least 6.
     */
    public final void getMatrix(double[] matrix) {
        matrix[0] = this.scaleX;
        matrix[1] = this.shearY;
        matrix[2] = this.shearX;
        matrix[3] = this.scaleY;
        if (matrix.length > 4) {
            matrix[4] = this.translateX;
            matrix[5] = this.translateY;
        }
    }

    /**
     * Returns a bit mask describing the transform: 1 translation, 2 uniform scale, 4 general scale,
     * 8 quadrant rotation, 16 general rotation, 32 general transform, 64 flip.
     */
    public final int getType() {
        if (this.cachedType != -1) {
            return this.cachedType;
        }
        double m00 = this.scaleX;
        double m01 = this.shearX;
        double m10 = this.shearY;
        double m11 = this.scaleY;
        // Dot product of the two columns; when it is nonzero the axes are not perpendicular and
        // the transform is reported as general (32) at once.
        double dot = m00 * m01 + m10 * m11;
        int type;
        if (dot != 0.0D) {
            return 32;
        } else if (this.translateX == 0.0D && this.translateY == 0.0D) {
            type = 0;
            // An exact identity returns 0 with no other bits.
            if (m00 == 1.0D && m11 == 1.0D && m01 == 0.0D && m10 == 0.0D) {
                return 0;
            }
        } else {
            type = 1;
        }

        // A negative determinant means the transform mirrors, which is marked with 64.
        if (m00 * m11 - m01 * m10 < 0.0D) {
            type |= 64;
        }

        // Squared column lengths: unequal means general scale (4), both exactly 1 means no scale
        // bit, and any other equal pair means uniform scale (2). Every test is exact, so rounding
        // in computed coefficients can set scale bits.
        double firstColumn = m10 * m10 + m00 * m00;
        double secondColumn = m11 * m11 + m01 * m01;
        byte flag;
        if (firstColumn != secondColumn) {
            flag = 4;
        } else if (firstColumn == 1.0D) {
            flag = 0;
        } else {
            flag = 2;
        }
        type |= flag;

        // Swapped axes, or an axis-aligned matrix with a negative diagonal entry, count as
        // quadrant rotation (8); any other nonzero shear term is a general rotation (16). Example:
        // scaleX -1 and scaleY 1 give 64 from the determinant and 8 here, so 72; a 90-degree
        // rotation (0,1,-1,0) gives just 8.
        if (m00 == 0.0D && m11 == 0.0D || m10 == 0.0D && m01 == 0.0D && (m00 < 0.0D || m11 < 0.0D)) {
            type |= 8;
        } else if (m01 != 0.0D || m10 != 0.0D) {
            type |= 16;
        }

        return type;
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        // cachedType is transient and comes back as 0, which getType would read as identity;
        // setting -1 forces recomputation.
        this.cachedType = -1;
    }

    @Override
    public final Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new InternalError();
        }
    }

    /**
     * Maps the first four points of src into dst, creating a point of the source's kind where dst holds null.
     */
    public final void transform(AbstractPoint[] src, AbstractPoint[] dst) {
        // Exactly four points are mapped on every call, so both arrays need at least four entries.
        int remaining = 4;
        int srcIndex = 0;

        AbstractPoint source;
        for(int dstIndex = 0; --remaining >= 0; ++dstIndex) {
            source = src[srcIndex++];
            // Coordinates are read before the target is written, so src and dst may be the same
            // array.
            double x = source.getX();
            double y = source.getY();
            AbstractPoint target = dst[dstIndex];
            // A missing target is created as a DoublePoint only for a DoublePoint source; any
            // other source gets a FloatPoint, which narrows the result to float.
            if (target == null) {
                if (source instanceof DoublePoint) {
                    target = new DoublePoint();
                } else {
                    target = new FloatPoint();
                }
            }

            double newX = this.scaleX * x + this.shearX * y + this.translateX;
            double newY = x * this.shearY + y * this.scaleY + this.translateY;
            target.setLocation(newX, newY);
            dst[dstIndex] = target;
        }

    }

    @Override
    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        } else {
            if (o instanceof AffineMatrix) {
                AffineMatrix other = (AffineMatrix)o;
                // Compares coefficients only, so matrices that differ just in cachedType are
                // equal.
                if (this.scaleX == other.scaleX && this.shearX == other.shearX && this.translateX == other.translateX && this.shearY == other.shearY && this.scaleY == other.scaleY && this.translateY == other.translateY) {
                    return true;
                }
            }

            return false;
        }
    }

    @Override
    public final int hashCode() {
        // Hashes the same six fields that equals compares, in the same order.
        HashAccumulator accumulator = new HashAccumulator();
        accumulator.add(this.scaleX);
        accumulator.add(this.shearX);
        accumulator.add(this.translateX);
        accumulator.add(this.shearY);
        accumulator.add(this.scaleY);
        accumulator.add(this.translateY);
        return accumulator.hashCode();
    }

    @Override
    public final String toString() {
        // Prints row by row: [[scaleX, shearX, translateX], [shearY, scaleY, translateY]].
        return AffineMatrix.class.getName() + "[[" + this.scaleX + ", " + this.shearX + ", " + this.translateX + "], [" + this.shearY + ", " + this.scaleY + ", " + this.translateY + "]]";
    }
}
