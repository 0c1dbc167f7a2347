/*
 * Sets one pivot coordinate of an Android view, with type choosing the axis and pivotValue
 * choosing the far edge, the midpoint of the current size, or a fixed position.
 */
package app.animation;

import android.view.View;

public final class PivotSetter {
   // 0: horizontal pivot, 1: vertical pivot
   public final int type;
   // -2: far edge, -1: center, otherwise an absolute position
   public final int pivotValue;

   /**
    * Width and height are read at call time, so before layout both are 0 and the edge and center
    * modes give pivot 0; a type other than 0 or 1 changes nothing.
    */
   public final void applyPivot(View view){
      switch (type){
         case 0:
            if (pivotValue == -2){
               view.setPivotX(view.getWidth());
            }else if (pivotValue == -1){
               view.setPivotX(view.getWidth() * 0.5f);
            }else {
               view.setPivotX(pivotValue);
            }
            break;
         case 1:
            if (pivotValue == -2){
               view.setPivotY(view.getHeight());
            }else if (pivotValue == -1){
               view.setPivotY(view.getHeight() * 0.5f);
            }else {
               view.setPivotY(pivotValue);
            }
            break;
      }
   }

   public PivotSetter(int type, int pivotValue) {
      this.type = type;
      this.pivotValue = pivotValue;
   }
}
