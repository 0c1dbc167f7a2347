/*
 * Plain mutable holder for a scale factor and two PivotSetter instances.
 */
package app.animation;

public final class PivotHolder implements PivotProvider {
   public float scale;
   public PivotSetter pivotX;
   public PivotSetter pivotY;
}
