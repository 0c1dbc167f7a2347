/*
 * Base for 2-D points whose subclasses choose the coordinate storage and supply getX, getY and
 * setLocation. Cloning, equality and hashing here go only through those accessors, so a FloatPoint
 * and a DoublePoint at the same values compare equal and hash alike.
 */
package app.geometry;

import app.util.HashAccumulator;

public abstract class AbstractPoint implements Cloneable {
   public abstract void setLocation(double x, double y);

   public abstract double getX();

   public abstract double getY();

   @Override
   public final Object clone() {
      try {
         return super.clone();
      } catch (CloneNotSupportedException e) {
         // Cannot happen while the class implements Cloneable; it is kept only to satisfy the
         // checked exception.
         throw new InternalError();
      }
   }

   @Override
   public boolean equals(Object o) {
      if(o == this) {
         return true;
      } else {
         return o instanceof AbstractPoint?this.getX() == ((AbstractPoint)o).getX() && this.getY() == ((AbstractPoint)o).getY():false;
      }
   }

   @Override
   public final int hashCode() {
      HashAccumulator accumulator = new HashAccumulator();
      accumulator.add(this.getX());
      accumulator.add(this.getY());
      return accumulator.hashCode();
   }
}
